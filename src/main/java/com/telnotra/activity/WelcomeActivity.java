/*
 * Splash screen that shows the logo as the whole content view and plays a one-second entry
 * animation on it. When the animation ends it opens GuideViewActivity if the "hasRun" preference
 * is unset, otherwise HomeActivity. It then finishes itself, so back does not return to it.
 */
package com.telnotra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.telnotra.R;

public class WelcomeActivity extends AbstractActivity {
	private ImageView iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		iv = new ImageView(mContext);
		iv.setBackgroundResource(R.drawable.welcome_logo);
		setContentView(iv);
		init();

	}

	protected void init() {

		Animation animation = AnimationUtils.loadAnimation(mContext,
				R.anim.umeng_share_popup_enter);
		// This duration overrides whatever the animation resource sets. Fill-before applies the
		// first frame before the animation starts.
		animation.setDuration(1000);
		animation.setFillEnabled(true);
		animation.setFillBefore(true);

		iv.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Intent intent = new Intent();
				// Only the default "-1", meaning nothing is stored, counts as a first run. This
				// class never writes "hasRun" itself.
				if (sp.readString("hasRun",
						"-1").equals("-1")) {
					intent.setClass(mContext, GuideViewActivity.class);
				} else {
					intent.setClass(mContext, HomeActivity.class);
				}
				startActivity(intent);
				overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
				finish();
			}
		});

	}

}
