/*
 * Renders scan records as list rows: getView reuses a recycled row or inflates notice_item, keeps
 * its two text views in a ViewHolder tag, alternates the background by position and fills the row
 * from the record at that position.
 */
package com.telnotra.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnotra.R;
import com.telnotra.bean.ScanRecordBean;

public class BarcodeAdapter extends ArrayListAdapter<ScanRecordBean> {

	public boolean isEdit = false;

	public float deleteTotalVal;

	private Activity myContext;

	private ViewHolder holder;

	private ScanRecordBean bean;

	/**
	 * 扫描记录 适配器
	 * 
	 * @param mContext
	 *            作用域
	 */
	public BarcodeAdapter(Activity mContext) {
		super(mContext);
		myContext = mContext;

	}

	@Override
	public View getView(int position, View mView, ViewGroup parent) {

		View mRowView = mView;
		// A null convertView means there is no row to recycle, so the layout is inflated and its
		// views are looked up once; later calls get them back from the tag.
		if (mRowView == null) {
			// 绑定布局
			mRowView = myContext.getLayoutInflater().inflate(
					R.layout.notice_item, null);
			holder = new ViewHolder();
			holder.noticeTitleTv = (TextView) mRowView
					.findViewById(R.id.noticeTitleTv);
			holder.noticeDateTv = (TextView) mRowView
					.findViewById(R.id.noticeDateTv);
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
		
		bean = mList.get(position);

		// The code number goes in the title view and the product name in the date view.
		holder.noticeTitleTv.setText(bean.getCodeNumber());
		holder.noticeDateTv.setText(bean.getProductName());

		return mRowView;
	}

	static class ViewHolder {
		TextView noticeTitleTv;
		TextView noticeDateTv;
	}
}
