/*
 * Shows the user's favourite products and lets them be deleted on the server. getView fills each
 * row with price, name and an asynchronously loaded image, and in edit mode shows a delete button.
 * That button's listener records the row position, fills the shared request map and starts
 * DeleteCollectTask. The task calls the activity's service off the UI thread; on the success code
 * it removes the row through deleteCollectItem, which resets the list and calls the activity's
 * changeButton. The constructor casts its activity to CollectionActivity.
 */
package com.telnotra.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotra.R;
import com.telnotra.activity.CollectionActivity;
import com.telnotra.bean.CollectionBean;
import com.telnotra.http.AsyncBitmapLoader;
import com.telnotra.util.AsyncLoader;
import com.telnotra.util.GlobalConstant;
import com.telnotra.util.NetworkUtils;
import com.telnotra.util.SharedPreUtil;
import com.telnotra.util.ToastUtils;
import com.telnotra.util.WSError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 我的收藏适配器
 * 
 * @ClassName: CollectionAdapter
 */
public class CollectionAdapter extends ArrayListAdapter<CollectionBean> {

	/**
	 * When true, getView shows and binds each row's delete button; when false the button is
	 * hidden.
	 */
	public boolean isEdit = false;

	private CollectionActivity myContext;

	private ViewHolder holder;

	private AsyncBitmapLoader asyncLoader = null;

	private SharedPreUtil sp;

	// 当前被删除的位置
	public int currentPos;

	// 删除收藏服务器请求参数
	private Map<String, String> postParams;
	
	
	
	
	/**
	 * Deletes one favourite in the background; the "code" entry of the result map decides whether
	 * the row is removed or the server's message is shown.
	 */
	class DeleteCollectTask extends
			AsyncLoader<Map<String, String>, WSError, Map<String, Object>> {

		/**
		 * Set when the service call throws, so onPostExecute can tell a failed call from one that
		 * was skipped or returned null.
		 */
		private boolean hasException = false;

		public DeleteCollectTask(boolean needProgressDialog,
				Activity activity) {
			super(needProgressDialog, activity);
		}

		@Override
		protected Map<String, Object> doInBackground(
				Map<String, String>... params) {
			Map<String, Object> map = null;
			// With no network the service is not called and null is returned, which leads to the
			// no_data toast.
			if (NetworkUtils.checkNet(mContext)) {
				try {
					map = myContext.service
							.deleteCollection(params[0]);
				} catch (JSONException e) {
					hasException = true;
					e.printStackTrace();
				} catch (WSError e) {
					hasException = true;
					publishProgress(e);
				}
			}
			return map;
		}

		@Override
		protected void onPostExecute(Map<String, Object> map) {
			if (map != null) {
				// The row removed is currentPos as it stands when the task finishes, the value
				// stored by the latest delete click. A code other than CODE_1601 or CODE_1602
				// leads to no action.
				if (map.get("code").equals(GlobalConstant.DELETE_COLLECT.CODE_1601)) {
					deleteCollectItem(currentPos);
				} else if (map.get("code").equals(GlobalConstant.DELETE_COLLECT.CODE_1602)) {
					ToastUtils.showToast(mContext, map.get("message")
							.toString(), true);
				}
			} else {
				// A null map after an exception shows system_error; a null map without one (no
				// network, or a null service result) shows no_data.
				if (hasException) {
					ToastUtils.showToast(mContext, myContext.res.getString(R.string.system_error), true);
				}else{
					ToastUtils.showToast(mContext, myContext.res.getString(R.string.no_data), true);
				}
			}
		}
	}
	/**
	 * 构造器
	 * 
	 * @param mContext
	 *            上下文
	 */
	public CollectionAdapter(Activity mContext) {
		super(mContext);
		myContext = (CollectionActivity) mContext;
		sp = new SharedPreUtil(mContext);
		asyncLoader = new AsyncBitmapLoader();
		postParams = new HashMap<String, String>();
		// The action and url entries are set once here; customerId and productId in the same map
		// are overwritten on each delete click.
		postParams.put("action", "deleteCollection");
		postParams.put(
				"url",
				GlobalConstant.DELETE_COLLECT.URL);
	}

