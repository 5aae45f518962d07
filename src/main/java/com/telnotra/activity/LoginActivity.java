/*
 * Signs a customer in, either with username and password or with a mobile number alone ("fast
 * login"). On start it also logs in automatically when sp holds a saved username and password
 * while customerId is still "-1". Every path gathers the cart's product ids, builds a parameter
 * map with action "login" and the login URL, and hands it to LoginTask, which calls
 * AccountService.login off the UI thread. On success LoginTask updates VIP prices through dmi,
 * copies the customer's fields into sp, then either returns RESULT_OK to the caller or opens
 * PersonalActivity. The fields flag, usernameStr, passwordStr and productList are set before the
 * task starts and read when it finishes.
 */
package com.telnotra.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnotra.R;
import com.telnotra.bean.CartItemBean;
import com.telnotra.bean.CustomerBean;
import com.telnotra.service.AccountService;
import com.telnotra.util.AsyncLoader;
import com.telnotra.util.GlobalConstant;
import com.telnotra.util.NativeMobileUtil;
import com.telnotra.util.NetworkUtils;
import com.telnotra.util.StringUtils;
import com.telnotra.util.ToastUtils;
import com.telnotra.util.WSError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 登陆
 */
public class LoginActivity extends AbstractActivity implements View.OnClickListener {

	private Button loginBt, registerBt;	// 登陆，注册
	private CheckBox rememberCb;	// 记住密码
	private EditText usernameEt, passwordEt,usermobileEt;	// 用户，密码，手机号
	/**
	 * Copied from the edit texts by validate(); onPostExecute saves these values, not the live
	 * field text, when remember is checked.
	 */
	private String usernameStr, passwordStr;
	private Map<String, String> postParams;
	private TextView forgetPassTv, titleTv;
	private AccountService service;
	/**
	 * Products whose ids are sent with the login; onPostExecute matches the server's cart items
	 * against this list, and every path makes it non-null before LoginTask starts.
	 */
	private List<CartItemBean> productList = null;
	private LinearLayout faseLoginLl;	// 快速登陆
	/**
	 * Comma-joined product ids; stays "" when there are no products, and keeps an earlier value if
	 * a later gathering finds none.
	 */
	private String productIds = "";
	private String fromPage  = "";
	/**
	 * "0" for password login and "1" for fast login; the automatic path never sets it, so it is
	 * null there.
	 */
	private String flag;
	/**
	 * Read in onCreate before init(), because init uses it to prefill the mobile field.
	 */
	private String selfPhoneNumber;
	/**
	 * From the "login_order" extra; when true, a successful login returns to the caller with
	 * RESULT_OK instead of opening PersonalActivity.
	 */
	private boolean loginOrder;	// 订单登陆

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mobileUtil = new NativeMobileUtil();
		// Must run before init(), which reads selfPhoneNumber.
		selfPhoneNumber = mobileUtil.getPhoneNumber(mContext);

