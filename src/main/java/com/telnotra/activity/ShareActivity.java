/*
 * Lets the user share a product to one of three social networks through UMSnsService and then asks
 * the server to award points for the share. init reads the product from the launching intent and
 * prepares the points request once. Each button click downloads the product image in the
 * background, turns it into PNG bytes and shares them along with the product name. When the share
 * finishes and a customer id is stored, GetShareIntegral posts the request, saves the new points
 * total and closes the screen.
 */
package com.telnotra.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.telnotra.R;
import com.telnotra.bean.ProductItemBean;
import com.telnotra.http.HttpRequestTool;
import com.telnotra.service.ShareService;
import com.telnotra.util.AsyncLoader;
import com.telnotra.util.GlobalConstant;
import com.telnotra.util.NetworkUtils;
import com.telnotra.util.ToastUtils;
import com.telnotra.util.WSError;
import com.umeng.api.sns.UMSNSException;
import com.umeng.api.sns.UMSnsService;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ShareActivity extends AbstractActivity implements View.OnClickListener {

    private RelativeLayout btnToTenc;
    private RelativeLayout btnToSina;
    private RelativeLayout btnToRenR;
    private Map<String, String> postParams;
    
    private ShareService shareService;
    private ProductItemBean bean;
    private String productName;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.share);
	init();
    }

    public void init() {
    	shareService = new ShareService();
    	// The launching intent must carry a ProductItemBean under "productItemBean"; its name and
    	// image path are used for every share.
    	bean = (ProductItemBean) getIntent().getExtras().getSerializable("productItemBean");
    	productName = bean.getProductName();
        btnToTenc = (RelativeLayout) findViewById(R.id.btnToTenc);
        btnToSina = (RelativeLayout) findViewById(R.id.btnToSina);
        btnToRenR = (RelativeLayout) findViewById(R.id.btnToRenR);
        btnToTenc.setOnClickListener(this);
        btnToSina.setOnClickListener(this);
        btnToRenR.setOnClickListener(this);
        
        // Built once and reused by each GetShareIntegral run; "-1" is the customerId used when
        // none is stored.
        postParams = new HashMap<String, String>();
        postParams.put("productId", bean.getProductId());
        postParams.put("customerId", sp.readString("customerId", "-1"));
        postParams.put("reason", "PHONE_SHARE_POINT");
        postParams.put("action", "changePoints");
        postParams.put("url", GlobalConstant.SHARE_PRODUCT.URL);
    }

    @Override
    public void onClick(final View view) {
	// 图片在后台读取(网络请求不能在主线程),读完后在主线程分享
	new AsyncLoader<Void, Void, byte[]>(true, mContext) {
	    private boolean noPicture = false;

	    @Override
	    protected byte[] doInBackground(Void... params) {
		BufferedInputStream bis = null;
		try {
		    // When the download yields no stream, the bundled sharepic.png asset is used instead.
		    // An IOException from either source sets noPicture and leaves bis null.
		    InputStream stream = HttpRequestTool
			    .getInputStreamFromUrl(GlobalConstant.IMAGE_BASEURL + bean.getProductImages());
		    if (stream == null) {
			bis = new BufferedInputStream(getAssets().open("sharepic.png"));
		    } else {
			bis = new BufferedInputStream(stream);
		    }
		} catch (MalformedURLException e) {
		    e.printStackTrace();
		} catch (IOException e) {
		    noPicture = true;
		}
		// If bmp ends up null, nothing is compressed and picture is an empty byte array, which is
		// still passed to the share call.
		Bitmap bmp = BitmapFactory.decodeStream(bis);
		try {
		    if (bis != null) {
			bis.close();
		    }
		} catch (IOException e) {
		}
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		if (bmp != null) {
		    // PNG is lossless, so the quality value of 100 does not change the output bytes.
		    bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		byte[] picture = stream.toByteArray();
		// The bitmap is recycled once its bytes have been copied out, since only the array is
		// returned.
		if (bmp != null && !bmp.isRecycled()) {
		    bmp.recycle();
		}
		return picture;
	    }

	    @Override
	    protected void onPostExecute(byte[] picture) {
		// A missing picture only adds a toast; the share still goes ahead.
		if (noPicture) {
		    ToastUtils.showToast(mContext, "没有找到对应的图片", true);
		}
		// view is the clicked button captured from onClick, so its id picks the network, and any
		// other id shares nothing.
		switch (view.getId()) {
		// 腾讯微博
		case R.id.btnToTenc:
		    UMSnsService.shareToTenc(mContext, picture, "数农商城: " + productName, new OcelluscallbackListener());
		    break;
		// 新浪微博
		case R.id.btnToSina:
		    UMSnsService.shareToSina(mContext, picture, "数农商城: " + productName, new OcelluscallbackListener());
		    break;
		// 人人网
		case R.id.btnToRenR:
		    UMSnsService.shareToRenr(mContext, picture, "数农商城: " + productName, new OcelluscallbackListener());
		    break;
		default:
		    break;
		}
	    }
	}.execute();
    }
    
    /**
     * On failure the screen closes at once. On success, points are requested only when a customer
     * id other than "-1" is stored; otherwise the screen stays open.
     */
    class OcelluscallbackListener implements UMSnsService.DataSendCallbackListener{

	@Override
	public void onDataSendFailedWithException(UMSNSException arg0, UMSnsService.SHARE_TO arg1) {
		mContext.finish();
	}

	@Override
	public void onDataSendFinished(UMSnsService.RETURN_STATUS arg0, UMSnsService.SHARE_TO arg1) {
		if(!sp.readString("customerId", "-1").equals("-1")){
			new GetShareIntegral(true,mContext).execute(postParams);
		}
	}
	
    }

    class GetShareIntegral extends AsyncLoader<Map<String, String>, WSError, Map<String, Object>> {

	/**
	 * Set when shareProuct throws, so onPostExecute shows system_error instead of no_data.
	 */
	private boolean hasException = false;

	public GetShareIntegral(boolean needProgressDialog, Activity activity) {
	    super(needProgressDialog, activity);
	}

	@Override
	protected void onProgressUpdate(WSError... values) {
	    super.onProgressUpdate(values);
	}

	@Override
	protected Map<String, Object> doInBackground(Map<String, String>... params) {

	    Map<String, Object> result = null;
	    if (NetworkUtils.checkNet(mContext)) {
		try {
		    result = shareService.shareProuct(params[0]);
		} catch (JSONException e) {
		    hasException = true;
		    e.printStackTrace();
		} catch (WSError e) {
		    hasException = true;
		    publishProgress(e);
		}
	    }
	    return result;
	}
	
	@Override
	protected void onPostExecute(Map<String, Object> result) {
	    if (result != null) {
			// Code 4001 means points were granted, and the returned points value is stored as
			// customerIntegral; code 4002 only shows the server message.
			if (result.get("code").equals(GlobalConstant.SHARE_PRODUCT.CODE_4001)) {
			    String integral = result.get("points").toString();
			    sp.addInteger("customerIntegral", Integer.parseInt(integral));
			    ToastUtils.showToast(mContext, result.get("message").toString(), true);
			}else if(result.get("code").equals(GlobalConstant.SHARE_PRODUCT.CODE_4002)){
				ToastUtils.showToast(mContext, result.get("message").toString(), true);
			}	
	    } else {
			if (hasException) {
			    ToastUtils.showToast(mContext, getResources().getString(R.string.system_error), true);
			} else {
			    ToastUtils.showToast(mContext, getResources().getString(R.string.no_data), true);
			}
	    }
	    // The screen closes whatever the outcome, including when there is no network or an error
	    // occurred.
	    mContext.finish();
	}
    }
}
