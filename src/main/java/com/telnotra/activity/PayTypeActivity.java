/*
 * Lists the online payment options. onCreate hides the title bar, which Android requires before
 * setContentView. It then copies every entry of GlobalConstant.PAYMENT_TYPE_ONLINE into list in
 * order and hands that list to a PayTypeAdapter backing the pay_type_list ListView.
 */
package com.telnotra.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.telnotra.R;
import com.telnotra.adapter.PayTypeAdapter;
import com.telnotra.util.GlobalConstant;

import java.util.ArrayList;
import java.util.List;

public class PayTypeActivity extends AbstractActivity {
	private List<String> list = new ArrayList<String>();
	private ListView lv;
	private PayTypeAdapter payTypeAdapter;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.pay_type);

		for (int i = 0; i < GlobalConstant.PAYMENT_TYPE_ONLINE.length; i++) {
			list.add(GlobalConstant.PAYMENT_TYPE_ONLINE[i]);
		}

		lv = (ListView) findViewById(R.id.pay_type_list);
		payTypeAdapter = new PayTypeAdapter(mContext);
		payTypeAdapter.setList(list);
		lv.setAdapter(payTypeAdapter);
	}

}
