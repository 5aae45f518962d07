/*
 * Shows coupons as rows of required amount, status, expiry date, name and number, each copied
 * straight from a CouponBean into text views held by a ViewHolder. New rows are inflated from
 * coupon_item, while recycled rows get their holder back from the view tag. Backgrounds alternate
 * by position.
 */
package com.telnotra.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnotra.R;
import com.telnotra.bean.CouponBean;

/**
 * 优惠券适配器
 *
 */
public class CouponAdapter extends ArrayListAdapter<CouponBean> {

private Activity myContext;
	
	/**
	 * Reassigned on every getView call, so it refers to the row being built only during that call.
	 */
	private ViewHolder holder;

    /**
     * 构造器
     * @param mContext 上下文
     */
	public CouponAdapter(Activity mContext) {
		super(mContext);
		myContext = mContext;
	}

	public View getView(int position, View mView, ViewGroup parent) {

		View mRowView = mView;
		if (mRowView == null) {
			//绑定布局
			mRowView = myContext.getLayoutInflater().inflate(R.layout.coupon_item, null);  
			holder = new ViewHolder();
			holder.couponNeedMoneyTv = (TextView) mRowView.findViewById(R.id.couponNeedMoneyTv);
			holder.couponStatusTv = (TextView) mRowView.findViewById(R.id.couponStatusTv);
			holder.couponLastDateTv = (TextView) mRowView.findViewById(R.id.couponLastDateTv);
			holder.couponNameTv = (TextView) mRowView.findViewById(R.id.couponNameTv);
			holder.couponNumberTv = (TextView) mRowView.findViewById(R.id.couponNumberTv);
			mRowView.setTag(holder);
		} else {
			holder = (ViewHolder) mRowView.getTag();
		}
		
		CouponBean couponBean = mList.get(position);
		holder.couponNeedMoneyTv.setText(couponBean.getCouponNeedMoney());
		holder.couponStatusTv.setText(couponBean.getCouponStatus());
		holder.couponLastDateTv.setText(couponBean.getCouponLastDate());
		holder.couponNameTv.setText(couponBean.getCouponName());
		holder.couponNumberTv.setText(couponBean.getCouponNumber());
		
		//奇数列颜色区分
		if (position % 2 == 0) {
			mRowView.setBackgroundColor(myContext.getResources().getColor(R.color.product_even_row));
		} else {
			mRowView.setBackgroundColor(myContext.getResources().getColor(R.color.product_odd_row));
		}
		
		return mRowView;
	}

	static class ViewHolder {
		TextView couponNeedMoneyTv;
		TextView couponStatusTv;
		TextView couponLastDateTv;
		TextView couponNameTv;
		TextView couponNumberTv;
	}
}
