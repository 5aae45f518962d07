/*
 * Lists customer questions with asker, date and answer, filling rows through a ViewHolder cached
 * in the view tag and alternating their background by position. When there is no usable answer, a
 * waiting message takes its place.
 */
package com.telnotra.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnotra.R;
import com.telnotra.bean.ConsultBean;
import com.telnotra.util.StringUtils;

public class ConsultAdapter extends ArrayListAdapter<ConsultBean> {

	private Activity myContext;

	private ViewHolder holder;

	public ConsultAdapter(Activity mContext) {
		super(mContext);
		myContext = mContext;
	}

	public View getView(int position, View mView, ViewGroup parent) {

		View mRowView = mView;
		// Views are looked up once per inflated row and reused from the tag afterwards.
		if (mRowView == null) {
			// 绑定布局
			mRowView = myContext.getLayoutInflater().inflate(
					R.layout.consults_item, null);
			holder = new ViewHolder();
			holder.questionTv = (TextView) mRowView
					.findViewById(R.id.questionTv);
			holder.nameTv = (TextView) mRowView.findViewById(R.id.nameTv);
			holder.dateTv = (TextView) mRowView.findViewById(R.id.dateTv);
			holder.answerTv = (TextView) mRowView.findViewById(R.id.answerTv);
			mRowView.setTag(holder);
		} else {
			holder = (ViewHolder) mRowView.getTag();
		}

		ConsultBean consultBean = mList.get(position);
		holder.questionTv.setText(consultBean.getConsultQuestion());
		holder.nameTv.setText(consultBean.getConsultName());
		holder.dateTv.setText(consultBean.getConsultDate());
		// The waiting message is shown for an answer that fails isNotBlankAndEmpty and also for
		// the literal text "null", so both read the same to the user.
		if (StringUtils.isNotBlankAndEmpty(consultBean.getConsultAnswer())) {
			if(consultBean.getConsultAnswer().equals("null")){
				holder.answerTv.setText("暂时没有回复,请耐心等待");
			}else{
				holder.answerTv.setText(consultBean.getConsultAnswer());
			}
		} else {
			holder.answerTv.setText("暂时没有回复,请耐心等待");
		}

		// 奇数列颜色区分
		if (position % 2 == 0) {
			mRowView.setBackgroundColor(myContext.getResources().getColor(
					R.color.product_even_row));
		} else {
			mRowView.setBackgroundColor(myContext.getResources().getColor(
					R.color.product_odd_row));
		}

		return mRowView;
	}

	static class ViewHolder {
		TextView questionTv;
		TextView answerTv;
		TextView nameTv;
		TextView dateTv;
	}
}
