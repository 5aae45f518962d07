/*
 * Shows a customer's personal details, lets the user edit them with a province, city and county
 * picker, and sends the changes back. init looks up the views, builds three parameter maps and
 * starts LoadPersonalDetailTask; its onPostExecute fills the province spinner and, when details
 * come back, the city and county spinners and the text fields. Choosing a province or city in
 * onItemSelected starts getCountryAndProvTask, which uses the shared type field to decide which
 * spinner to refill. The save button runs validate, which builds addressVal from the receiver
 * names and region codes kept by the listeners. SavePersonalDetailTask then posts saveParams and
 * writes the returned counters to sp.
 */
package com.telnotra.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.telnotra.R;
import com.telnotra.bean.CustomerBean;
import com.telnotra.service.AddressService;
import com.telnotra.service.PersonalDetailService;
import com.telnotra.util.AsyncLoader;
import com.telnotra.util.GlobalConstant;
import com.telnotra.util.IdentityUtil;
import com.telnotra.util.NetworkUtils;
import com.telnotra.util.StringUtils;
import com.telnotra.util.ToastUtils;
import com.telnotra.util.WSError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 个人详细信息页
 */
public class PersonalDetailInfoActivity extends AbstractActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {
	/** 省份控件 */
	private Spinner customerProvinceSp;
	/** 市区控件 */
	private Spinner customerCitySp;
	/** 县区控件 */
	private Spinner customerCountySp;
	/** 省份ArrayAdapter */
	private ArrayAdapter<String> provinceAdapter;
	/** 市区ArrayAdapter */
	private ArrayAdapter<String> cityAdapter;
	/** 县区ArrayAdapter */
	private ArrayAdapter<String> countyAdapter;
	/** 省份控件 编码*/
	private String[] provinceValue;
	/** 市区控件 编码*/
	private String[] cityValue;
	/** 县区控件 编码*/
	private String[] countyValue;
	/** 省区控件 名字*/
	private String[] provinceKey;
	/** 市区控件 名字*/
	private String[] cityKey;
	/** 县区控件 名字*/
	private String[] countyKey;
	/** 地址请求类型 */
	private String type = "";

	/** 性别为 男控件 */
	private RadioButton manBt;
	/** 性别为 女控件 */
	private RadioButton womanBt;
	/** 保存按钮 */
	private Button saveBt;
	/** 个人信息控件 */
	private EditText customerNameEt;
	private EditText idCardEt;
	private EditText customerBirthEt;
	private EditText mobilePhoneEt;
	private EditText qqEt;
	/**
	 * Sent as the captcha parameter on save; the load fills it with customerCode and disables it
	 * when the isVip value is nonzero and the code is not blank.
	 */
	private EditText codeEt;
	private EditText contactLocationEt;
	private EditText zipCodeEt;
	private EditText emailEt;
	/** 性别组 */
	private RadioGroup genderGroupRg;
	/** 个人信息bean */
	private CustomerBean bean;
	/** 保存个人信息参数 */
	private Map<String, String> saveParams;
	/** 获取个人信息参数 */
	private Map<String, String> postParams;
	/** 获取省份城市参数 */
	private Map<String, String> getAddressParams;

	/**
	 * Formats the loaded birth value, which is multiplied by 1000 before formatting and so is read
	 * as seconds since the epoch; e.g. "86400" gives 1970-01-02 when the default zone is UTC.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	/** 获取个人信息service */
	private PersonalDetailService service;
	/** 获取城市service */
	private AddressService addressService;
	/** 客户姓名 */
	private String customerName;
	/** 身份证ID */
	private String customerIdCard;
	/** 性别 */
	private String gender;
	/** 客户ID */
	private String customerId;
	/**
	 * Filled from the loaded bean and shown in codeEt.
	 */
	private String customerCode;
	/** 出生年月日 */
	private String birth;
	/** QQ号 */
	private String qqNumber;
	/** 联系地址 */
	private String contactLocation;
	/** 邮政编码 */
	private String zipCode;
	/** 手机号码 */
	private String mobilePhone;
	/** 邮件地址 */
	private String email;
	
