/*
 * Drives the registration screen, which has two paths. The full form (username, email, password
 * twice, captcha) is submitted by registerBt once validate passes. The fast path registers with
 * the device's phone number and a separate captcha. Both click handlers build postParams, attach
 * the comma-joined product ids of the current cart and run RegisterTask, which calls
 * AccountService off the main thread. On a success code the task saves the returned customer
 * details, writes vip prices for matching cart items, opens PersonalActivity and closes this
 * screen.
 */
package com.telnotra.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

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

public class RegisterActivity extends AbstractActivity {
	private EditText usernameEt;
	private EditText emailEt;
	private EditText passwordEt,passwordConfirmEt,userMobileEt;
	private EditText verifiCodeEt,verifiCodeFastEt;
	private CheckBox agreeCb ,showPasswordCb;
	private Button registerBt;
	private LinearLayout faseRegistBt;
    private AccountService service;
    
    /**
     * Snapshots of the form inputs taken by validate; the register click handler reads them right
     * after, so validate has to run before the map is built.
     */
    private String usernameStr,verifiCodeStr,verifiCodeFastStr;
    private String emailStr;
    private String passwordStr,passwordConfirmStr;
    
    /**
     * Cart items whose ids are sent with the request; loaded on the first submit when empty and
     * reused afterwards, and RegisterTask matches returned vip prices against it.
     */
    private List<CartItemBean> productList = null;
    /**
     * Built anew by each click handler and read again in RegisterTask.onPostExecute, where its
     * fastRegist value decides the bean's fastLogin flag.
     */
    private Map<String, String> postParams;
    /**
     * Stays "" while no cart item is found, and is only overwritten when at least one item is
     * present.
     */
    private String productIds = "";
    private String selfPhoneNumber;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		init();
	}
	
	
	public void init(){
		mobileUtil = new NativeMobileUtil();
		// Used only to prefill userMobileEt below; the fast path checks the field's text, not this
		// value.
		selfPhoneNumber = mobileUtil.getPhoneNumber(mContext);
		faseRegistBt = (LinearLayout)findViewById(R.id.fastRegistLl);
		service = new AccountService();
		registerBt = (Button) findViewById(R.id.registerBt);
		registerBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Besides checking, validate copies the field texts into usernameStr and the other
				// string fields that are put into postParams below.
				if(validate()){
					postParams = new HashMap<String, String>();
					// Joins product ids with commas and then cuts the trailing one: ids 3 and 7
					// give "3,7," and then "3,7". When no list is cached, it is loaded for the
					// stored customerId with "-1" as the default, and a null result becomes an
					// empty list so the size check cannot throw.
					if(productList != null && productList.size() > 0){
						StringBuffer sbuff = new StringBuffer();
						for(CartItemBean bean : productList){
							sbuff.append(bean.getProduct_id() + ",");
						}
						productIds = sbuff.substring(0, sbuff.length() - 1);
					}else{
						productList = dmi.getAllCartProduct(sp.readString("customerId", "-1"));
						productList = productList == null ? new ArrayList<CartItemBean>() : productList;
						if(productList.size() > 0){
							StringBuffer sbuff = new StringBuffer();
							for(CartItemBean bean : productList){
								sbuff.append(bean.getProduct_id() + ",");
							}
							productIds = sbuff.substring(0, sbuff.length() - 1);
						}
					}
					postParams.put("captcha", verifiCodeStr);
					postParams.put("username", usernameStr);
					postParams.put("password", passwordStr);
					postParams.put("email", emailStr);
					// "0" marks the full form; onPostExecute compares this value with "1" to set
					// the bean's fastLogin flag.
					postParams.put("fastRegist", "0");
					postParams.put("productIds", productIds);
					postParams.put("action", "register");
					// The endpoint travels inside the same map as the form fields, and the task
					// passes the whole map to AccountService.register.
					postParams.put("url", GlobalConstant.REGISTER.URL);
					// The true argument is AsyncLoader's needProgressDialog flag.
					new RegisterTask(true,mContext).execute(postParams);
				}
			}
		});
		
		showPasswordCb = (CheckBox)findViewById(R.id.showPasswordCb);
		
		showPasswordCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Both password fields switch together between plain text and masked input, so the
				// confirmation field always matches the password field's display.
				if(showPasswordCb.isChecked()){
					passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					passwordConfirmEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else{
					passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
					passwordConfirmEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
		
		// These lookups run after the listeners are attached, which works because the listeners
		// only touch the fields when a click or toggle happens later.
		userMobileEt = (EditText) findViewById(R.id.userMobileEt);
		userMobileEt.setText(selfPhoneNumber);
		verifiCodeEt = (EditText) findViewById(R.id.verifiCodeEt);
		verifiCodeFastEt = (EditText)findViewById(R.id.verifiCodeFastEt);
		usernameEt = (EditText) findViewById(R.id.usernameEt);
		emailEt = (EditText) findViewById(R.id.emailEt);
		passwordEt = (EditText) findViewById(R.id.passwordEt);
		passwordConfirmEt = (EditText)findViewById(R.id.passwordConfirmEt);
		agreeCb = (CheckBox) findViewById(R.id.agreeCb);
		
		
		faseRegistBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty or whitespace-only text stops here with its own toast, before the
				// phone-number format check.
				if(userMobileEt.getText()==null || (userMobileEt.getText() != null && userMobileEt.getText().toString().trim().equals(""))){
					ToastUtils.showToast(mContext, "没有获取到手机的号码", true);
					return;
				}
				if(!StringUtils.isMobilephone(userMobileEt.getText().toString().trim())){
					ToastUtils.showToast(mContext, "请填写正确的手机号码", true);
				}else if(!agreeCb.isChecked()){
					ToastUtils.showToast(mContext, "请同意协议", true);
				}else{
					postParams = new HashMap<String, String>();
					String mobileStr = userMobileEt.getText().toString();
					// strip the country code prefix
					if (mobileStr.startsWith("86") || mobileStr.startsWith("+86")) {
						// indexOf finds the first "86": for "+86…" it returns 1, so the number
						// starts at index 3; for "86…" it returns 0, so it starts at 2.
						mobileStr = mobileStr.substring(mobileStr.indexOf("86") + 2);
					}	
					if(productList != null && productList.size() > 0){
						StringBuffer sbuff = new StringBuffer();
						for(CartItemBean bean : productList){
							sbuff.append(bean.getProduct_id() + ",");
						}
						productIds = sbuff.substring(0, sbuff.length() - 1);
					}else{
						productList = dmi.getAllCartProduct(sp.readString("customerId", "-1"));
						productList = productList == null ? new ArrayList<CartItemBean>() : productList;
						if(productList.size() > 0){
							StringBuffer sbuff = new StringBuffer();
							for(CartItemBean bean : productList){
								sbuff.append(bean.getProduct_id() + ",");
							}
							productIds = sbuff.substring(0, sbuff.length() - 1);
						}
					}
					// The fast path sends the phone number as the username and puts no password or
					// email into the map.
					verifiCodeFastStr = verifiCodeFastEt.getText().toString();
					postParams.put("username", mobileStr);
					postParams.put("fastRegist", "1");
					postParams.put("captcha", verifiCodeFastStr);
					postParams.put("productIds", productIds);
					postParams.put("action", "register");
					postParams.put("url", GlobalConstant.REGISTER.URL);
					new RegisterTask(true,mContext).execute(postParams);
				}
			}
		});
		
	}
    
	/**
	 * Validates the registration form fields.
	 * @return true if all fields are valid
	 */
	public boolean validate(){
		// The texts are stored in fields before any check runs, so they are refreshed even when
		// validation fails.
		verifiCodeStr = verifiCodeEt.getText().toString();
		usernameStr = usernameEt.getText().toString();
		passwordStr = passwordEt.getText().toString();
		emailStr = emailEt.getText().toString();
		passwordConfirmStr = passwordConfirmEt.getText().toString();
		// Checks run in a fixed order and only the first failure is shown. Email emptiness is
		// checked before the password, and the email format only after the password is known to be
		// present.
		if(!StringUtils.isNotBlankAndEmpty(usernameStr)){
			ToastUtils.showToast(mContext, "用户名不能为空", true);
		}else if(!StringUtils.isNotBlankAndEmpty(emailStr)){
			ToastUtils.showToast(mContext, "邮箱不能为空", true);
        }else if(!StringUtils.isNotBlankAndEmpty(passwordStr)){
        	ToastUtils.showToast(mContext, "密码不能为空", true);
        }else if(!StringUtils.isEmail(emailStr)){
        	ToastUtils.showToast(mContext, "Email的格式不正确", true);
        }else if(!StringUtils.isNotBlankAndEmpty(passwordConfirmStr)){
        	ToastUtils.showToast(mContext, "密码不能为空", true);
        }else if(!passwordStr.equals(passwordConfirmStr)){
        	ToastUtils.showToast(mContext, "两次输入的密码不一致请重新输入", true);
        }else if(!agreeCb.isChecked()){
        	ToastUtils.showToast(mContext, "请同意协议", true);
        }else{
			return true;
        }
		return false;
	}
	
    public class RegisterTask extends AsyncLoader<Map<String, String>, WSError, Map<String, Object>> {
		/**
		 * Set when register throws, so onPostExecute can tell an error apart from an empty result.
		 */
		private boolean hasException = false;

		public RegisterTask(boolean needProgressDialog, Activity activity){
			super(needProgressDialog, activity);
		}
		
		@Override
		protected void onProgressUpdate(WSError... values) {
			super.onProgressUpdate(values);
		}
    	
		@Override
		protected Map<String, Object> doInBackground(Map<String, String>... params) {
			Map<String, Object> result = null;
			// Without a network, result stays null and hasException stays false, which leads to
			// the no_data message.
			if(NetworkUtils.checkNet(mContext)) {
				try {
					result = service.register(params[0]);
				} catch (JSONException e) {
					hasException = true;
					e.printStackTrace();
				} catch (WSError e) {
					hasException = true;
					// The WSError is handed to onProgressUpdate, which here only calls the
					// AsyncLoader implementation.
					publishProgress(e);
				}
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(Map<String, Object> result) {
			if (result != null) {
				// Code 201 is success and 202 carries a server message to show; any other code
				// leaves the screen unchanged.
				if (result.get("code").equals(GlobalConstant.REGISTER.CODE_201)) {
					CustomerBean bean = (CustomerBean) result.get("customerBean");
					List<CartItemBean> carItemBeanList = (List<CartItemBean>) result.get("cartProductMap");
					// For every returned cart item whose product id matches one in productList,
					// the returned vip price is written back under the new customer's id.
					if(carItemBeanList.size() > 0){
						for(CartItemBean carBean : carItemBeanList){
							for(CartItemBean beanTemp : productList){
								if(carBean.getProduct_id().equals(beanTemp.getProduct_id())){
									dmi.updateVipPrice(carBean.getProductVipPrice(), carBean.getProduct_id(),bean.getCustomerId());
								}
							}
						}
						
					}
					// Integral, sign coin and isVip are parsed to int before they are stored, so
					// the bean must hold numeric strings for them.
					sp.addString("customerId", bean.getCustomerId());
					sp.addString("customerName", bean.getCustomerName());
					sp.addString("customerLevel", bean.getLevel());
					sp.addString("customerBalance", bean.getBalance());
					sp.addInteger("customerIntegral", Integer.parseInt(bean.getIntegral()));
					sp.addInteger("customerSigncoin", Integer.parseInt(bean.getSignCoin()));
					sp.addInteger("isVip", Integer.parseInt(bean.getIsVip()));
					sp.addString("exchangeScale", bean.getExchangeScale());
					Intent intent = new Intent(mContext,PersonalActivity.class);
					Bundle bundle = new Bundle();
					// The flag follows the fastRegist value sent with this request, so
					// PersonalActivity receives how the account was created.
					if(postParams.get("fastRegist").equals("1")){
						bean.setFastLogin(true);
					}else{
						bean.setFastLogin(false);
					}
					bundle.putSerializable("customerBean", bean); 
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
					// Finishing removes the registration screen from the back stack once
					// PersonalActivity has been started.
					finish();
				}else if (result.get("code").equals(GlobalConstant.REGISTER.CODE_202)) {
					ToastUtils.showToast(mContext, result.get("message").toString(), true);
				}
			}else{
				if (hasException) {
					ToastUtils.showToast(mContext, getResources().getString(R.string.system_error), true);
				} else {
					ToastUtils.showToast(mContext, getResources().getString(R.string.no_data), true);
				}
			}
		}
    }
	
}
