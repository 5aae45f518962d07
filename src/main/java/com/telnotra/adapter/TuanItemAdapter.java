/*
 * Binds TuanItemBean entries into rows of a group-buy list, showing status, buyer count, name,
 * both prices, a computed discount percentage, the amount saved and an image. getView recycles
 * rows through a ViewHolder stored in the row tag and works out the discount and the saving from
 * the two price strings.
 */
package com.telnotra.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotra.R;
import com.telnotra.bean.TuanItemBean;
import com.telnotra.http.AsyncBitmapLoader;
import com.telnotra.util.GlobalConstant;

/**
 * Description Tuan Item Adapter
 * 
 */
public class TuanItemAdapter extends ArrayListAdapter<TuanItemBean> {

	private Activity myContext;
	/**
	 * Holder of the row being bound; reassigned on every getView call.
	 */
	private ViewHolder holder;
	private AsyncBitmapLoader asyncLoader = null;

	public TuanItemAdapter(Activity context) {
		super(context);
		myContext = context;
		asyncLoader = new AsyncBitmapLoader();
	}

	/**
	 * Rows are inflated from tuangou_item only when convertView is null; otherwise the cached
	 * holder is reused and its views are filled again.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		View row = convertView;
		if (row == null) {
			row = myContext.getLayoutInflater()
					.inflate(R.layout.tuangou_item, null);
			holder = new ViewHolder();
			holder.statusTv = (TextView) row.findViewById(R.id.statusTv);
			holder.tuanBuyNumberTv = (TextView) row
					.findViewById(R.id.tuanBuyNumberTv);
			holder.tuanNameTv = (TextView) row.findViewById(R.id.tuanNameTv);
			holder.marketPriceTv = (TextView) row
					.findViewById(R.id.marketPriceTv);
			holder.currentPriceTv = (TextView) row
					.findViewById(R.id.currentPriceTv);
			holder.discountTv = (TextView) row.findViewById(R.id.discountTv);
			holder.saveMoneyTv = (TextView) row.findViewById(R.id.saveMoneyTv);
			holder.tuanProductIv = (ImageView) row
					.findViewById(R.id.tuanProductIv);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		// Odd positions get product_odd_row and even positions product_even_row, the same pattern
		// as the product list.
		if (position % 2 != 0) {
			row.setBackgroundColor(mContext.getResources().getColor(R.color.product_odd_row));
		} else {
			row.setBackgroundColor(mContext.getResources().getColor(R.color.product_even_row));
		}

		TuanItemBean bean = mList.get(position);

		holder.statusTv.setText(bean.getTuanStatus());
		holder.tuanBuyNumberTv.setText(bean.getTuanBuyNumber());
		holder.tuanNameTv.setText(bean.getTuanName());
		holder.marketPriceTv.setText(bean.getTuanOPrice());
		holder.currentPriceTv.setText(bean.getTuanCPrice());
		holder.tuanBuyNumberTv.setText(bean.getTuanBuyNumber());
		// Discount is the current price over the market price as a truncated percentage: 45 and 60
		// give 75%, 29.9 and 100 give 29%; a market price of 0 makes the float division infinite,
		// and the int cast turns that into Integer.MAX_VALUE.
		holder.discountTv.setText((int) (Float.parseFloat(bean.getTuanCPrice()) * 100 / Float
				.parseFloat(bean.getTuanOPrice()))
				+ "%");
		// Saving is the market price minus the current price, printed by float-to-string
		// conversion, e.g. 60 and 45 give "15.0".
		holder.saveMoneyTv.setText(Float.parseFloat(bean.getTuanOPrice())
				- Float.parseFloat(bean.getTuanCPrice()) + "");
		// The URL is built even when getTuanSImage is empty; a null return shows product_default
		// until the callback sets the loaded bitmap.
		Bitmap bitmap = asyncLoader.loadBitmap(holder.tuanProductIv,
				GlobalConstant.IMAGE_BASEURL + bean.getTuanSImage(), null,
				new AsyncBitmapLoader.ImageCallBack() {
					public void imageLoad(ImageView imageView, Bitmap bitmap) {
						imageView.setImageBitmap(bitmap);
					}
				});
		if (bitmap == null) {
			holder.tuanProductIv.setImageResource(R.drawable.product_default);
		} else {
			holder.tuanProductIv.setImageBitmap(bitmap);
		}

		return row;
	}

	/**
	 * Filled with one lookup per inflated row and reused by each later bind of that row.
	 */
	static class ViewHolder {
		TextView statusTv;
		TextView tuanNameTv;
		TextView marketPriceTv;
		TextView currentPriceTv;
		TextView discountTv;
		TextView saveMoneyTv;
		TextView tuanBuyNumberTv;
		ImageView tuanProductIv;
	}

}
