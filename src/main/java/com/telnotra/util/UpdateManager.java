/*
 * checkUpdate puts the action and version URL into a parameter map and runs CheckVersionTask. Its
 * doInBackground calls UpdateService only when the network is up, and onPostExecute then picks the
 * dialog, a toast or silence. mManual decides whether this check reports "no update" and failures,
 * and is also passed as the task's needProgressDialog argument. hasException is set during
 * doInBackground and read afterwards in onPostExecute to choose the error message.
 */
package com.telnotra.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.telnotra.R;
import com.telnotra.service.UpdateService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 版本检查：服务器版本号比本机 versionCode 新时弹出更新对话框；否则只在"更多"里手动检查时提示已是最新版本。
 */
public class UpdateManager {
	private Context mContext;
	// 从"更多"界面手动检查（首页启动时的自动检查不提示）
	private boolean mManual;

	public UpdateManager(Context context) {
		mContext = context;
		// The check counts as manual only when the context's simple class name is exactly
		// "MoreActivity"; any other screen gets a silent check.
		mManual = Log.getTag(context.getClass()).equals("MoreActivity");
	}

	public void checkUpdate() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", GlobalConstant.GET_VERSION.ACTION_VALUE);
		params.put("url", GlobalConstant.GET_VERSION.URL);
		new CheckVersionTask(mManual, mContext).execute(params);
	}

	private int getVerCode() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Returning 0 makes any positive server version count as newer.
			return 0;
		}
	}

	private void showNoticeDialog(String name, final String url) {
		new AlertDialog.Builder(mContext)
				.setTitle(R.string.soft_update_title)
				.setMessage(mContext.getString(R.string.soft_update_info, name))
				.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The positive button hands the download URL to whatever app handles
						// ACTION_VIEW for it.
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				})
				.setNegativeButton(R.string.soft_update_later, null)
				.show();
	}

	class CheckVersionTask extends AsyncLoader<Map<String, String>, WSError, Map<String, Object>> {
		private boolean hasException = false;

		public CheckVersionTask(boolean needProgressDialog, Context activity) {
			super(needProgressDialog, activity);
		}

		@Override
		protected Map<String, Object> doInBackground(Map<String, String>... params) {
			Map<String, Object> result = null;
			// Without a network the result stays null with hasException false, so a manual check
			// shows no_data.
			if (NetworkUtils.checkNet(mContext)) {
				try {
					result = new UpdateService().getNewVersionCode(params[0]);
				} catch (JSONException e) {
					hasException = true;
				} catch (WSError e) {
					hasException = true;
					// The WSError is published as progress so the loader's progress handling
					// receives it.
					publishProgress(e);
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			if (result != null) {
				// The flag is saved for every non-null reply, whether or not an update exists.
				new SharedPreUtil(mContext).addString("hasCheckUpdate", "1");
				String version = (String) result.get("version");
				// UpdateFunction 把下载地址存在 GET_VERSION.URL 这个键下
				if (GlobalConstant.GET_VERSION.CODE_3101.equals(result.get("code"))
						&& StringUtils.isNotBlankAndEmpty(version)
						&& Integer.parseInt(version.trim()) > getVerCode()) {
					showNoticeDialog((String) result.get("name"),
							(String) result.get(GlobalConstant.GET_VERSION.URL));
				} else if (mManual) {
					ToastUtils.showToast(mContext, mContext.getString(R.string.soft_update_no), true);
				}
			} else if (mManual) {
				// A parse or network error shows system_error; a null result without one shows
				// no_data.
				ToastUtils.showToast(mContext, mContext.getString(hasException ? R.string.system_error
						: R.string.no_data), true);
			}
		}
	}
}
