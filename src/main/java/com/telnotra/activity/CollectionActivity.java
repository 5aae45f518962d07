/*
 * Shows the customer's saved products in a list loaded by a background task, with an empty view
 * when there are none. Tapping an entry opens the product detail screen for its product id. The
 * title bar button switches the adapter between normal and edit mode, and its current text decides
 * which way the next tap switches.
 */
package com.telnotra.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnotra.R;
import com.telnotra.adapter.CollectionAdapter;
import com.telnotra.bean.CollectionBean;
import com.telnotra.service.CollectionService;
import com.telnotra.util.AsyncLoader;
import com.telnotra.util.GlobalConstant;
import com.telnotra.util.NetworkUtils;
import com.telnotra.util.ToastUtils;
import com.telnotra.util.WSError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class CollectionActivity extends AbstractActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	public Resources res;
	private ListView collectionLv;
	private RelativeLayout emptyRl;
	public CollectionService service;
	private Map<String, String> postParams;
	private List<CollectionBean> collectionList;
	private TextView titleTv;
	private CollectionAdapter adapter;
	private Button homeBt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collection);
		init();
	}

	public void init() {
		res = mContext.getResources();
		service = new CollectionService();
		emptyRl = (RelativeLayout) findViewById(R.id.empty_view);
		collectionLv = (ListView) findViewById(R.id.collectionLv);
		adapter = new CollectionAdapter(mContext);
		collectionLv.setOnItemClickListener(this);
		
		titleTv = (TextView) findViewById(R.id.titleTv);
		titleTv.setText("我的收藏");
		
		homeBt = (Button)findViewById(R.id.homeBt);
		homeBt.setText(mContext.getResources().getString(R.string.cart_edit));
		homeBt.setOnClickListener(this);

		postParams = new HashMap<String, String>();
		// A missing customer id is sent as "-1".
		postParams.put("customerId", sp.readString("customerId", "-1"));
		postParams.put("action", "getCollectionList");
		postParams.put("url", GlobalConstant.GET_COLLECTION_LIST.URL);

		new getCollectionTask(true, mContext).execute(postParams);
	}

	/**
	 * Called after each successful load. The edit button appears only when there is at least one
	 * item; otherwise the empty view replaces the list.
	 */
	public void changeButton() {
		if (collectionList != null && collectionList.size() > 0) {
			homeBt.setVisibility(View.VISIBLE);
			emptyRl.setVisibility(View.GONE);
			collectionLv.setVisibility(View.VISIBLE);
		} else {
			emptyRl.setVisibility(View.VISIBLE);
			collectionLv.setVisibility(View.GONE);
			homeBt.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CollectionBean bean = (CollectionBean) parent.getAdapter().getItem(
				position);
		// Only the product id, taken from the entry's product item, goes to the detail screen.
		String productId = bean.getProductItemBean().getProductId();
		Intent intent = new Intent(mContext, ProductInfoActivity.class);
		intent.putExtra("productId", productId);
		startActivity(intent);
		overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.homeBt:
			String textVal = homeBt.getText().toString();
			// The button text is the only record of the mode: cart_complete means edit mode is on,
			// and cart_edit means it is off.
			if (textVal.equals(res.getString(R.string.cart_complete))) {
				completeEdit();
			} else if (textVal.equals(res.getString(R.string.cart_edit))) {
				modifyCollect();
			}
			break;
		}
	}

	// 编辑完成
	public void completeEdit() {
		// notifyDataSetChanged redraws the rows so the adapter's new isEdit value takes effect.
		adapter.isEdit = false;
		adapter.notifyDataSetChanged();
		homeBt.setText(res.getString(R.string.cart_edit));
	}

	// 修改收藏
	public void modifyCollect() {
		adapter.isEdit = true;
		adapter.notifyDataSetChanged();
		homeBt.setText(res.getString(R.string.cart_complete));
	}
	
	
	

	class getCollectionTask extends
			AsyncLoader<Map<String, String>, WSError, Map<String, Object>> {
		private boolean hasException = false;

		public getCollectionTask(boolean needProgressDialog, Activity activity) {
			super(needProgressDialog, activity);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Map<String, Object> doInBackground(
				Map<String, String>... params) {
			// Without network or on error, null is returned, and hasException chooses between the
			// system error and no data messages.
			if (NetworkUtils.checkNet(mContext)== true) {
				try {
					return service.getCollectionBeanList(params[0]);
				} catch (JSONException e) {
					hasException = true;
					e.printStackTrace();
				} catch (WSError e) {
					hasException = true;
					publishProgress(e);
				}
			}
			return null;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Map<String, Object> result) {
			if (result != null) {
				// CODE_701 carries the list under "collectionMap"; CODE_702 carries a message and
				// leaves the screen empty.
				if (result.get("code").equals(GlobalConstant.GET_COLLECTION_LIST.CODE_701)) {
					collectionList = (List<CollectionBean>) result
							.get("collectionMap");
					changeButton();
					if (collectionList != null && collectionList.size() > 0) {
						adapter.setList(collectionList);
						// The adapter is attached only when there are items.
						collectionLv.setAdapter(adapter);
					}
				} else if (result.get("code").equals(GlobalConstant.GET_COLLECTION_LIST.CODE_702)) {
					ToastUtils.showToast(mContext,
							result.get("message").toString(), true);
					emptyRl.setVisibility(View.VISIBLE);
				}
			} else {
				if (hasException == true) {
					ToastUtils.showToast(mContext, res.getString(R.string.system_error), true);
				} else {
					ToastUtils.showToast(mContext, res.getString(R.string.no_data), true);
				}
				emptyRl.setVisibility(View.VISIBLE);
			}

		}
	}
}
