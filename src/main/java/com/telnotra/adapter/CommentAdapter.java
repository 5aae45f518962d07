/*
 * Turns each CommentBean into a row of title, author name, date, text and star rating, reusing
 * recycled rows through a ViewHolder stored in the view tag and alternating background colours by
 * position.
 */
package com.telnotra.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telnotra.R;
import com.telnotra.bean.CommentBean;

public class CommentAdapter extends ArrayListAdapter<CommentBean> {

private Activity myContext;
	
	private ViewHolder holder;

	public CommentAdapter(Activity mContext) {
		super(mContext);
		myContext = mContext;
	}

	public View getView(int position, View mView, ViewGroup parent) {

		View mRowView = mView;
		// Inflation and the five findViewById lookups happen only for a new row; a recycled row
		// returns its holder from the tag.
		if (mRowView == null) {
			//绑定布局
			mRowView = myContext.getLayoutInflater().inflate(R.layout.comments_item, null);  
			holder = new ViewHolder();
			holder.titleTv = (TextView) mRowView.findViewById(R.id.titleTv);
			holder.nameTv = (TextView) mRowView.findViewById(R.id.nameTv);
			holder.dateTv = (TextView) mRowView.findViewById(R.id.dateTv);
			holder.infoTv = (TextView) mRowView.findViewById(R.id.infoTv);
			holder.scoreRb = (RatingBar) mRowView.findViewById(R.id.scoreRb);
			mRowView.setTag(holder);
		} else {
			holder = (ViewHolder) mRowView.getTag();
		}
		
		CommentBean commentBean = mList.get(position);
		holder.titleTv.setText(commentBean.getCommentTitle());
		holder.nameTv.setText(commentBean.getCommentName());
		holder.dateTv.setText(commentBean.getCommentDate());
		holder.infoTv.setText(commentBean.getCommentInfo());
		holder.scoreRb.setRating(commentBean.getScore());
		
		//奇数列颜色区分
		if (position % 2 == 0) {
			mRowView.setBackgroundColor(myContext.getResources().getColor(R.color.product_even_row));
		} else {
			mRowView.setBackgroundColor(myContext.getResources().getColor(R.color.product_odd_row));
		}
		
		return mRowView;
	}

	static class ViewHolder {
		TextView titleTv;
		TextView nameTv;
		TextView dateTv;
		TextView infoTv;
		RatingBar scoreRb;
	}
}
