/*
 * Shows one notice in full. init reads the notice id from the launching intent and sets up the
 * WebView. It then starts GetNoticeInfoTask, which fetches the notice off the UI thread. On
 * success, onPostExecute fills the date and title views and renders the notice HTML in the
 * WebView. Links that would download a file are handed to another app. The back key walks back
 * through the WebView history and redraws the notice from the stored bean once it reaches the
 * first page.
 */
package com.telnotra.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.telnotra.R;
import com.telnotra.bean.NoticeBean;
import com.telnotra.service.NoticeService;
import com.telnotra.util.AsyncLoader;
import com.telnotra.util.GlobalConstant;
import com.telnotra.util.NetworkUtils;
import com.telnotra.util.StringUtils;
import com.telnotra.util.ToastUtils;
import com.telnotra.util.WSError;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class NoticeInfoActivity extends AbstractActivity{
	private TextView titleTv,noticeDateTv,noticeTitleTv;
	private WebView wv;
	private NoticeService service;
	private String noticeId;
	/**
	 * Set only when the task returns code 3801; onKeyDown reads it to render the notice body
	 * again.
	 */
	private NoticeBean bean = null;
	/**
	 * Request map passed as params[0] to the service, holding the keys noticeId, action and url.
	 */
	private Map<String, String> postParams;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_info);
		init();
	}
	/**
	 * 初始化相关参数
	 */
	public void init(){
		wv=(WebView)findViewById(R.id.webView1);
		wv.requestFocus();
//		WebView的显示
		WebSettings set = wv.getSettings ();
	    // Scripts inside the notice HTML run only because JavaScript is switched on here.
	    set.setJavaScriptEnabled ( true );
	    
	    wv.getSettings().setBuiltInZoomControls(true);      // 可放大缩小
	    wv.getSettings().setSupportZoom(true);              // 支持缩放
	    wv.getSettings().setDefaultTextEncodingName("utf-8");  //加载的文字按照utf-8
	    wv.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);  //默认的缩放模式MEDIUM
	    wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);  //正常显示
		// Each page load opens a new progress dialog in onPageStarted, and onPageFinished or
		// onReceivedError closes it, so both depend on onPageStarted having run first. A load that
		// starts before the last one finished (a redirect) closes the earlier dialog.
		wv.setWebViewClient(new WebViewClient(){
			ProgressDialog dialog = null;
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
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
				dialog.dismiss();
				Toast.makeText(mContext, "对不起!"+description, Toast.LENGTH_LONG).show();
			}
		});
		wv.setDownloadListener(new MyWebViewDownLoadListener());	    
	    // If the extra is absent, null goes into the request map unchanged.
	    noticeId = getIntent().getStringExtra("noticeId");
	    service = new NoticeService();
		titleTv = (TextView)findViewById(R.id.titleTv);
		titleTv.setText("最新资讯");
		postParams = new HashMap<String, String>();
		postParams.put("noticeId", noticeId);
		postParams.put("action", "getNoticeDetailInfo");
		postParams.put("url", GlobalConstant.GET_NOTICE_INFO.URL);
		noticeDateTv = (TextView)findViewById(R.id.noticeDateTv);
		noticeTitleTv = (TextView)findViewById(R.id.noticeTitleTv);
		// Started last, so wv, noticeDateTv and noticeTitleTv are already assigned when
		// onPostExecute uses them.
		new GetNoticeInfoTask(true, mContext).execute(postParams);
	}
	/**
	 * Any link the WebView would download is opened through an ACTION_VIEW intent for another app
	 * to handle. The user agent, disposition, mime type and length are ignored.
	 */
	private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
        }
    }
	public class GetNoticeInfoTask extends AsyncLoader<Map<String, String>, WSError, Map<String, Object>> {
		/**
		 * A null result can mean a failure or simply no network. This flag records a JSON or
		 * WSError failure so onPostExecute can choose the system_error message over no_data.
		 */
		private boolean hasException = false;
		public GetNoticeInfoTask(boolean needProgressDialog, Activity activity) {
			super(needProgressDialog, activity);
		}
		
		@Override
		protected void onProgressUpdate(WSError... values) {
			super.onProgressUpdate(values);
		}
		@Override
		protected Map<String,Object> doInBackground(Map<String, String>... params) {
			Map<String,Object> result = null;
			// With no network, no request is made: result stays null and hasException stays false,
			// so the user sees no_data.
			if(NetworkUtils.checkNet(mContext)){
				try {
					result  = service.getNoticeBean(params[0]);
				} catch (JSONException e) {
					hasException = true;
					e.printStackTrace();
				} catch (WSError e) {
					hasException = true;
					// The WSError goes through publishProgress; onProgressUpdate here only calls
					// super, so AsyncLoader decides what to show.
					publishProgress(e);
				}
			}
			return result;
		}
		@Override
		protected void onPostExecute(Map<String, Object> result) {
			if(result != null){
				// The result map uses the keys code, notice and message. Code 3801 carries a
				// NoticeBean and 3802 a message to show; any other code changes nothing on screen.
				if(result.get("code").equals(GlobalConstant.GET_NOTICE_INFO.CODE_3801)){//有资讯信息
					bean = (NoticeBean) result.get("notice");
					noticeDateTv.setText(bean.getNoticeDate());
					noticeTitleTv.setText(bean.getNoticeTitle());
					// The body goes through StringUtils.unEncode before loading, with a null base
					// URL and utf-8 encoding.
					wv.loadDataWithBaseURL(null, StringUtils.unEncode(bean.getNoticeContent()), "text/html", "utf-8",null);
				}else if(result.get("code").equals(GlobalConstant.GET_NOTICE_INFO.CODE_3802)){//无资讯信息
					ToastUtils.showToast(mContext, result.get("message").toString(), true);
				}
			}else{
				if(hasException){ //有异常
					ToastUtils.showToast(mContext, getResources().getString(R.string.system_error), true);
				}else{//没数据
					ToastUtils.showToast(mContext, getResources().getString(R.string.no_data), true);
				}
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(wv.canGoBack()) {
				wv.goBack(); 
				if (!wv.canGoBack()) {
	                    wv.loadDataWithBaseURL(null, StringUtils.unEncode(bean.getNoticeContent()), "text/html", "utf-8",null);
	            }
		    }else{
		    	finish();
		    }
			flag = true;
		}else{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	/**
	 * Downloads the image at source synchronously on the calling thread. It returns null if the
	 * URL or stream fails or the data cannot be decoded.
	 */
	Html.ImageGetter imgGetter = new Html.ImageGetter() {   
        @Override  
        public Drawable getDrawable(String source) {  
            Drawable drawable = null;  
            URL url;  
            try {  
                url = new URL(source);  
                InputStream in = url.openStream();
                try {
                    drawable = Drawable.createFromStream(in, "");  //获取网路图片  
                } finally {
                    // Closed in finally, so the stream is released even when decoding throws.
                    in.close();
                }
            } catch (Exception e) {  
                return null;  
            }  
            if (drawable == null) {
                return null;
            }
            // A Drawable starts with empty bounds, so without this it would take no space; here it
            // gets its intrinsic size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());  
            return drawable;  
        };  
    };  
}
