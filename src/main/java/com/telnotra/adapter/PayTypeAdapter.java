/*
 * Lists payment type names, each with a radio button. Tapping a button ends PayTypeActivity with a
 * result that carries the chosen payment value. The constructor casts its argument, so the
 * activity passed in must be a PayTypeActivity.
 */
package com.telnotra.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telnotra.R;
import com.telnotra.activity.PayTypeActivity;
import com.telnotra.util.GlobalConstant;

public class PayTypeAdapter extends ArrayListAdapter<String> {

	private PayTypeActivity myContext;
	private ViewHolder holder;

	public PayTypeAdapter(Activity context) {
		super(context);
		myContext = (PayTypeActivity) context;
	}

	static class ViewHolder {
		TextView payTypeTv;
		RadioButton payTypeRb;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = myContext.getLayoutInflater().inflate(R.layout.pay_type_item,
					null);
			holder = new ViewHolder();

			holder.payTypeTv = (TextView) row.findViewById(R.id.payTypeTv);
			holder.payTypeRb = (RadioButton) row.findViewById(R.id.payTypeRb);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		holder.payTypeTv.setText(mList.get(position));
		holder.payTypeRb.setOnClickListener(new MyClickListener(position));
		return row;
	}

	class MyClickListener implements View.OnClickListener {
		int pos = 0;

		public MyClickListener() {

		}

		/**
		 * The position is used as an index into GlobalConstant.PAYMENT_VALUE_ONLINE, so the list
		 * order must match that array. The no-argument constructor keeps index 0.
		 */
		public MyClickListener(int position) {
			pos = position;
		}

		@Override
		public void onClick(View v) {

			// Reuses the activity's own launching intent as the result data, so any extras it
			// arrived with are sent back along with pay_type.
			Intent intent = myContext.getIntent();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("pay_type", GlobalConstant.PAYMENT_VALUE_ONLINE[pos]);
			myContext.setResult(Activity.RESULT_OK, intent);
			myContext.finish();
		}
	}

}
