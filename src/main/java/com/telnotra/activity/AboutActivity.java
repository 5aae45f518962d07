/*
 * Shows the application label and a version line, built from the installed package's versionName
 * and versionCode through the app_version string resource.
 */
package com.telnotra.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.telnotra.R;

/**
 * 关于我们：应用名称和版本
 */
public class AboutActivity extends AbstractActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		PackageManager pm = getPackageManager();
		((TextView) findViewById(R.id.textView1)).setText(getApplicationInfo().loadLabel(pm));
		// If the package lookup fails, the exception is swallowed and the version text stays as
		// the layout sets it.
		try {
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
			((TextView) findViewById(R.id.versionTv)).setText(getString(R.string.app_version,
					info.versionName, info.versionCode));
		} catch (PackageManager.NameNotFoundException e) {
		}
	}
}