	/**
	 * Region codes, each taken from a value array at the same index as the name shown in its
	 * spinner; validate appends cityCode or countyCode to addressVal.
	 */
	private String cityCode = "";
	private String countyCode = "";
	private String provinceCode = "";
	/**
	 * Region names chosen so far; "" means never set and "请选择:" means the placeholder row is
	 * selected, and validate treats both as unchosen.
	 */
	private String receiverProvince = ""; // 省
	private String receiverCity = ""; 	// 市
	private String receiverCounty = ""; // 县
	/**
	 * Built by validate and sent as the area parameter, so it holds whatever the last successful
	 * validate produced.
	 */
	private String addressVal = "";
	/**
	 * Hidden and shown together with the county spinner.
	 */
	private TextView xingTv = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置布局
		setContentView(R.layout.personal_detail_info);

		// init must come after setContentView, because every findViewById in it searches that
		// layout.
		init();
	}

	/** 初始化方法 */
	protected void init() {
		// service instantiation
		service = new PersonalDetailService();
		addressService = new AddressService();

		// activity跳转传过来数据 customerId
		customerId = this.getIntent().getStringExtra("customerId");

		// 客户信息Et初始化
		// 客户姓名
		customerNameEt = (EditText) findViewById(R.id.customerName);
		// 身份证号码
		idCardEt = (EditText) findViewById(R.id.idCard);

		// 性别Rg
		genderGroupRg = (RadioGroup) findViewById(R.id.genderGroup);
		// 男
		manBt = (RadioButton) findViewById(R.id.man);
		// 女
		womanBt = (RadioButton) findViewById(R.id.woman);
		// gender is set only by onCheckedChanged, either from a user tap or from the load task
		// checking a radio button.
		genderGroupRg.setOnCheckedChangeListener(this);

		// 客户生日
		customerBirthEt = (EditText) findViewById(R.id.customerBirth);
		// Tapping the birth field opens a date picker instead of relying on typed text.
		customerBirthEt.setOnClickListener(this);
		
		// 客户省控件
		customerProvinceSp = (Spinner) this.findViewById(R.id.customerProvince);
		// All three spinners share this activity as their listener; onItemSelected tells them
		// apart by view id.
		customerProvinceSp.setOnItemSelectedListener(this);
		// 客户市控件
		customerCitySp = (Spinner) this.findViewById(R.id.customerCity);
		customerCitySp.setOnItemSelectedListener(this);
		// 客户县区控件
		customerCountySp = (Spinner) this.findViewById(R.id.customerCounty);
		customerCountySp.setOnItemSelectedListener(this);

		// E-mail邮箱
		emailEt = (EditText) findViewById(R.id.emailEt);

		// 通信地址
		contactLocationEt = (EditText) findViewById(R.id.contactLocation);

		// 邮政编码
		zipCodeEt = (EditText) findViewById(R.id.zipCode);

		// 手机号码
		mobilePhoneEt = (EditText) findViewById(R.id.mobilePhone);

		// 验证码
		codeEt = (EditText) findViewById(R.id.code);

		// QQ号码
		qqEt = (EditText) findViewById(R.id.qq);

		// 保存按钮
		saveBt = (Button) findViewById(R.id.saveBt);
		// onClick handles both the save button and the birth field, switching on the view id.
		saveBt.setOnClickListener(this);
		
		xingTv = (TextView) findViewById(R.id.xingTv);

		// 保存个人信息参数
		saveParams = new HashMap<String, String>();
		// saveParams is reused for every save; customerId, action and url are set once here and
		// savePersonalDetail overwrites the form keys on each call.
		saveParams.put("customerId", customerId);
		saveParams.put("action", "updatePersonalDetailInfo");
		saveParams.put("url", GlobalConstant.SAVE_PERSONAL_DETAIL_INFO.URL);
		
		// 获取城市参数
		getAddressParams = new HashMap<String, String>();
		// The code and type keys are added for each request in onItemSelected, so the same map is
		// reused for city and county lookups.
		getAddressParams.put("action", "getCountryAndProv");
		getAddressParams.put("url", GlobalConstant.GET_COUNTRY_ANDPRO.URL);
		
		// 获取个人信息参数
		postParams = new HashMap<String, String>();
		// The load request starts as soon as the screen is built; spinners and fields are filled
		// only when it returns.
		postParams.put("customerId", customerId);
		postParams.put("action", "getPersonalDetailInfo");
		postParams.put("url", GlobalConstant.GET_PERSONAL_DETAIL_INFO.URL);
		// 执行异步后台任务，加载个人信息
		new LoadPersonalDetailTask(true, mContext).execute(postParams);
	}

	/** 点击事件：保存，生日 */
	@Override
	public void onClick(View v) {
		// Any other clicked view falls through the switch and does nothing.
		switch (v.getId()) {
		// 保存按钮
		case R.id.saveBt:
			savePersonalDetail();
			break;
			// 生日
		case R.id.customerBirth:
			showCalendarWindow();
			break;
		}
	}

	/**
	 * 验证信息是否填写完整
	 */
	public boolean validate() {
		// 地址
		if ((!receiverProvince.equals("")) && (!receiverProvince.equals("请选择:"))
				&& (!receiverCity.equals(""))
				&& (!receiverCity.equals("请选择:")) && (!receiverCounty.equals(""))
				&& (!receiverCounty.equals("请选择:"))
				&& (!countyCode.equals(""))) {

			// All three levels are chosen with a county code; for Hong Kong, Macau or Taiwan the
			// county is dropped and the city code ends the value, e.g. "mainland:香港/C:12".
			if (StringUtils.isNotBlankAndEmpty(receiverProvince) && StringUtils.isNotBlankAndEmpty(receiverCity) &&
					!receiverProvince.equals("请选择:")&&!receiverCity.equals("请选择:")&&
					(receiverProvince.equals("香港") || receiverProvince.equals("澳门") || receiverProvince.equals("台湾"))){
				addressVal = "mainland"+ ':'+ receiverProvince + '/' + receiverCity +':'+cityCode;
			} else {
				// Mainland form with the county code last, e.g. province P, city C, county D with
				// countyCode "123" give "mainland:P/C/D:123".
				addressVal = "mainland"+ ':'+ receiverProvince + '/' + receiverCity + '/' + receiverCounty +':'+countyCode;
			}

		} else if (receiverProvince.equals("香港") && (!receiverCity.equals(""))
				&& (!receiverCity.equals("请选择:"))) {
			// Hong Kong, Macau and Taiwan have no county level, so a chosen city is enough.
			addressVal = "mainland" + ':' + receiverProvince + '/' + receiverCity +':'+cityCode;
		}
		else if (receiverProvince.equals("澳门") && (!receiverCity.equals(""))
				&& (!receiverCity.equals("请选择:"))) {
			addressVal = "mainland" + ':' + receiverProvince + '/' + receiverCity +':'+cityCode;
		}
		else if (receiverProvince.equals("台湾") && (!receiverCity.equals(""))
				&& (!receiverCity.equals("请选择:"))) {
			addressVal = "mainland" + ':' + receiverProvince + '/' + receiverCity+':'+cityCode;
		} else if((receiverProvince.equals(""))||(receiverProvince.equals("请选择:"))){
			// No province chosen is accepted, and the area is sent empty.
			addressVal = "";
		} else {
			// Any other partial address, such as a mainland province with the county still on the
			// placeholder, stops the save.
			ToastUtils.showToast(mContext, "您的地址没有填写完整", true);
			return false;
		}
		
		// These values feed the format checks below; savePersonalDetail reads the views again when
		// filling saveParams.
		customerName = customerNameEt.getText().toString();
		customerIdCard = idCardEt.getText().toString();
		contactLocation = contactLocationEt.getText().toString();
		mobilePhone = mobilePhoneEt.getText().toString();
		email = emailEt.getText().toString();
		zipCode = zipCodeEt.getText().toString();
		
		try {
			// An empty ID number passes; a non-empty one fails whenever IDCardValidate returns
			// anything other than an empty string.
			if ((StringUtils.isNotBlankAndEmpty(customerIdCard))
					&& !IdentityUtil.IDCardValidate(customerIdCard).equals("")) {
				ToastUtils.showToast(mContext, "身份证号格式不对", true);
				return false;
			}
		} catch (ParseException e) {
		}
		// Checks run in the order QQ, email, mobile, zip code; blank fields are skipped and only
		// the first failure is shown.
		if (StringUtils.isNotBlankAndEmpty(qqEt.getText().toString())
				&& !StringUtils.isQQNumber(qqEt.getText().toString())) {
			ToastUtils.showToast(mContext, "QQ格式不对", true);
		} else if (StringUtils.isNotBlankAndEmpty(email)
				&& !StringUtils.isEmail(email)) {
			ToastUtils.showToast(mContext, "Email的格式不对", true);
		} else if (StringUtils.isNotBlankAndEmpty(mobilePhone)
				&& !StringUtils.isMobilephone(mobilePhone)) {
			ToastUtils.showToast(mContext, "手机号格式不对", true);
		} else if (StringUtils.isNotBlankAndEmpty(zipCode) && !StringUtils.isZipCode(zipCode)) {
			ToastUtils.showToast(mContext, "请输入正确的邮编", true);
		} else {
			return true;
		}

		// Reached only after one of the format toasts above.
		return false;
	}

	/**
	 * 保存个人信息
	 */
	public void savePersonalDetail() {
		// Nothing is sent unless validate passes, and validate must run first because it builds
		// addressVal.
		if (validate()) {
			saveParams.put("customerName", customerNameEt.getText().toString());
			saveParams.put("identity_card", idCardEt.getText().toString());
			saveParams.put("captcha", codeEt.getText().toString());
			// "1" for man and "0" for woman, as set in onCheckedChanged.
			saveParams.put("gender", gender);
			// Sent as the field shows it: yyyy-MM-dd after a load, or unpadded such as "2000-3-5"
			// after the date picker.
			saveParams.put("birth", customerBirthEt.getText().toString());
			saveParams.put("area", addressVal);
			saveParams.put("contactLocation", contactLocationEt.getText().toString());
			saveParams.put("email", emailEt.getText().toString());
			saveParams.put("zipCode", zipCodeEt.getText().toString());
			saveParams.put("telephone", mobilePhoneEt.getText().toString());
			saveParams.put("qqNumber", qqEt.getText().toString());

			new SavePersonalDetailTask(true, mContext).execute(saveParams);
		}

	}

	/** 获取个人中心明细信息的异步任务 */
	public class LoadPersonalDetailTask
			extends
			AsyncLoader<Map<String, String>, WSError, Map<String, Object>> {

		/**
		 * Set when the service call throws, so a null result can be reported as a system error
		 * rather than as no data.
		 */
		private boolean hasException = false;

		public LoadPersonalDetailTask(boolean needProgressDialog,
				Activity activity) {

			super(needProgressDialog, activity);
		}

		@Override
		protected void onProgressUpdate(WSError... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected Map<String, Object> doInBackground(
				Map<String, String>... postParams) {

			// With no network nothing is requested and null is returned, which onPostExecute
			// reports as no data.
			if (NetworkUtils.checkNet(mContext)) {
				try {
					return service.loadPersonalDetail(postParams[0]);
				} catch (JSONException e) {
					hasException = true;
					e.printStackTrace();
				} catch (WSError e) {
					hasException = true;
					// Hands the error to onProgressUpdate, which only passes it on to AsyncLoader.
					publishProgress(e);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {

			if (result != null) {
				// CODE_4201 restores the saved details and all three spinners; CODE_4202 fills
				// only the province list, and any other code changes nothing.
				if (result.get("code").equals(GlobalConstant.GET_PERSONAL_DETAIL_INFO.CODE_4201)) {
					ToastUtils.showToast(mContext, result.get("message")
							.toString(), true);
					bean = (CustomerBean) result.get("personalDetailInfoMap");
					// 读取省
					customerProvinceSp.setOnItemSelectedListener(null);
					provinceValue = (String[]) result.get("p_value_list");
					provinceKey = (String[]) result.get("p_key_list");
					provinceAdapter = new ArrayAdapter<String>(mContext,
							android.R.layout.simple_spinner_item, provinceKey);
					provinceAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					// The province listener was detached just above so that setting the adapter
					// and selection here does not start a city request; it is reattached right
					// after.
					customerProvinceSp.setAdapter(provinceAdapter);
					customerProvinceSp.setSelection(bean.getChooseProvince(), false);
					customerProvinceSp.setOnItemSelectedListener(PersonalDetailInfoActivity.this);
					// provinceKey and provinceValue are parallel arrays, and getChooseProvince is
					// the index of the saved province in both.
					receiverProvince = provinceKey[bean.getChooseProvince()];
					// 加载个人信息明细信息
					if (bean != null) {
						customerName = bean.getCustomerName() == null ? ""
								: bean.getCustomerName();
						customerIdCard = bean.getCustomerIdCard() == null ? ""
								: bean.getCustomerIdCard();
						customerCode = bean.getCustomerCode() == null ? ""
								: bean.getCustomerCode();
						gender = bean.getGender() == null ? "" : bean
								.getGender();
						// Only "1" checks the man button; any other value, including a missing
						// one, checks woman. Checking either fires onCheckedChanged, which sets
						// gender again.
						if (gender.equals("1")) {
							manBt.setChecked(true);
							womanBt.setChecked(false);
						} else {
							manBt.setChecked(false);
							womanBt.setChecked(true);
						}
						// birth stays null when the bean has no birth value, which leaves the
						// field empty.
						if (bean.getBirth() != null
								&& !bean.getBirth().equals("")) {

							birth = sdf.format(new Date(
									Long.parseLong(bean.getBirth()) * 1000));
						}
						contactLocation = bean.getContactLocation() == null ? ""
								: bean.getContactLocation();
						email = bean.getEmail() == null ? "" : bean.getEmail();
						zipCode = bean.getZipCode() == null ? "" : bean
								.getZipCode();
						mobilePhone = bean.getMobilePhone() == null ? ""
								: bean.getMobilePhone();
						qqNumber = bean.getQqNumber() == null ? ""
								: bean.getQqNumber();

						cityValue = bean.getAllCityValue();
						cityKey = bean.getAllCityKey();

						// The city list is restored only when both the names and the codes came
						// back; cityCode is read from the same index as the shown name.
						if (cityKey != null && cityValue != null) {

							customerCitySp.setOnItemSelectedListener(null);
							customerCitySp.setOnItemSelectedListener(null);
							cityAdapter = new ArrayAdapter<String>(mContext,
									android.R.layout.simple_spinner_item,
									cityKey);
							cityAdapter
									.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							customerCitySp.setAdapter(cityAdapter);
							customerCitySp.setSelection(bean.getChooseCity(),
									false);
							customerCitySp
									.setOnItemSelectedListener(PersonalDetailInfoActivity.this);
							receiverCity = cityKey[bean.getChooseCity()];
							cityCode = cityValue[bean.getChooseCity()];
						}
						countyValue = bean.getAllCountyValue();
						countyKey = bean.getAllCountyKey();
						// County names and codes present: fill and show the county spinner and its
						// label. Otherwise both are hidden, as they are for the regions without
						// counties.
						if (countyKey != null && countyValue != null) {

							countyAdapter = new ArrayAdapter<String>(mContext,
									android.R.layout.simple_spinner_item,
									countyKey);
							countyAdapter
									.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

							customerCountySp.setAdapter(countyAdapter);
							customerCountySp.setSelection(
									bean.getChooseCounty(), false);
							customerCountySp
									.setOnItemSelectedListener(PersonalDetailInfoActivity.this);

							// These match the restored selection, so validate can pass without the
							// user touching the spinners.
							receiverCounty = countyKey[bean.getChooseCounty()];
							countyCode = countyValue[bean.getChooseCounty()];

							customerCountySp.setVisibility(View.VISIBLE);
							xingTv.setVisibility(View.VISIBLE);

						} else {

							customerCountySp.setVisibility(View.GONE);
							xingTv.setVisibility(View.GONE);

						}
						
					}

					customerNameEt.setText(customerName);
					idCardEt.setText(customerIdCard);
					// The isVip value is the 1 or 0 that SavePersonalDetailTask writes after a
					// successful save.
					int vip = sp.readInteger("isVip", 0);

					codeEt.setText(customerCode);
					// The code field is locked only when both conditions hold; e.g. isVip 1 with
					// an empty code leaves it editable.
					if(vip!=0&&StringUtils.isNotBlankAndEmpty(customerCode)){
						codeEt.setEnabled(false);
					}
					customerBirthEt.setText(birth);
					emailEt.setText(email);
					contactLocationEt.setText(contactLocation);
					zipCodeEt.setText(zipCode);
					mobilePhoneEt.setText(mobilePhone);
					qqEt.setText(qqNumber);

				} else if (result.get("code").equals(GlobalConstant.GET_PERSONAL_DETAIL_INFO.CODE_4202)) {
					// The 4202 branch leaves the text fields and the city and county spinners as
					// they are.
					ToastUtils.showToast(mContext, result.get("message")
							.toString(), true);

					customerProvinceSp.setOnItemSelectedListener(null);
					provinceValue = (String[]) result.get("p_value_list");
					provinceKey = (String[]) result.get("p_key_list");

					provinceAdapter = new ArrayAdapter<String>(mContext,
							android.R.layout.simple_spinner_item, provinceKey);
					provinceAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					customerProvinceSp.setAdapter(provinceAdapter);
					// Selects the last province entry, e.g. index 34 when the list has 35 entries.
					customerProvinceSp.setSelection(
							provinceAdapter.getCount() - 1, false);
					customerProvinceSp.setOnItemSelectedListener(PersonalDetailInfoActivity.this);

				}
			} else {
					// A null result (no network, or a failed request) is reported as a system or
					// no-data error.
					if (hasException) {
						// A null result with hasException set means the request failed; without
						// it, no request was made or the service returned nothing.
						ToastUtils.showToast(mContext, getResources()
								.getString(R.string.system_error), true);
					} else {

						ToastUtils.showToast(mContext, getResources()
								.getString(R.string.no_data), true);
					}
			}
		}

	}

	/** 个人信息保存异步任务 */
	public class SavePersonalDetailTask
			extends
			AsyncLoader<Map<String, String>, WSError, Map<String, Object>> {

		private boolean hasException = false;

		public SavePersonalDetailTask(boolean needProgressDialog,
				Activity activity) {

			super(needProgressDialog, activity);
		}

		@Override
		protected void onProgressUpdate(WSError... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected Map<String, Object> doInBackground(
				Map<String, String>... postParams) {

			if (NetworkUtils.checkNet(mContext)) {
				try {
					return service.savePersonalDetail(postParams[0]);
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
				// Only CODE_4301 updates sp; CODE_4302 shows the server message and changes
				// nothing else.
				if (result.get("code").equals(GlobalConstant.SAVE_PERSONAL_DETAIL_INFO.CODE_4301)) {
					ToastUtils.showToast(mContext, result.get("message")
							.toString(), false);

					String customerSignCoin = result.get("customerSigncoin")
							.toString();

					// An empty counter is stored as 0 before parsing, e.g. "" becomes 0 and "15"
					// becomes 15.
					if (customerSignCoin.equals(""))
						customerSignCoin = "0";
					sp.addInteger("customerSigncoin",
							Integer.parseInt(customerSignCoin));

					String customerIntegral = result.get("customerIntegral")
							.toString();
					if (customerIntegral.equals(""))
						customerIntegral = "0";
					sp.addInteger("customerIntegral",
							Integer.parseInt(customerIntegral));

					String isVip = result.get("isVip").toString();
					// Stored as 1 only for the exact string "true"; the load task reads this value
					// to lock the code field.
					sp.addInteger("isVip", isVip.equals("true") ? 1 : 0);

					String customerLevel = result.get("customerLevel")
							.toString();
					// customerLevel is stored as the text the server returned, with no conversion.
					sp.addString("customerLevel", customerLevel);					

				} else if (result.get("code").equals(GlobalConstant.SAVE_PERSONAL_DETAIL_INFO.CODE_4302)) {
					ToastUtils.showToast(mContext, result.get("message")
							.toString(), true);
				}
			} else {
				if (hasException) {
					ToastUtils.showToast(mContext, getResources()
							.getString(R.string.system_error), true);
				} else {

					ToastUtils.showToast(mContext, getResources().getString(
							R.string.no_data), true);
				}
			}
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// Checked ids other than the two buttons leave gender as it was.
		switch (checkedId) {
		case R.id.man:
			gender = "1";
			break;
		case R.id.woman:
			gender = "0";
			break;
		}
	}

	/** 省市县下拉框选择触发 */
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		switch (arg0.getId()) {
		case R.id.customerProvince:
			// Index 0 is the placeholder row. A real province stores its name and code, hides the
			// county spinner for Hong Kong, Macau and Taiwan, and asks for its cities.
			if (arg2 != 0) {
				type = "city";
				provinceCode = provinceValue[arg2];
				receiverProvince = provinceKey[arg2];
				if(receiverProvince.equals("香港") || receiverProvince.equals("澳门") || receiverProvince.equals("台湾")){
					customerCountySp.setVisibility(View.GONE);
					xingTv.setVisibility(View.GONE);
				}
				else{
					customerCountySp.setVisibility(View.VISIBLE);
					xingTv.setVisibility(View.VISIBLE);
				}
				
				getAddressParams.put("code", provinceCode);
				getAddressParams.put("type", type);
				// type is read when the response arrives, not when the request is sent, so it
				// decides which spinner the response refills.
				new getCountryAndProvTask(true, mContext).execute(getAddressParams);
			}
			else {
				
				// Choosing the placeholder resets the city and county spinners to a single
				// placeholder row each, with GlobalConstant.SP_DEFAULT_VALUE as the matching code.
				receiverProvince = "请选择:";
				cityValue = new String[] { GlobalConstant.SP_DEFAULT_VALUE };
				cityKey = new String[] { "请选择:" };
				cityAdapter = new ArrayAdapter<String>(mContext,
						android.R.layout.simple_spinner_item, cityKey);
				cityAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				customerCitySp.setAdapter(cityAdapter);

				countyValue = new String[] { GlobalConstant.SP_DEFAULT_VALUE };
				countyKey = new String[] { "请选择:" };
				countyAdapter = new ArrayAdapter<String>(mContext,
						android.R.layout.simple_spinner_item, countyKey);
				countyAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				customerCountySp.setAdapter(countyAdapter);
			}

			break;

		case R.id.customerCity:
			// A real city stores its name and code; only mainland provinces go on to request
			// counties.
			if (arg2 != 0) {
				type = "county";
				cityCode = cityValue[arg2];
				receiverCity = cityKey[arg2];
				// For Hong Kong, Macau and Taiwan no county request is sent, because cityCode
				// alone completes the address in validate.
				if(!receiverProvince.equals("香港") && !receiverProvince.equals("澳门") && !receiverProvince.equals("台湾")){
					getAddressParams.put("code", cityCode);
					getAddressParams.put("type", type);
					new getCountryAndProvTask(true, mContext).execute(getAddressParams);
				}
			}
			else {
				// Resets the county list to its placeholder, because the earlier counties belonged
				// to the city just cleared.
				receiverCity =  "请选择:";
				countyValue = new String[] { GlobalConstant.SP_DEFAULT_VALUE };
				countyKey = new String[] { "请选择:" };
				countyAdapter = new ArrayAdapter<String>(mContext,
						android.R.layout.simple_spinner_item, countyKey);
				countyAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				customerCountySp.setAdapter(countyAdapter);
			}
			break;
		case R.id.customerCounty:
			// A county choice only records its name and code; no further request is needed.
			if (arg2 != 0) {
				countyCode = countyValue[arg2];
				receiverCounty = countyKey[arg2];
			}
			else {
				
				receiverCounty =  "请选择:";
			}
			break;
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	/**
	 * Opens a date picker preset to today; the chosen date replaces both birth and the field text.
	 */
	public void showCalendarWindow() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int monthOfYear = c.get(Calendar.MONTH);
		int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

		DatePickerDialog datePickerDialog = new DatePickerDialog(
				mContext,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {

						// The month in the callback is zero-based, hence +1; parts are not padded,
						// e.g. March 5, 2000 gives "2000-3-5".
						birth = year + "-" + (monthOfYear + 1) + "-"
								+ dayOfMonth;

						customerBirthEt.setText(birth);
						// Clears focus from the birth field once the date has been written to it.
						customerBirthEt.clearFocus();
					}
				}, year, monthOfYear, dayOfMonth);

		datePickerDialog.show();
	}
	
	/** 获取省份城市信息的异步任务 */
	public class getCountryAndProvTask
			extends
			AsyncLoader<Map<String, String>, WSError, Map<String, Object>> {

		private boolean hasException = false;

		public getCountryAndProvTask(boolean needProgressDialog,
				Activity activity) {

			super(needProgressDialog, activity);
		}

		@Override
		protected void onProgressUpdate(WSError... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected Map<String, Object> doInBackground(
				Map<String, String>... postParams) {
			if (NetworkUtils.checkNet(mContext)) {
				try {
					// Passes the same getAddressParams map, with the code and type set by
					// onItemSelected.
					return addressService.getCountryAndProvTask(postParams[0]);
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
				// Only CODE_3401 changes the spinners and shows the server message; any other code
				// is ignored with no toast.
				if (result.get("code").equals(GlobalConstant.GET_COUNTRY_ANDPRO.CODE_3401)) {
					if (type.equals("city")) {
						cityValue = (String[]) result.get("addressValue");
						cityKey = (String[]) result.get("addressKey");
						cityAdapter = new ArrayAdapter<String>(mContext,
								android.R.layout.simple_spinner_item, cityKey);
						cityAdapter
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						customerCitySp.setAdapter(cityAdapter);
						// A new city list starts at its first row, and the county list is reset to
						// a placeholder because the old counties belonged to the previous
						// province.
						customerCitySp.setSelection(0, false);
						customerCitySp
								.setOnItemSelectedListener(PersonalDetailInfoActivity.this);

						countyValue = new String[] { GlobalConstant.SP_DEFAULT_VALUE };
						countyKey = new String[] { "请选择:" };
						countyAdapter = new ArrayAdapter<String>(mContext,
								android.R.layout.simple_spinner_item, countyKey);
						countyAdapter
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						customerCountySp.setAdapter(countyAdapter);
					} else if (type.equals("county")) {

						// A county response replaces only the county list, leaving the city
						// spinner and its selection as they are.
						countyValue = (String[]) result.get("addressValue");
						countyKey = (String[]) result.get("addressKey");
						countyAdapter = new ArrayAdapter<String>(mContext,
								android.R.layout.simple_spinner_item, countyKey);
						countyAdapter
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						customerCountySp.setAdapter(countyAdapter);
						customerCountySp
								.setOnItemSelectedListener(PersonalDetailInfoActivity.this);
					}

					// Shown after either refill, including when type matches neither "city" nor
					// "county".
					ToastUtils.showToast(mContext, result
							.get("message").toString(), false);
				}
			} else {
				if (hasException) {
					ToastUtils.showToast(mContext, getResources()
							.getString(R.string.system_error), true);
				} else {
					ToastUtils.showToast(mContext, getResources().getString(
							R.string.no_data), true);
				}
			}
		}

	}

}
