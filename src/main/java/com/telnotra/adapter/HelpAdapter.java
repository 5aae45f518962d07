/*
 * Shows help entries where group headers and their items look different: headers get the help
 * background and no arrow, items get a white background with the arrow image. The constructor
 * casts its activity to HelpActivity.
 */
package com.telnotra.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotra.R;
import com.telnotra.activity.HelpActivity;
import com.telnotra.bean.HelpBean;

public class HelpAdapter extends ArrayListAdapter<HelpBean> {

	private HelpActivity myContext;

	private ViewHolder holder;

	public HelpAdapter(Activity mContext) {
		super(mContext);
		myContext = (HelpActivity) mContext;
	}

	public View getView(int position, View mView, ViewGroup parent) {

		View mRowView = mView;
		if (mRowView == null) {
			// 绑定布局
			mRowView = myContext.getLayoutInflater().inflate(R.layout.help_item,
					null);
			holder = new ViewHolder();
			holder.titleTv = (TextView) mRowView.findViewById(R.id.titleTv);
			holder.nextIv = (ImageView) mRowView.findViewById(R.id.nextImage);
			mRowView.setTag(holder);
		} else {
			holder = (ViewHolder) mRowView.getTag();
		}

		HelpBean bean = mList.get(position);
		holder.titleTv.setText(bean.getHelpTitle());
		// Both branches set visibility and colour, since a recycled row may have been a header
		// before and an item now, or the other way round.
		if (bean.isGroup()) {
			holder.nextIv.setVisibility(View.GONE);
			mRowView.setBackgroundColor(myContext.getResources().getColor(
					R.color.help));
		} else {
			holder.nextIv.setVisibility(View.VISIBLE);
			mRowView.setBackgroundColor(myContext.getResources().getColor(
					R.color.white));
		}

		return mRowView;
	}

	static class ViewHolder {
		TextView titleTv;
		ImageView nextIv;
	}
}
