/*
 * Shows the detail page for one product whose id comes from the productId extra. A background
 * GetProductMoreInfoTask fetches the detail through ProductItemService, fills the parameter text
 * views and loads the product's instruction HTML into the WebView. A radio group switches between
 * the WebView and the parameter panel. The back key walks the WebView history before closing, and
 * downloads from the page are passed to the system as a view intent. The share button forwards the
 * fetched bean, with the image path from the intent, to ShareActivity, so it does nothing until
 * the detail has loaded.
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
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telnotra.R;
import com.telnotra.bean.ProductItemBean;
import com.telnotra.service.ProductItemService;
import com.telnotra.util.AsyncLoader;
import com.telnotra.util.GlobalConstant;
import com.telnotra.util.NetworkUtils;
import com.telnotra.util.StringUtils;
import com.telnotra.util.ToastUtils;
import com.telnotra.util.WSError;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 产品的更多信息
 */
public class ProductMoreInfoActivity extends AbstractActivity implements View.OnClickListener{

	private RadioGroup group;
	private LinearLayout parameterInfoLl;
	private WebView wv;
	private TextView productNumTv;
	private TextView productPriceTv;		//产品价格
	private TextView productInfoTv;			//产品简介
	private TextView productRawMaterialsTv;	//产品原材料
	private Button shareBt;				
	
	private TextView productNumberTv;			//货号
	private TextView weightTv;
	private TextView prickleTv;				
	private TextView productIntegralTv;		//赠送积分
	private TextView addressTv;				//产地
	private TextView bandTv;				//品牌
	private TextView qualityGuaranteePeriodTv;	//保质期
	private TextView standardTv;
	
	private Intent intent;
	private String productId;
	private Map<String, String> postParams;
	private ProductItemService productService;
	private ProductItemBean bean;
	
