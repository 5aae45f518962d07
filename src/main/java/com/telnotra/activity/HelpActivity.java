/*
 * Builds the help index from two parallel resource arrays, marking rows whose key is 1 as group
 * headers. Tapping a non-header row opens HelpInfoActivity with that row's list position.
 */
package com.telnotra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telnotra.R;
import com.telnotra.adapter.HelpAdapter;
import com.telnotra.bean.HelpBean;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends AbstractActivity implements
		AdapterView.OnItemClickListener {

	private HelpAdapter helpAdater;

	private ListView helpLv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		init();
	}

	public void init() {
		helpAdater = new HelpAdapter(mContext);
		
		String[] title = getResources().getStringArray(R.array.help_array);
		// Read by the same index as title, so help_array_key needs at least as many entries as
		// help_array.
		int[] titleKey = getResources().getIntArray(R.array.help_array_key);
		
		List<HelpBean> list = new ArrayList<HelpBean>();
		
		for(int i = 0; i < title.length; i++) {
			HelpBean b = new HelpBean();
			b.setHelpTitle(title[i]);
			if(titleKey[i] == 1) {
				b.setGroup(true);
			} else {
				b.setGroup(false);
			}
			list.add(b);
		}
		
		helpAdater.setList(list);
		helpLv = (ListView) findViewById(R.id.helpLv);
		helpLv.setAdapter(helpAdater);
		helpLv.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		HelpBean b = (HelpBean) parent.getAdapter().getItem(position);
		
		if(!b.isGroup()) {
			Intent i = new Intent(mContext, HelpInfoActivity.class);
			// The full list position, headers included, is passed on, and HelpInfoActivity uses it
			// to index GlobalConstant.HELP.
			i.putExtra("helpIndex", position);
			startActivity(i);
			overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
		}
	}
}
