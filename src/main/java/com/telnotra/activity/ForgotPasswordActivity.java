/*
 * Requests a password retrieval for a username and email. Submit reads both fields through
 * validate, which stops at the first problem with a toast. It then builds a retrievePassword
 * request map and runs ForgotPasswordTask. The task's onPostExecute shows the server message for
 * codes 4701 and 4702, or a system_error or no_data message when nothing came back.
 */
package com.telnotra.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.telnotra.R;
import com.telnotra.service.AccountService;
import com.telnotra.util.AsyncLoader;
import com.telnotra.util.GlobalConstant;
import com.telnotra.util.NetworkUtils;
import com.telnotra.util.StringUtils;
import com.telnotra.util.ToastUtils;
import com.telnotra.util.WSError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ForgotPasswordActivity extends AbstractActivity{

	private AccountService	service;
	
	private EditText	usernameEt, emailEt;
	
	private Button		submitBt;
	
	private String		usernameStr, emailStr;
	
	private Map<String, String>	postParams;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android requires window features to be
		// requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.forget_password);
		init();
	}

	public void init() {
		service = new AccountService();
		
		usernameEt = (EditText) findViewById(R.id.usernameEt);
		emailEt = (EditText) findViewById(R.id.emailEt);
		
		submitBt = (Button) findViewById(R.id.submitBt);
		submitBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (validate()) {
					postParams = new HashMap<String, String>();
					postParams.put("username", usernameStr);
					postParams.put("email", emailStr);
					postParams.put("action", "retrievePassword");
					postParams.put("url", GlobalConstant.FORGOT_PASSWORD.URL);
					new ForgotPasswordTask(true, mContext).execute(postParams);
				}
			}
		});
	}
	
	/**
	 * Checks in order that the username is present, the email is present and the email is well
	 * formed. A filled username with email "abc" passes the first two checks and fails the format
	 * check. result stays false unless all three pass.
	 */
	public boolean validate() {
		boolean result = false;
		
		usernameStr	= usernameEt.getText().toString();
		emailStr	= emailEt.getText().toString();
		
		if (!StringUtils.isNotBlankAndEmpty(usernameStr)) {
			ToastUtils.showToast(mContext, "用户名不能为空", true);
			
		} else if (!StringUtils.isNotBlankAndEmpty(emailStr)) {
			ToastUtils.showToast(mContext, "邮箱不能为空", true);
			
		} else if (!StringUtils.isEmail(emailStr)) {
			ToastUtils.showToast(mContext, "Email的格式不正确", true);
		} else {
			result = true;
		}
		
		return result;
	}
	
	public class ForgotPasswordTask
	extends
	AsyncLoader<Map<String, String>, WSError, Map<String, Object>> {
		private boolean hasException = false;

		public ForgotPasswordTask(boolean needProgressDialog, Activity activity) {
			super(needProgressDialog, activity);
		}

		@Override
		protected void onProgressUpdate(WSError... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected Map<String, Object> doInBackground(
				Map<String, String>... params) {
			// No network means a null result with hasException false, shown as no_data.
			if(NetworkUtils.checkNet(mContext)) {
				try {
					return service.retrievePassword(params[0]);
				} catch (JSONException e) {
					hasException = true;
					e.printStackTrace();
				} catch (WSError e) {
					hasException = true;
					// The WSError is handed to onProgressUpdate, which defers to AsyncLoader.
					this.publishProgress(e);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			if (result != null) {
				// Both known codes show the server message the same way; other codes show nothing,
				// and the screen stays open.
				if (result.get("code").equals(GlobalConstant.FORGOT_PASSWORD.CODE_4701)) {
					ToastUtils.showToast(mContext, result.get("message").toString(),
							true);
				} else if (result.get("code").equals(GlobalConstant.FORGOT_PASSWORD.CODE_4702)) {
					ToastUtils.showToast(mContext, result.get("message").toString(),
							true);
				}
			} else {
				if (hasException)
					ToastUtils.showToast(mContext,
							getResources().getString(R.string.system_error), true);
				else
					ToastUtils.showToast(mContext,
							getResources().getString(R.string.no_data), true);
			}
		}
	}
}
