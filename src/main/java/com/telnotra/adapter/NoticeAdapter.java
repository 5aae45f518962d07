/*
 * Renders each notice as a list row showing its title and date, with row backgrounds alternating
 * by position. getView reuses a recycled row when one is passed in and takes its cached view
 * references from the row tag; otherwise it inflates a new row and caches those references in its
 * tag.
 */
package com.telnotra.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnotra.R;
import com.telnotra.bean.NoticeBean;

public class NoticeAdapter extends ArrayListAdapter<NoticeBean> {

	private Activity myContext;
	private ViewHolder holder;
	private NoticeBean bean;

	public boolean isEdit = false;

	public float deleteTotalVal;

	public NoticeAdapter(Activity context) {
		super(context);
		myContext = context;

	}



	static class ViewHolder {
		TextView noticeTitleTv;
		TextView noticeDateTv;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = myContext.getLayoutInflater().inflate(R.layout.notice_item,
					null);
			holder = new ViewHolder();

			holder.noticeTitleTv = (TextView) row
					.findViewById(R.id.noticeTitleTv);
			holder.noticeDateTv = (TextView) row.findViewById(R.id.noticeDateTv);
			
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		
		// Even positions (0, 2, …) take the even-row colour and odd ones the odd-row colour. The
		// colour is set on every call because a recycled row may still carry the other one.
		if (position % 2 == 0) {
			row.setBackgroundColor(myContext.getResources().getColor(
					R.color.product_even_row));
		} else {
			row.setBackgroundColor(myContext.getResources().getColor(
					R.color.product_odd_row));
		}

		bean = mList.get(position);
		
		holder.noticeTitleTv.setText(bean.getNoticeTitle());
		holder.noticeDateTv.setText(bean.getNoticeDate());
		return row;
	}
}
