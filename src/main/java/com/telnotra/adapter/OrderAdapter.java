/*
 * Shows an order list with one row per order: its id, a readable status label, its amount to two
 * decimals and its date, on backgrounds that alternate by position. Each row is inflated once and
 * then reused through the holder kept in its tag. A nested click listener can open
 * TuanInfoActivity for a given item.
 */
package com.telnotra.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnotra.R;
import com.telnotra.activity.TuanInfoActivity;
import com.telnotra.bean.OrderBean;
import com.telnotra.bean.TuanItemBean;

public class OrderAdapter extends ArrayListAdapter<OrderBean> {

	private Activity myContext;
	private ViewHolder holder;

	public OrderAdapter(Activity context) {
		super(context);
		myContext = context;
	}

	static class ViewHolder {
		TextView orderNumberTv;
		TextView orderStatusTv;
		TextView orderAmountTv;
		TextView orderDateTv;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = myContext.getLayoutInflater().inflate(R.layout.order_item,
					null);
			holder = new ViewHolder();

			holder.orderNumberTv = (TextView) row
					.findViewById(R.id.orderNumberTv);
			holder.orderStatusTv = (TextView) row
					.findViewById(R.id.orderStatusTv);
			holder.orderAmountTv = (TextView) row
					.findViewById(R.id.orderAmountTv);
			holder.orderDateTv = (TextView) row.findViewById(R.id.orderDateTv);

			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		if (position % 2 == 0) {
			row.setBackgroundColor(myContext.getResources().getColor(
					R.color.product_even_row));
		} else {
			row.setBackgroundColor(myContext.getResources().getColor(
					R.color.product_odd_row));
		}

		OrderBean bean = mList.get(position);

		holder.orderNumberTv.setText(bean.getOrderId());

		String status = "";
		// Only the codes active, finish and dead map to a label, and any other status leaves the
		// text empty. The status must not be null, since equals is called on it.
		if (bean.getOrderStatus().equals("active")) {
			status = "订单已生成";
		} else if (bean.getOrderStatus().equals("finish")) {
			status = "订单完成";
		} else if (bean.getOrderStatus().equals("dead")) {
			status = "订单取消";
		}

		holder.orderStatusTv.setText(status);
		// The amount string is parsed as a float and printed with two decimals, so 12.5 shows as
		// 12.50. An amount that is not a number throws NumberFormatException.
		holder.orderAmountTv.setText(String.format("%.2f",
				Float.parseFloat(bean.getOrderAmount())));
		holder.orderDateTv.setText(bean.getOrderDate());
		return row;
	}

	class TuanItemListener implements View.OnClickListener {
		private TuanItemBean myBean;

		TuanItemListener(TuanItemBean bean) {
			myBean = bean;
		}

		@Override
		public void onClick(View v) {
			// Passes the whole bean, not only an id, under the tuanId key, then starts the screen
			// with a fade transition.
			Intent intent = new Intent(myContext, TuanInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("tuanId", myBean);
			intent.putExtras(bundle);
			myContext.startActivity(intent);
			myContext.overridePendingTransition(R.anim.alpha_enter,
					R.anim.alpha_exit);

		}
	}
}
