/*
 * Menu screen whose rows either open another activity with the alpha_enter/alpha_exit fade, start
 * an update check, or ask to exit the app. init wires each row to this activity's onClick, which
 * dispatches on the clicked view's id.
 */
package com.telnotra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.telnotra.R;
import com.telnotra.bean.ProductGroup;
import com.telnotra.util.UpdateManager;

/**
 * 更多界面
 */
public class MoreActivity extends AbstractActivity implements View.OnClickListener {
	private RelativeLayout feedBackRl;//反馈
	private RelativeLayout settingRl;//设置
	private RelativeLayout aboutRl;//关于我们
	private RelativeLayout helpRl;//帮助
	private RelativeLayout exitRl;//退出
	private RelativeLayout checkRl;//版本检查

    /**
     * Row that opens ProductListActivity for a fixed product group.
     */
    private RelativeLayout bugRl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		init();
	}

	public void init() {
		feedBackRl = (RelativeLayout) findViewById(R.id.feedBackRl);
		feedBackRl.setOnClickListener(this);
		
		aboutRl = (RelativeLayout) findViewById(R.id.aboutRl);
		aboutRl.setOnClickListener(this);
		
		settingRl = (RelativeLayout) findViewById(R.id.settingRl);
		settingRl.setOnClickListener(this);
		
		helpRl = (RelativeLayout) findViewById(R.id.helpRl);
		helpRl.setOnClickListener(this);
		
		exitRl = (RelativeLayout) findViewById(R.id.exitRl);
		exitRl.setOnClickListener(this);
		
		checkRl = (RelativeLayout) findViewById(R.id.checkRl);
		checkRl.setOnClickListener(this);
		
		bugRl = (RelativeLayout) findViewById(R.id.bugRl);
		bugRl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the intent or manager for the clicked row is created; the others stay null.
		Intent feedBackIntent = null;
		Intent nIntent = null;
		Intent aboutIntent = null;
		Intent helpIntent = null;
		UpdateManager manager = null;
		switch (v.getId()) {
		case R.id.feedBackRl:
			feedBackIntent = new Intent(mContext, FeedBackActivity.class);
			startActivity(feedBackIntent);
			overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
			break;
		case R.id.aboutRl:
			aboutIntent = new Intent(mContext, AboutActivity.class);
			startActivity(aboutIntent);
			overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
			break;
		case R.id.settingRl:
			nIntent = new Intent(mContext, PreferencesActivity.class);
			startActivity(nIntent);
			overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
			break;
		case R.id.helpRl:
			helpIntent = new Intent();
			helpIntent.setClass(mContext, HelpActivity.class);
			startActivity(helpIntent);
			overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
			break;
		case R.id.checkRl:
			// A new UpdateManager is made on every click, so no update state is kept here between
			// checks.
			manager = new UpdateManager(mContext);
			manager.checkUpdate();
			break;
		case R.id.exitRl:
			// Exiting is left to promptExitApp, which is not declared in this class.
			promptExitApp(mContext);
			break;
        case R.id.bugRl:
            Intent bugIntent = new Intent(mContext,ProductListActivity.class);
            Bundle bundle = new Bundle();
            // The group is built here rather than loaded: id "99" and the name and parent name
            // given as display text, passed as the "productGroup" extra.
            ProductGroup productGroup = new ProductGroup();
            productGroup.setGroupId("99");
            productGroup.setGroupName("大印手机");
            productGroup.setParentGroupName("后退");
            bundle.putSerializable("productGroup", productGroup);
            bugIntent.putExtras(bundle);
            startActivity(bugIntent);
            overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
            break;
		}

	}

}
