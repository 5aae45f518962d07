/*
 * Lists logistics tracking entries as rows of a message and a date, reusing recycled rows through
 * a ViewHolder in the view tag. No row background colour is set.
 */
package com.telnotra.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnotra.R;
import com.telnotra.bean.LogisticBean;

public class LogisticAdapter extends ArrayListAdapter<LogisticBean> {

	private Activity myContext;
	
	private ViewHolder holder;

	public LogisticAdapter(Activity mContext) {
		super(mContext);
		myContext = mContext;
	}

	public View getView(int position, View mView, ViewGroup parent) {

		View mRowView = mView;
		// Only a new row is inflated and searched for its two text views; a recycled row returns
		// them from its tag.
		if (mRowView == null) {
			//绑定布局
			mRowView = myContext.getLayoutInflater().inflate(R.layout.logistic_item, null);  
			holder = new ViewHolder();
			holder.logisticInfoTv = (TextView) mRowView.findViewById(R.id.logisticInfoTv);
			holder.logisticDateTv = (TextView) mRowView.findViewById(R.id.logisticDateTv);
			mRowView.setTag(holder);
		} else {
			holder = (ViewHolder) mRowView.getTag();
		}
		
		LogisticBean logisticBean = mList.get(position);
		holder.logisticInfoTv.setText(logisticBean.getLogisticInfo());
		holder.logisticDateTv.setText(logisticBean.getLogisticDate());
		
		return mRowView;
	}

	static class ViewHolder {
		TextView logisticInfoTv;
		TextView logisticDateTv;
	}
}
