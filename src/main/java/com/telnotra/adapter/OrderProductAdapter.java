/*
 * Lists the products of one order, each row showing the product name, the quantity bought and a
 * picture. Products not yet commented on also get an evaluate icon. The order id is fixed at
 * construction and is sent with each product when its evaluate icon is tapped, which starts the
 * comments screen for a result. Product pictures come through one AsyncBitmapLoader, created with
 * the adapter and shared by every row.
 */
package com.telnotra.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotra.R;
import com.telnotra.activity.CommentsActivity;
import com.telnotra.activity.OrderInfoActivity;
import com.telnotra.bean.ProductItemBean;
import com.telnotra.http.AsyncBitmapLoader;
import com.telnotra.util.GlobalConstant;
import com.telnotra.util.StringUtils;

public class OrderProductAdapter extends ArrayListAdapter<ProductItemBean> {

	private Activity myContext;
	private ViewHolder holder;

	private AsyncBitmapLoader asyncLoader = null;

	private String orderId;

	public OrderProductAdapter(Activity context, String orderId) {
		super(context);
		myContext = context;
		this.orderId = orderId;
		asyncLoader = new AsyncBitmapLoader();
	}

	static class ViewHolder {
		TextView productNameTv;
		TextView countTv;
		ImageView productIv;
		ImageView evaluateIv;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = myContext.getLayoutInflater().inflate(
					R.layout.order_product_item, null);
			holder = new ViewHolder();

			holder.countTv = (TextView) row.findViewById(R.id.countTv);
			holder.productNameTv = (TextView) row
					.findViewById(R.id.productNameTv);
			holder.productIv = (ImageView) row.findViewById(R.id.productIv);
			holder.evaluateIv = (ImageView) row.findViewById(R.id.evaluateIv);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		ProductItemBean bean = mList.get(position);
		holder.productNameTv.setText(bean.getProductName());
		holder.countTv.setText("购买数量:" + bean.getQuantity());

		// Visibility is set in both branches because a recycled row may come from a product in the
		// other state. The listener is only attached when the icon is shown.
		if (bean.isCommented()) {
			holder.evaluateIv.setVisibility(View.GONE);
		} else {
			holder.evaluateIv.setVisibility(View.VISIBLE);
			holder.evaluateIv.setOnClickListener(new ProductItemListener(bean));
		}

		if (position % 2 == 0) {
			row.setBackgroundColor(myContext.getResources().getColor(
					R.color.product_even_row));
		} else {
			row.setBackgroundColor(myContext.getResources().getColor(
					R.color.product_odd_row));
		}

		// The picture URL is the image base URL followed by the product's image path. When there
		// is no path, the default picture is shown.
		if (StringUtils.isNotBlankAndEmpty(bean.getProductImages())) {
			Bitmap bitmap = asyncLoader.loadBitmap(holder.productIv,
					GlobalConstant.IMAGE_BASEURL + bean.getProductImages(),
					null, new AsyncBitmapLoader.ImageCallBack() {
						@Override
						public void imageLoad(ImageView imageView,
								Bitmap bitmap) {
							imageView.setImageBitmap(bitmap);
						}
					});
			// When loadBitmap returns null, the default picture fills the view until the callback
			// puts the loaded bitmap on the view it was given.
			if (bitmap == null) {
				holder.productIv.setImageResource(R.drawable.product_default);
			} else {
				holder.productIv.setImageBitmap(bitmap);
			}
		} else {
			holder.productIv.setImageResource(R.drawable.product_default);
		}

		return row;
	}

	class ProductItemListener implements View.OnClickListener {
		private ProductItemBean myBean;

		ProductItemListener(ProductItemBean bean) {
			myBean = bean;
		}

		@Override
		public void onClick(View v) {
			// The order id comes from the adapter, and the product id and name come from the bean
			// bound when this listener was made.
			Intent intent = new Intent(mContext, CommentsActivity.class);
			intent.putExtra("orderId", orderId);
			intent.putExtra("productId", myBean.getProductId());
			intent.putExtra("productName", myBean.getProductName());
			// 返回时订单详情重新加载，已评价的商品不再显示评价图标
			myContext.startActivityForResult(intent, OrderInfoActivity.REQUEST_COMMENT);
			myContext.overridePendingTransition(R.anim.alpha_enter,
					R.anim.alpha_exit);
		}
	}
}
