/*
 * Shows one help page from the app's assets in a WebView, picking the file name from
 * GlobalConstant.HELP by the helpIndex extra.
 */
package com.telnotra.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.telnotra.R;
import com.telnotra.util.GlobalConstant;

public class HelpInfoActivity extends AbstractActivity{

	private WebView	wv;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_info);
		init();
	}

	public void init() {
		wv = (WebView) findViewById(R.id.helpWv);
		
		// Defaults to index 0 when no extra is given; an empty entry in HELP loads nothing.
		int		helpIndex	= getIntent().getIntExtra("helpIndex", 0);
		String	url			= GlobalConstant.HELP[helpIndex];
		if(!url.equals("")) {
			wv.loadUrl("file:///android_asset/" + url);
		}
	}
}
