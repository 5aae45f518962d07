/*
 * Shows the LogisticBean list passed in the "logisticList" extra in a ListView through
 * LogisticAdapter; nothing is fetched here.
 */
package com.telnotra.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.telnotra.R;
import com.telnotra.adapter.LogisticAdapter;
import com.telnotra.bean.LogisticBean;

import java.util.List;

/**
 * 物流信息
 */
public class LogisticActivity extends AbstractActivity {
	private ListView logisticLv;
	private LogisticAdapter adapter;
	private List<LogisticBean> list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logistic);
		init();
	}

	/**
	 * 初始化UI控件
	 */
	public void init() {
		logisticLv = (ListView) findViewById(R.id.logisticLv);
		// The launching intent must carry extras; getExtras() returns null otherwise and this line
		// throws.
		list = (List<LogisticBean>) getIntent().getExtras().getSerializable("logisticList");
		adapter = new LogisticAdapter(mContext);
		adapter.setList(list);
		logisticLv.setAdapter(adapter);
	}
}
