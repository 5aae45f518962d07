/*
 * Shows one activity notice. The noticeId from the intent is sent through GetNoticeInfoTask to
 * ActiService.getActivityBean. On success the task fills the date and title views and loads the
 * notice HTML, decoded by StringUtils.unEncode, into a WebView with JavaScript and zoom enabled.
 * Link pages show a progress dialog while loading, and downloads are handed to another app. Back
 * walks the WebView history, and bean, set by the task, lets the key handler reload the notice
 * when history runs out.
 */
package com.telnotra.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.telnotra.R;
import com.telnotra.bean.NoticeBean;
import com.telnotra.service.ActiService;
import com.telnotra.util.AsyncLoader;
import com.telnotra.util.GlobalConstant;
import com.telnotra.util.NetworkUtils;
import com.telnotra.util.StringUtils;
import com.telnotra.util.ToastUtils;
import com.telnotra.util.WSError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ActiInfoActivity extends AbstractActivity {
	private Map<String, String> postParams;
	private String noticeId;
	private TextView noticeDateTv, titleTv;
	private TextView noticeTitleTv;
	private WebView wv;
	private ActiService service;
	/**
	 * This stays null until the detail request succeeds.
	 */
	private NoticeBean bean = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information_info);
		init();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	public void init() {
		wv = (WebView) findViewById(R.id.webView1);
		wv.requestFocus();
		/* 支持js="true" */
		WebSettings set = wv.getSettings();
		set.setJavaScriptEnabled(true);
		/* 设置缩放控制 */
		wv.getSettings().setBuiltInZoomControls(true);
		wv.getSettings().setSupportZoom(true);
		/* 设置显示字符集 */
		wv.getSettings().setDefaultTextEncodingName("utf-8");

		wv.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		wv.setWebViewClient(new WebViewClient() {

			// One dialog per page load: onPageStarted creates it and onPageFinished or
			// onReceivedError dismisses it, so those two assume a load has already started. A load
			// that starts before the last one finished (a redirect) closes the earlier dialog.
			ProgressDialog dialog = null;

			@Override
			public void onPageFinished(WebView aView, String aUrl) {
				super.onPageFinished(aView, aUrl);
				// 网页加载完成,隐藏进度
				dialog.dismiss();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = new ProgressDialog(mContext);
				dialog.setMessage("loading...");
				dialog.show();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// 提示错误信息
				dialog.dismiss();
				Toast.makeText(mContext, "对不起!" + description, Toast.LENGTH_LONG)
						.show();
			}
		});

		wv.setDownloadListener(new MyWebViewDownLoadListener());
		// If the extra is absent, noticeId is null and is sent as a null map value.
		noticeId = getIntent().getStringExtra("noticeId");
		service = new ActiService();
		titleTv = (TextView) findViewById(R.id.titleTv);
		titleTv.setText("精彩活动");
		postParams = new HashMap<String, String>();
		postParams.put("noticeId", noticeId);
		postParams.put("action", "getActivityDetail");
		// These three entries form the request that ActiService.getActivityBean receives as
		// params[0].
		postParams.put("url", GlobalConstant.GET_ACTIVITY_INFO.URL);

		noticeDateTv = (TextView) findViewById(R.id.noticeDateTv);
		noticeTitleTv = (TextView) findViewById(R.id.noticeTitleTv);
		new GetNoticeInfoTask(true, mContext).execute(postParams);
	}

	private class MyWebViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// The download URL is opened with ACTION_VIEW, leaving the download to whichever app
			// handles it.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean stop = true;
		// 重写按键功能
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: notice, then link A, then back makes goBack return to the data page.
			// canGoBack is then false, so the notice HTML is loaded again from bean.
			if (wv.canGoBack()) {
				wv.goBack();
				if (wv.canGoBack() == false) {
					// 回到最初页面时重新加载活动内容
					wv.loadDataWithBaseURL(null,
							StringUtils.unEncode(bean.getNoticeContent()),
							"text/html", "utf-8", null);
				}
				stop = true;
			} else {
				// Without WebView history the screen closes, and stop stays true so the key is
				// consumed.
				finish();
			}
			return stop;
		}
		// HOME reaches AbstractActivity.onKeyDown, which finishes this screen because it is not a
		// top-level one.
		return super.onKeyDown(keyCode, event);
	}

	/* 获取活动详情 */
	public class GetNoticeInfoTask
			extends
			AsyncLoader<Map<String, String>, WSError, Map<String, Object>> {
		private boolean hasException = false;

		public GetNoticeInfoTask(boolean needProgressDialog, Activity activity) {
			super(needProgressDialog, activity);
		}

		@Override
		protected void onProgressUpdate(WSError... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected Map<String, Object> doInBackground(
				Map<String, String>... params) {
			// When offline it returns null without setting hasException, so the no_data toast is
			// shown.
			if (NetworkUtils.checkNet(mContext)) {
				try {
					return service.getActivityBean(params[0]);
				} catch (JSONException e) {
					hasException = true;
					e.printStackTrace();
				} catch (WSError e) {
					hasException = true;
					publishProgress(e);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			if (result != null) {
				// CODE_3901 marks success, and the "notice" entry then holds the NoticeBean.
				if (result.get("code").equals(GlobalConstant.GET_ACTIVITY_INFO.CODE_3901)) {

					bean = (NoticeBean) result.get("notice");
					noticeDateTv.setText(bean.getNoticeDate());
					noticeTitleTv.setText(bean.getNoticeTitle());

					// The base URL is null and the encoding is utf-8, matching the WebView's
					// default text encoding set in init.
					wv.loadDataWithBaseURL(null, StringUtils.unEncode(bean
							.getNoticeContent()), "text/html", "utf-8", null);
				} else if (result.get("code").equals(GlobalConstant.GET_ACTIVITY_INFO.CODE_3902)) {
					ToastUtils.showToast(mContext, result.get("message")
							.toString(), true);
				}
			} else {
				if (hasException) {
					ToastUtils.showToast(mContext,
							getResources().getString(R.string.system_error),
							true);
				} else {
					ToastUtils.showToast(mContext,
							getResources().getString(R.string.no_data), true);
				}
			}
		}
	}

}