	@Override
	public View getView(final int position, View mView, ViewGroup parent) {
		View mRowView = mView;
		if (mRowView == null) {
			// 绑定布局
			mRowView = myContext.getLayoutInflater().inflate(
					R.layout.collection_item, null);
			holder = new ViewHolder();
			holder.productPriceTv = (TextView) mRowView
					.findViewById(R.id.productPriceTv);
			holder.productNameTv = (TextView) mRowView
					.findViewById(R.id.productNameTv);
			holder.productImageIv = (ImageView) mRowView
					.findViewById(R.id.productImageIv);
			holder.productDeleteBt = (Button) mRowView
					.findViewById(R.id.delete_collect_item);
			mRowView.setTag(holder);
		} else {
			holder = (ViewHolder) mRowView.getTag();
		}

		// 奇数列颜色区分
		if (position % 2 == 0) {
			mRowView.setBackgroundColor(myContext.getResources().getColor(
					R.color.product_even_row));
		} else {
			mRowView.setBackgroundColor(myContext.getResources().getColor(
					R.color.product_odd_row));
		}

		final CollectionBean bean = mList.get(position);
		holder.productPriceTv.setText("价格:"
				+ bean.getProductItemBean().getProductPrice());
		holder.productNameTv.setText(bean.getProductItemBean()
				.getProductName());
		// 缓存图片
		Bitmap cache = asyncLoader.loadBitmap(holder.productImageIv,
				GlobalConstant.IMAGE_BASEURL
						+ bean.getProductItemBean().getProductImages(), null,
				new AsyncBitmapLoader.ImageCallBack() {
					@Override
					public void imageLoad(ImageView imageView, Bitmap bitmap) {
						imageView.setImageBitmap(bitmap);
					}
				});
		// A null result from loadBitmap shows the default product image; the callback sets the
		// downloaded bitmap later.
		if (cache == null) {
			holder.productImageIv.setImageResource(R.drawable.product_default);
		} else {
			holder.productImageIv.setImageBitmap(cache);
		}
		if (isEdit) {
			holder.productDeleteBt.setVisibility(View.VISIBLE);
			holder.productDeleteBt.setText(mContext.getResources()
					.getString(R.string.cart_delete));
			// A new listener is bound on every call because a recycled row's button may still hold
			// an earlier position; this one captures the current position and product id.
			holder.productDeleteBt
					.setOnClickListener(new CollectItemOnClickListener(position, bean.getProductItemBean().getProductId()));
		} else {
			// Hiding here matters for recycled rows that were last shown in edit mode.
			holder.productDeleteBt.setVisibility(View.GONE);
		}
		return mRowView;
	}
	
	class CollectItemOnClickListener implements View.OnClickListener {
		private int position;
		private String productId;
		CollectItemOnClickListener(int pos,String id) {
			position = pos;
			productId = id;
		}

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.delete_collect_item:
				// Stored before the task starts because onPostExecute removes the row at
				// currentPos rather than at a value handed to the task.
				currentPos = position;
				// A customerId that was never stored is sent as "-1".
				postParams
						.put("customerId",
								sp.readString("customerId", "-1"));
				postParams.put("productId", productId);
				new DeleteCollectTask(true, myContext)
						.execute(postParams);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 从集合中删除元素
	 * 
	 * @param position
	 *            位置
	 */
	public void deleteCollectItem(int position) {
		// setList is given the same, now shorter list, and then the activity's changeButton is
		// called.
		mList.remove(position);
		setList(mList);
		myContext.changeButton();
	}

	static class ViewHolder {
		TextView productPriceTv;
		TextView productNameTv;
		ImageView productImageIv;
		Button productDeleteBt;
	}
}
