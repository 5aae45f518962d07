/*
 * Shows the first-run guide. A tap on the flipper advances one page. Any other click, which here
 * is the start button, stores hasRun "1" and opens HomeActivity.
 */
package com.telnotra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ViewFlipper;

import com.telnotra.R;

/**
 * 首次运行的引导页：点页面翻到下一页，点"立即体验"记下 hasRun 并进入首页。
 */
public class GuideViewActivity extends AbstractActivity implements View.OnClickListener {
	private ViewFlipper mPages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index);
		mPages = (ViewFlipper) findViewById(R.id.guidePages);
		mPages.setOnClickListener(this);
		findViewById(R.id.startBt).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.guidePages) {
			// ViewFlipper.showNext wraps from the last page back to the first.
			mPages.showNext();
			return;
		}
		// WelcomeActivity 读 "hasRun"（String），不是 "-1" 就不再显示引导页
		sp.addString("hasRun", "1");
		startActivity(new Intent(mContext, HomeActivity.class));
		overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
		// Finishing keeps Back on the home screen from reopening the guide.
		finish();
	}
}
