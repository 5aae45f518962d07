/*
 * Lets the user send a question about one product. init fills the screen from the launching
 * intent's "productId" and "productName" extras. Each tap on submit copies both text fields into
 * typeStr and contentStr, builds a parameter map and runs SubmitConsultTask. The task calls
 * ConsultsService.submitConsult off the UI thread, then on the UI thread either returns to
 * ProductInfoActivity for the same product or shows a toast. The click handler and the task share
 * the fields, so the task posts what was read at the last tap.
 */
package com.telnotra.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telnotra.R;
import com.telnotra.service.ConsultsService;
import com.telnotra.util.AsyncLoader;
import com.telnotra.util.GlobalConstant;
import com.telnotra.util.NetworkUtils;
import com.telnotra.util.ToastUtils;
import com.telnotra.util.WSError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class SubmitConsultActivity extends AbstractActivity {
	
	/**************************变量成员*********************************/
	
	private String productId = "";         //商品id
	/**
	 * Starts as the "productName" extra, but validateData replaces it with the full typeSp text,
	 * which carries the "[咨询]" prefix added in init.
	 */
	private String typeStr;                //咨询类型
	private String contentStr;             //咨询主体内容
	private Map<String,String> postParams;
	private EditText typeSp;
	private EditText contentEt;
	private Button submitBt;
	private ConsultsService service;
	private TextView titleTv;

	
	
	/***************************重写方法********************************/
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submit_consult);
		init();
	}
	
	/***************************自定义方法*****************************/
	
	public void init(){
		// A missing extra makes getStringExtra return null, which replaces the "" default and is
		// later sent as the "productId" parameter.
		productId = getIntent().getStringExtra("productId");
		typeStr = getIntent().getStringExtra("productName");
		service = new ConsultsService();
		contentEt = (EditText)findViewById(R.id.contentEt);
		typeSp  = (EditText)findViewById(R.id.typeSp);
		// For example, productName "Apple" shows "[咨询]Apple". Because validateData reads this
		// field back, the submitted type keeps that prefix unless the user edits it.
		typeSp.setText("[咨询]"+typeStr);
		titleTv = (TextView)findViewById(R.id.titleTv);
		titleTv.setText("咨询");
		
		submitBt = (Button)findViewById(R.id.submitBt);
		submitBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(validateData()){
					// A new map is built on each tap, so nothing from an earlier submission
					// carries over. The "action" and "url" entries travel in the same map as the
					// form values, which is the service's single argument.
					postParams = new HashMap<String, String>();
					postParams.put("productId", productId);
					// sp comes from AbstractActivity. With no stored customerId an empty string is
					// sent.
					postParams.put("customerId", sp.readString("customerId",""));
					postParams.put("type", typeStr);
					postParams.put("content", contentStr);
					postParams.put("action", "submitConsult");
					postParams.put("url", GlobalConstant.SUBMIT_CONSULT.URL);
					new SubmitConsultTask(true,mContext).execute(postParams);
				}
				
			}
		});
	}
	
	/**
	 * Always returns true. It only snapshots the two fields, so empty content is still submitted.
	 */
	public boolean validateData(){
		typeStr = typeSp.getText().toString();
		contentStr = contentEt.getText().toString();
		return true;
	}
	
	public class SubmitConsultTask extends AsyncLoader<Map<String, String>, WSError, Map<String, Object>> {
		/**
		 * Both failure paths return null. Only a caught exception sets this flag, and that picks
		 * the system_error toast over no_data in onPostExecute.
		 */
		private boolean hasException = false;

		public SubmitConsultTask(boolean needProgressDialog,
				Activity activity) {
			super(needProgressDialog, activity);
		}

		@Override
		protected void onProgressUpdate(WSError... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected Map<String, Object> doInBackground(
				Map<String, String>... params) {
			// With no network nothing is called and null is returned while hasException stays
			// false, which leads to the no_data toast.
			if (NetworkUtils.checkNet(mContext)) {

					try {
						return service.submitConsult(params[0]);
					} catch (JSONException e) {
						hasException = true;
						e.printStackTrace();
					} catch (WSError e) {
						hasException = true;
						// The WSError is published as progress. onProgressUpdate here only calls
						// super, so any display of it belongs to AsyncLoader.
						publishProgress(e);
					}

			}
			return null;
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			if (null != result) {
				// Only CODE_1501 and CODE_1502 are handled. Any other code gives the user no
				// feedback.
				if (result.get("code").equals(GlobalConstant.SUBMIT_CONSULT.CODE_1501)) {
					Intent consultIntent = new Intent(mContext,ProductInfoActivity.class);
					// On success this returns to the product page for the same productId, closing the
					// screens above it. The toast follows the transition, so it shows over the new screen.
					consultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					consultIntent.putExtra("productId", productId);
					startActivity(consultIntent);
					SubmitConsultActivity.this.overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
					ToastUtils.showToast(mContext,result.get("message").toString(), true);
				} else if (result.get("code").equals(GlobalConstant.SUBMIT_CONSULT.CODE_1502)) {
					ToastUtils.showToast(mContext,result.get("message").toString(), true);
				}
			} else{
				if(hasException){
					ToastUtils.showToast(mContext,getResources().getString(R.string.system_error), true);
				}else{
					ToastUtils.showToast(mContext,getResources().getString(R.string.no_data), true);
				}
			}
		}

	}
}