		service = new AccountService();
		Intent intent = getIntent();
		loginOrder = intent.getBooleanExtra("login_order", false);
		fromPage = intent.getStringExtra("fromPage");
		// A stored customerId other than "-1" skips this path even when credentials are saved;
		// both branches inflate the same layout and call init().
		if (StringUtils.isNotBlankAndEmpty(sp.readString("username", "")) && StringUtils.isNotBlankAndEmpty(sp.readString("password", "")) && sp.readString("customerId", "-1").equals("-1")) {//已保存用户名和密码且未登录时自动登录
			setContentView(R.layout.login);
			init();
			// The "productList" extra takes precedence; the cart products for the stored
			// customerId are loaded from dmi only when the extra is absent or empty.
			if(getIntent().getSerializableExtra("productList") != null){
				productList = (List<CartItemBean>) getIntent().getSerializableExtra("productList");
			}
			if (productList != null && productList.size() > 0) {
				StringBuffer sb = new StringBuffer();
				for (CartItemBean bean : productList) {
					sb.append(bean.getProduct_id() + ",");
				}
				// Drops the trailing comma: ids 12 and 34 build "12,34," and become "12,34".
				productIds = sb.substring(0, sb.length() - 1);
			} else {
                productList = dmi.getAllCartProduct(sp.readString("customerId", "-1"));
                // A null result becomes an empty list so the loops in onPostExecute can iterate
                // it.
                productList = productList == null ? new ArrayList<CartItemBean>() : productList;
                if (productList.size() > 0) {
                    StringBuffer sb = new StringBuffer();
                    for (CartItemBean bean : productList) {
                        sb.append(bean.getProduct_id() + ",");
                    }
                    productIds = sb.substring(0, sb.length() - 1);
                }
            }
            // The fields only display the saved credentials; the request below reads them from sp
            // directly.
            usernameEt.setText(sp.readString("username", ""));
            passwordEt.setText(sp.readString("password", ""));
            // Unlike the button paths, no "fastLogin" entry is sent and flag stays null, so
            // onPostExecute stores no credentials again.
            postParams = new HashMap<String, String>();
			postParams.put("productIds", productIds);
			postParams.put("username", sp.readString("username", ""));
			postParams.put("password", sp.readString("password", ""));
			postParams.put("action", "login");
			postParams.put("url", GlobalConstant.LOGIN.URL);
			new LoginTask(true, mContext).execute(postParams);
		} else {
			setContentView(R.layout.login);
			init();
		}
	}

	public void init() {
		registerBt = (Button) findViewById(R.id.registerBt);
		registerBt.setOnClickListener(this);
		
		loginBt = (Button) findViewById(R.id.loginBt);
		loginBt.setOnClickListener(this);
		
		passwordEt = (EditText) findViewById(R.id.passwordEt);
		
		usernameEt = (EditText) findViewById(R.id.usernameEt);
		
		usermobileEt = (EditText) findViewById(R.id.usermobileEt);
		
		// The stored customerName goes to the mobile field if it looks like a mobile number,
		// otherwise to the username field.
		if (StringUtils.isMobilephone(sp.readString("customerName", ""))) {
			usermobileEt.setText(sp.readString("customerName", ""));
		} else {
			usernameEt.setText(sp.readString("customerName", ""));
		}
		// The default is the field's current text, so when nothing is stored under "usermobile"
		// the value taken from customerName remains.
		usermobileEt.setText(sp.readString("usermobile", usermobileEt.getText().toString()));	// 快速登录时记住的手机号
		
		rememberCb = (CheckBox) findViewById(R.id.rememberCb);
		
		faseLoginLl = (LinearLayout) findViewById(R.id.fastLoginLl);
		
		titleTv = (TextView) findViewById(R.id.titleTv);
		titleTv.setText("用户登录");

		forgetPassTv = (TextView) findViewById(R.id.forgetPassTv);
		// Html.fromHtml renders the text underlined.
		forgetPassTv.setText(Html.fromHtml("<u>忘记密码?</u>"));
		forgetPassTv.setOnClickListener(this);
		
		//能取到本机手机号时自动填入
		if(StringUtils.isNotBlankAndEmpty(selfPhoneNumber) && StringUtils.isMobilephone(selfPhoneNumber)){
				// This runs last, so a valid device number overrides both stored values.
				usermobileEt.setText(selfPhoneNumber);
		}
		faseLoginLl.setOnClickListener(this);
	}

	/**
	 * 验证账号密码
	 * 
	 * @return
	 */
	public boolean validate() {
		// Only the first empty field gets a toast; returns true only when both are non-blank, and
		// usernameStr and passwordStr are updated either way.
		boolean isValid = false;
		usernameStr = usernameEt.getText().toString();
		passwordStr = passwordEt.getText().toString();
		if (!StringUtils.isNotBlankAndEmpty(usernameStr)) {
			ToastUtils.showToast(mContext, "用户名不能为空", true);
		} else if (!StringUtils.isNotBlankAndEmpty(passwordStr)) {
			ToastUtils.showToast(mContext, "密码不能为空", true);
		} else {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * Always returns true.
	 */
	public boolean isNativePhone() {
		return true;
	}

	@Override
	public void onClick(View v) {
		Intent addIntent = null;
		// Password login; flag "0" tells onPostExecute it may save the username and password.
		if ((loginBt.getId() == v.getId())) {
			flag = "0";
			if (validate()) {
				// The "productList" extra wins; otherwise a productList that is already non-empty
				// from an earlier attempt is reused, and only a null or empty one triggers a load
				// from dmi.
				if(getIntent().getSerializableExtra("productList") != null){
					productList = (List<CartItemBean>) getIntent().getSerializableExtra("productList");
				}
				if (productList != null && productList.size() > 0) {
					StringBuffer sb = new StringBuffer();
					for (CartItemBean bean : productList) {
						sb.append(bean.getProduct_id() + ",");
					}
					productIds = sb.substring(0, sb.length() - 1);
				} else {
	                productList = dmi.getAllCartProduct(sp.readString("customerId", "-1"));
	                productList = productList == null ? new ArrayList<CartItemBean>() : productList;
	                if (productList.size() > 0) {
	                    StringBuffer sb = new StringBuffer();
	                    for (CartItemBean bean : productList) {
	                        sb.append(bean.getProduct_id() + ",");
	                    }
	                    productIds = sb.substring(0, sb.length() - 1);
	                }
	            }
				postParams = new HashMap<String, String>();
				postParams.put("username", usernameStr);
				postParams.put("password", passwordStr);
				postParams.put("fastLogin", flag);
				postParams.put("productIds", productIds);
				postParams.put("action", "login");
				postParams.put("url", GlobalConstant.LOGIN.URL);
				new LoginTask(true, mContext).execute(postParams);
			}
		} else if (v.getId() == registerBt.getId()) {
			addIntent = new Intent(mContext, RegisterActivity.class);
			startActivity(addIntent);
			// finish() keeps this screen off the back stack while registering.
			finish();
		} else if (v.getId() == forgetPassTv.getId()) {
			addIntent = new Intent(mContext, ForgotPasswordActivity.class);
			startActivity(addIntent);
			// Also finishes this screen before the password recovery screen shows.
			finish();
		}else if(v.getId() == R.id.fastLoginLl){//快速登陆
			// flag "1" makes onPostExecute store the mobile number rather than the credentials
			// when remember is checked.
			flag = "1";
			// A null or blank mobile field only shows a toast and sends nothing.
			if (usermobileEt.getText() != null && !usermobileEt.getText().toString().trim().equals("")) {
			    // The check runs before the prefix is stripped, so it sees any "86" or "+86" as
			    // typed.
			    if (!StringUtils.isMobilephone(usermobileEt.getText().toString().trim())) {
			        ToastUtils.showToast(mContext, "请填写正确的手机号码", true);
                    return;
                }
				postParams = new HashMap<String, String>();
				
				String mobileStr = usermobileEt.getText().toString().trim();
                // For "+86" followed by 11 digits, indexOf("86") is 1, so substring(3) leaves the
                // 11 digits; for a leading "86" it is substring(2).
                if (mobileStr.startsWith("86") || mobileStr.startsWith("+86")){
                    mobileStr = mobileStr.substring(mobileStr.indexOf("86") + 2);
                }
				
				//取产品IDS
				if(getIntent().getSerializableExtra("productList") != null){
					productList = (List<CartItemBean>) getIntent().getSerializableExtra("productList");
				}
				if (productList != null && productList.size() > 0) {
					StringBuffer sb = new StringBuffer();
					for (CartItemBean bean : productList) {
						sb.append(bean.getProduct_id() + ",");
					}
					productIds = sb.substring(0, sb.length() - 1);
				} else {
	                productList = dmi.getAllCartProduct(sp.readString("customerId", "-1"));
	                productList = productList == null ? new ArrayList<CartItemBean>() : productList;
	                if (productList.size() > 0) {
	                    StringBuffer sb = new StringBuffer();
	                    for (CartItemBean bean : productList) {
	                        sb.append(bean.getProduct_id() + ",");
	                    }
	                    productIds = sb.substring(0, sb.length() - 1);
	                }
	            }
				// The stripped number is sent as both username and usermobile, with no password.
				postParams.put("username", mobileStr);
				postParams.put("usermobile", mobileStr);
				postParams.put("fastLogin", flag);
				postParams.put("productIds", productIds);
				postParams.put("action", "login");
				postParams.put("url", GlobalConstant.LOGIN.URL);
				new LoginTask(true, mContext).execute(postParams);
				
			}else{
				ToastUtils.showToast(mContext, "没有获取到手机的号码", true);
			}
		}

	}

	/**
	 * Runs AccountService.login with the first parameter map in the background and acts on the
	 * returned map in onPostExecute.
	 */
	public class LoginTask extends AsyncLoader<Map<String, String>, WSError, Map<String, Object>> {

		/**
		 * Set when login threw, so a null result can be told apart from a skipped call.
		 */
		private boolean hasException = false;

		public LoginTask(boolean needProgressDialog, Activity activity) {
			super(needProgressDialog, activity);
		}

		@Override
		protected void onProgressUpdate(WSError... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected Map<String, Object> doInBackground(Map<String, String>... params) {
			// With no network, login is not attempted and null is returned with hasException
			// false, which onPostExecute reports as no_data.
			if (NetworkUtils.checkNet(mContext)) {
				try {
					return service.login(params[0]);
				} catch (JSONException e) {
					hasException = true;
					e.printStackTrace();
				} catch (WSError e) {
					hasException = true;
					// The WSError goes to onProgressUpdate, which only defers to AsyncLoader.
					publishProgress(e);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			if (result != null) {
				// CODE_101 is success and CODE_102 shows the server message; any other code shows
				// nothing.
				if (result.get("code").equals(GlobalConstant.LOGIN.CODE_101)) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					CustomerBean bean = (CustomerBean) result.get("customerBean");
					List<CartItemBean> carItemBeanList = (List<CartItemBean>) result.get("cartProductMap");
					// For each server cart item whose product id matches one in productList,
					// dmi.updateVipPrice stores the server's VIP price under the new customerId.
					if (carItemBeanList.size() > 0) {
						for (CartItemBean carBean : carItemBeanList) {
							for (CartItemBean beanTemp : productList) {
								if (carBean.getProduct_id().equals(beanTemp.getProduct_id())) {
									dmi.updateVipPrice(carBean.getProductVipPrice(), carBean.getProduct_id(), bean.getCustomerId());
								}
							}
						}
					}
					// With the box unchecked, neither credentials nor mobile number are stored.
					if (rememberCb != null && rememberCb.isChecked()) {
						if ("0".equals(flag)) {	// 自动登录时flag为空，已保存的账号无需再存
							sp.addString("password", passwordStr);
							sp.addString("username", usernameStr);
						}else if("1".equals(flag)){
							sp.addString("usermobile", usermobileEt.getText().toString());
						}
					}
					// Storing a real customerId turns off the automatic login in onCreate, which
					// runs only while this is "-1".
					sp.addString("customerId", bean.getCustomerId());
					sp.addString("customerName", bean.getCustomerName());
					sp.addString("customerMobile", bean.getMobilePhone());
					sp.addString("customerLevel", bean.getLevel());
					sp.addString("customerBalance", bean.getBalance());
					// getIntegral, getSignCoin and getIsVip must hold integer strings; otherwise
					// Integer.parseInt throws before signDate is removed and before the screen
					// moves on.
					sp.addInteger("customerIntegral", Integer.parseInt(bean.getIntegral()));
					sp.addInteger("customerSigncoin", Integer.parseInt(bean.getSignCoin()));
					sp.addInteger("isVip", Integer.parseInt(bean.getIsVip()));
					sp.addString("exchangeScale", bean.getExchangeScale());
					sp.remove("signDate");
					if (loginOrder) {
						// total_vip_value is the first returned cart item's VIP price, passed only
						// when fromPage is "product".
						if(carItemBeanList.size() > 0 && "product".equals(fromPage)){
							intent.putExtra("total_vip_value", carItemBeanList.get(0).getProductVipPrice());
						}
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						setResult(RESULT_OK, intent);
						finish();
					} else {
						intent.setClass(mContext, PersonalActivity.class);
						bundle.putSerializable("customerBean", bean);
						intent.putExtras(bundle);
						startActivity(intent);
						overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
						finish();
					}
					// The server's message is shown on both success paths.
					ToastUtils.showToast(mContext, result.get("message").toString(), true);
				} else if (result.get("code").equals(GlobalConstant.LOGIN.CODE_102)) {
					ToastUtils.showToast(mContext, result.get("message").toString(), true);
				}
			} else {
				// hasException picks system_error for a thrown error and no_data for the
				// no-network case.
				if (hasException) {
					ToastUtils.showToast(mContext, getResources().getString(R.string.system_error), true);
				} else {
					ToastUtils.showToast(mContext, getResources().getString(R.string.no_data), true);
				}
			}
		}

	}

}
