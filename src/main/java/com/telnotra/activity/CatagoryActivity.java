/*
 * Browses a product category tree one level at a time. A background task fetches each level's
 * groups from the server, and every loaded level is kept on a stack so Back can step up without
 * fetching again. Tapping a group that has children loads it in place and makes its name the
 * title, while the previous title goes onto a parallel name stack that labels the back button.
 * Tapping a group without children opens the product list screen instead. When the intent carries
 * a group, browsing starts at that group rather than at group "0".
 */
package com.telnotra.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnotra.R;
import com.telnotra.adapter.ProductGroupAdapter;
import com.telnotra.bean.ProductGroup;
import com.telnotra.service.ProductGroupService;
import com.telnotra.util.AsyncLoader;
import com.telnotra.util.GlobalConstant;
import com.telnotra.util.NetworkUtils;
import com.telnotra.util.ToastUtils;
import com.telnotra.util.WSError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class CatagoryActivity extends AbstractActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	private Activity mContext = this;
	private ListView lv;
	private TextView titleTv;
	private Button homeBt;
	private Button backBt;
	private RelativeLayout emptyRl;
	/**
	 * Id of the group whose children are requested; "0" is used when the intent carries no group.
	 */
	private String groupId = "0";
	/**
	 * Titles of the levels above the current one, pushed in onItemClick and popped on Back; the
	 * top entry labels the back button.
	 */
	private List<String> groupNameList;
	private ProductGroupAdapter productGroupAdapter;
	private Map<String, String> postParams;

	private ProductGroupService service;
	/**
	 * Group passed in the intent, or null when the screen is the top of the tab; init and the Back
	 * handling branch on this.
	 */
	private ProductGroup pg;
	private String currentGroupName = "分类";
	/**
	 * One entry per loaded level, with the top entry being the list on screen. An empty level is
	 * pushed too (the empty view shows it), so Back returns to the level above it.
	 */
	private List<List<ProductGroup>> catagoryData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.catagory);
		init();

	}

	public void init() {
		// A passed group replaces the default id and title, so the first request fetches that
		// group's children.
		pg = (ProductGroup) getIntent()
				.getSerializableExtra("productGroup");
		if (pg != null) {
			groupId = pg.getGroupId();
			currentGroupName = pg.getGroupName();
		}
		emptyRl = (RelativeLayout) findViewById(R.id.empty_view);
		productGroupAdapter = new ProductGroupAdapter(mContext);
		catagoryData = new ArrayList<List<ProductGroup>>();
		groupNameList = new ArrayList<String>();
		service = new ProductGroupService();
		lv = (ListView) findViewById(R.id.listView1);
		lv.setOnItemClickListener(this);
		backBt = (Button) findViewById(R.id.backBt);
		backBt.setOnClickListener(this);
		// Only a screen started with a group shows Back from the start, labelled with the parent's
		// name, or "返回" when it has none.
		if (pg != null) {
			backBt.setVisibility(View.VISIBLE);
			backBt.setText(pg.getParentGroupName() == null ? "返回" : pg.getParentGroupName());
		}
		homeBt = (Button) findViewById(R.id.homeBt);
		homeBt.setOnClickListener(this);

		titleTv = (TextView) findViewById(R.id.titleTv);
		titleTv.setText(currentGroupName);

		postParams = new HashMap<String, String>();
		postParams.put("groupId", groupId);
		postParams.put("action", "getGroupList");
		postParams.put("url", GlobalConstant.GET_GROUP.URL);

		// Sends groupId, action and url to the service; onPostExecute pushes the returned level
		// onto catagoryData.
		new GetProductGroupTask(true, mContext).execute(postParams);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ProductGroup productGroup = (ProductGroup) lv.getAdapter().getItem(
				position);
		// Stored on the group so a screen opened with it can label its back button, as init here
		// does with getParentGroupName.
		productGroup.setParentGroupName(currentGroupName);
		// 只有进入下一级时才记下标题；叶子分类只打开商品列表，本页的层级和标题不变
		if (productGroup.isHaveChildren() == true) {
			groupNameList.add(currentGroupName);
			currentGroupName = productGroup.getGroupName();
			titleTv.setText(currentGroupName);
			// On the first step down from the top, Back replaces Home in the title bar.
			if (backBt.isShown() == false) {
				backBt.setVisibility(View.VISIBLE);
				homeBt.setVisibility(View.GONE);
			}
			backBt.setText(groupNameList.get(groupNameList.size() - 1));
		}
		
		if (productGroup.isHaveChildren() == true) {
			titleTv.setText(currentGroupName);
			// postParams is reused, so only groupId changes between requests; each successful load
			// adds one level.
			groupId = productGroup.getGroupId();
			postParams.put("groupId", groupId);
			postParams.put("action", "getGroupList");
			postParams.put("url", GlobalConstant.GET_GROUP.URL);
			new GetProductGroupTask(true, mContext).execute(postParams);
		} else {
			Intent intent = new Intent(mContext, ProductListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("productGroup", productGroup);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.homeBt:
			break;
		case R.id.backBt:
			// Example: levels [top, child] and names ["分类"]. Back shows top again, pops child and,
			// with no intent group, resets the title. With only one level left, Back closes the
			// screen.
			if (catagoryData.size() > 1) {
				productGroupAdapter.setList(catagoryData
						.get(catagoryData.size() - 2));
				// Setting the adapter again makes the list draw the restored level. The list and
				// empty view are swapped back because the popped level may have been empty.
				lv.setAdapter(productGroupAdapter);
				lv.setVisibility(View.VISIBLE);
				emptyRl.setVisibility(View.GONE);
				catagoryData.remove(catagoryData.size() - 1);
				// Back at the tab's first level, the title returns to the default and the name stack is
				// emptied, so it matches a fresh start. Otherwise the popped name is the title again and
				// the one below it labels the back button (a group opened from Home has "返回").
				if (catagoryData.size() == 1 && pg == null) {
					currentGroupName = "分类";
					titleTv.setText("分类");
					backBt.setVisibility(View.GONE);
					groupNameList.clear();
				} else {
					currentGroupName = groupNameList.remove(groupNameList.size() - 1);
					titleTv.setText(currentGroupName);
					backBt.setText(groupNameList.isEmpty() ? "返回" : groupNameList.get(groupNameList.size() - 1));
				}
			} else {
				finish();
			}
			
			break;
		}
	}

	public class GetProductGroupTask
			extends
			AsyncLoader<Map<String, String>, WSError, Map<String, Object>> {
		private boolean hasException = false;

		public GetProductGroupTask(boolean needProgressDialog,
				Activity activity) {
			super(needProgressDialog, activity);
		}

		@Override
		protected void onProgressUpdate(WSError... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected Map<String, Object> doInBackground(
				Map<String, String>... params) {
			// Without network nothing is fetched and null is returned with hasException still
			// false, which onPostExecute reports as no data.
			if (NetworkUtils.checkNet(mContext)== true) {
				try {
					return service.getProductGroupMap(params[0]);
				} catch (JSONException e) {
					hasException = true;
					e.printStackTrace();
				} catch (WSError e) {
					hasException = true;
					// The error goes to AsyncLoader's progress handling on the UI thread; null is
					// still returned.
					publishProgress(e);
				}
			}

			return null;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Map<String, Object> result) {
			if (result != null) {
				// CODE_301 carries the group list under "groupMap"; CODE_302 carries a message to
				// show instead.
				if (result.get("code").equals(GlobalConstant.GET_GROUP.CODE_301)) {
					List<ProductGroup> list = (List<ProductGroup>) result
							.get("groupMap");
					if (list != null && list.size() != 0) {
						// The back logic in onClick relies on catagoryData size matching the
						// levels actually displayed.
						catagoryData.add(list);
						productGroupAdapter.setList(list);
						lv.setAdapter(productGroupAdapter);
					}else {
						// 空的一级也入栈，返回时回到上一级
						catagoryData.add(new ArrayList<ProductGroup>());
						emptyRl.setVisibility(View.VISIBLE);
						lv.setVisibility(View.GONE);
					}
					
				} else if (result.get("code").equals(GlobalConstant.GET_GROUP.CODE_302)) {
					ToastUtils.showToast(mContext,
							result.get("message").toString(), true);
					emptyRl.setVisibility(View.VISIBLE);
				}
			} else {
				// hasException tells a failed request (system error) apart from a missing network
				// (no data).
				if (hasException == true) {
					ToastUtils.showToast(mContext, getResources().getString(R.string.system_error), true);
				} else {
					ToastUtils.showToast(mContext, getResources().getString(R.string.no_data), true);
				}
				emptyRl.setVisibility(View.VISIBLE);
			}

		}

	}

}