	private String productInstructionInfo;	//产品说明内容
	/**
	 * Replaced in init by the productImagePath extra, which is null if that extra is missing.
	 */
	private String imagePath = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_moreinfo);
		init();
	}
	
	public void init(){
		
		wv=(WebView) findViewById(R.id.webView1);
        wv.requestFocus();
		
		/* WebSettings是一个管理WebView的类 */  
        WebSettings set = wv.getSettings();  
         /* 设置WebView属性，能够执行Javascript脚本 */  
        set.setJavaScriptEnabled(true);  
       
        // Built-in zoom controls and a medium default zoom let the user scale the fetched
        // instruction HTML.
        wv.getSettings().setBuiltInZoomControls(true);//support zoom  

        wv.getSettings().setSupportZoom(true);

        wv.getSettings().setDefaultTextEncodingName("utf-8");
        wv.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);         
        wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);             

        wv.setWebViewClient(new WebViewClient(){  
        	// One dialog per page load: onPageStarted dismisses the previous page's dialog before
        	// showing a new one, and onPageFinished or onReceivedError dismisses it.
        	ProgressDialog dialog = null;  
            @Override  
            public void onPageFinished(WebView view, String url) {  
                super.onPageFinished(view, url);  
                dialog.dismiss();  
            }  
              
            @Override  
            public void onPageStarted(WebView view, String url, Bitmap favicon) {  
                super.onPageStarted(view, url, favicon); 
                if(dialog != null) dialog.dismiss();// 上一页的加载框
                dialog = new ProgressDialog(mContext);
                dialog.setMessage("loading...");
                dialog.show();
              
            }  
              
            @Override  
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) { 
            	dialog.dismiss();
                // The WebView's error description is appended to the apology text in the toast.
                Toast.makeText(mContext, "对不起!" + description, Toast.LENGTH_LONG).show();  
          
            }  
        });           
        
        wv.setDownloadListener(new MyWebViewDownLoadListener());
        
		intent = getIntent();
		productId = intent.getStringExtra("productId");
		productService=new ProductItemService();
		
		// The layout's home button is reused as this screen's share button.
		shareBt = (Button) findViewById(R.id.homeBt);
		shareBt.setText("分享");
		shareBt.setVisibility(View.VISIBLE);
		shareBt.setOnClickListener(this);
		
		imagePath = intent.getStringExtra("productImagePath");
		
		parameterInfoLl = (LinearLayout) findViewById(R.id.parameterInfoLl);
		
		productNumberTv = (TextView) findViewById(R.id.productNumberTv);
		weightTv = (TextView) findViewById(R.id.weightTv);
		prickleTv = (TextView) findViewById(R.id.prickleTv);
		productIntegralTv = (TextView) findViewById(R.id.productIntegralTv);
		addressTv = (TextView) findViewById(R.id.addressTv);
		bandTv = (TextView) findViewById(R.id.bandTv);
		qualityGuaranteePeriodTv = (TextView) findViewById(R.id.qualityGuaranteePeriodTv);
		standardTv = (TextView) findViewById(R.id.standardTv);
		productRawMaterialsTv = (TextView) findViewById(R.id.productRawMaterialsTv);
		productNumTv = (TextView) findViewById(R.id.productNumTv);
		productPriceTv = (TextView) findViewById(R.id.productPriceTv);
		productInfoTv = (TextView) findViewById(R.id.productInfoTv);
		
		group = (RadioGroup) findViewById(R.id.productDetailInfoGroup);
		group.setOnCheckedChangeListener(productDetailListener);
		
		postParams = new HashMap<String, String>();
		// The request carries the product id plus the action and url entries.
		postParams.put("productId", productId);
		postParams.put("action","getProductMoreInfo");
		postParams.put("url", GlobalConstant.GET_PRODUCT_MORE_INFO.URL);
		
		// The detail is requested once, with a progress dialog, and the page then holds whatever
		// that single response set.
		new GetProductMoreInfoTask(true,mContext).execute(postParams);
	}
	
	

	public RadioGroup.OnCheckedChangeListener productDetailListener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			
			// checkedId picks which pane is visible; this listener always hides the WebView when
			// it shows the parameter panel, and the reverse.
			switch(checkedId){
				case R.id.productDetailInfo:
					parameterInfoLl.setVisibility(View.GONE);
					wv.setVisibility(View.VISIBLE);
					break;
				case R.id.productParameterInfo:
					parameterInfoLl.setVisibility(View.VISIBLE);
					wv.setVisibility(View.GONE);
					break;
			}
		}
	};
	
	/**
	 * Fetches an image for Html from its URL on the calling thread and sizes it to 150 by 150
	 * pixels. An exception while opening the URL or reading the stream returns null instead.
	 */
	Html.ImageGetter imgGetter = new Html.ImageGetter() {

		public Drawable getDrawable(String source) {
			Drawable drawable = null;
			URL url;
			try {
				url = new URL(source);
				drawable = Drawable.createFromStream(url.openStream(), "");
			} catch (Exception e) {
				return drawable;
			}
			drawable.setBounds(0, 0, 150,150);
			return drawable;
		}
	};
	//商品介绍内容
	public class GetProductMoreInfoTask extends AsyncLoader<Map<String, String>, WSError, Map<String, Object>> {

		/**
		 * Set when the service threw, which separates a failure from the null returned when there
		 * is no network.
		 */
		private boolean hasException = false;
		
		public GetProductMoreInfoTask(boolean needProgressDialog, Activity activity) {
			super(needProgressDialog, activity);
		}
	
		@Override
		protected void onProgressUpdate(WSError... values) {
			super.onProgressUpdate(values);
		}
	
		@Override
		protected Map<String, Object> doInBackground(Map<String, String>... params) {
			Map<String, Object> productDetailMap = null;
			if (NetworkUtils.checkNet(mContext)) {
				try {
					productDetailMap = productService.getProductDetailBean(params[0]);
				} catch (JSONException e) {
					hasException = true;
					e.printStackTrace();
				} catch (WSError e) {
					hasException = true;
					this.publishProgress(e);
				}
			}
			return productDetailMap;
		}
		
		@Override
		protected void onPostExecute(Map<String, Object> productDetailMap) {
			if (productDetailMap != null) {
				// CODE_4101 carries the detail bean; CODE_4102 carries only a message for a toast.
				if(productDetailMap.get("code").equals(GlobalConstant.GET_PRODUCT_MORE_INFO.CODE_4101)){
					bean = (ProductItemBean) productDetailMap.get("productDetailBean");
					// The instruction HTML is kept in a field because onKeyDown loads it again
					// when the WebView history runs out.
					productInstructionInfo = bean.getProductInstructionInfo();
					//设置页面商品信息
					productPriceTv.setText(String.format("%.2f", Float.parseFloat(bean.getProductPrice())));
					// The product number fills both the header and the parameter panel.
					productNumTv.setText(bean.getProductNumber());
					productNumberTv.setText(bean.getProductNumber());
					weightTv.setText(bean.getWeight());
					prickleTv.setText(bean.getPrickle());
					productIntegralTv.setText(bean.getProductIntegral());
					addressTv.setText(bean.getAddress());
					bandTv.setText(bean.getBand());
					qualityGuaranteePeriodTv.setText(bean.getQualityGuaranteePeriod());
					standardTv.setText(bean.getStandard());
					productRawMaterialsTv.setText(bean.getProductRawMaterials());
					
					productInfoTv.setText(bean.getProductInfo());
					
					// With a null base URL and the text/html type, the markup returned by
					// StringUtils.unEncode is loaded as a page of its own.
					wv.loadDataWithBaseURL(null, StringUtils.unEncode(productInstructionInfo),"text/html","utf-8", null);
				} else if(productDetailMap.get("code").equals(GlobalConstant.GET_PRODUCT_MORE_INFO.CODE_4102)){
					ToastUtils.showToast(mContext, productDetailMap.get( "message").toString(), true);
				}
			} else if (hasException) {
				ToastUtils.showToast(mContext, getResources().getString(R.string.system_error), true);
			} else {
				ToastUtils.showToast(mContext, getResources().getString(R.string.no_data), true);
			}
		}
	}

	/**
	 * 捕获手机按键返回键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key always returns true here, so the default back handling never runs: the
		// WebView steps back first, and the activity finishes only when there is no history left.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {   
            if (wv.canGoBack()) {   
                wv.goBack();  
                // After stepping back to the first entry, the instruction HTML is loaded again so
                // that entry shows the product text.
                if(!wv.canGoBack()){
                	wv.loadDataWithBaseURL(null, StringUtils.unEncode(productInstructionInfo),"text/html","utf-8", null);
                }
            } else {   
               finish();
            }   
            return true;   
        }else{   
            return super.onKeyDown(keyCode, event);   
        } 
	}
	
	//下载链接交给系统打开
	private class MyWebViewDownLoadListener implements DownloadListener {  
		  
        @Override  
        public void onDownloadStart(String url, String userAgent,  
                String contentDisposition, String mimetype, long contentLength) {  
        	// Any download URL is opened with a system ACTION_VIEW intent instead of inside the
        	// WebView.
        	Uri uri = Uri.parse(url);  
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
            startActivity(intent); 
            overridePendingTransition(R.anim.alpha_enter,R.anim.alpha_exit);
        }  
    } 
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.homeBt:
			if(bean == null) return;// 详情尚未取到
			Intent intent = new Intent(mContext,ShareActivity.class);
			Bundle bundle = new Bundle();
			// The image path and id from this screen's intent are written onto the bean before it
			// is serialized into the bundle for ShareActivity.
			bean.setProductImages(imagePath);
			bean.setProductId(productId);
			bundle.putSerializable("productItemBean", bean);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.alpha_enter,R.anim.alpha_exit);
			break;
		}
	}
}
