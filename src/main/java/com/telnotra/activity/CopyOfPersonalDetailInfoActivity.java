/*
 * Loads one customer's personal details from the server, fills an editable form with them, and
 * posts the edited values back. init reads the customerId extra, builds three request maps and
 * starts the load task. The load task's result fills the text fields, the gender buttons and three
 * chained province, city and county spinners. Each spinner choice stores the chosen name and code
 * and, for province or city, starts a lookup whose result refills the next spinner down. The save
 * button runs validate and then sends the form through the save task. All three tasks report a
 * null result as either a system error or no data.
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
 * 得到用户的详细信息页面,更改用户的详细信息
 */
public class CopyOfPersonalDetailInfoActivity extends AbstractActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener,AdapterView.OnItemSelectedListener {

	/**
	 * Handles both the details load and the details save requests.
	 */
	private PersonalDetailService service;

	private EditText customerNameEt;
	private EditText idCardEt;
	private RadioGroup genderGroupRg;
	private RadioButton manBt;
	private RadioButton womanBt;
	private EditText customerBirthEt;
	
	private Spinner customerProvinceSp;//选择省
	private Spinner customerCitySp;//选择市
	private Spinner customerCountySp;//选择地区
	
	private EditText emailEt;
	private EditText contactLocationEt;
	private EditText zipCodeEt;
	private EditText mobilePhoneEt;
	private EditText codeEt;
	private EditText qqEt;

	private Button saveBt;

	/**
	 * Read once from the launching intent and copied into saveParams and postParams in init, so
	 * later changes to this field do not reach those maps.
	 */
	private String customerId;
	private String customerName;
	private String customerIdCard;
	private String customerCode;
	private String gender;
	private String birth;
	private String email;
	private String contactLocation;
	private String zipCode;
	private String mobilePhone;
	private String qqNumber;

	/**
	 * One map is reused for every save: the fixed entries come from init, and savePersonalDetail
	 * overwrites the form entries on each call.
	 */
	private Map<String, String> saveParams;
	private Map<String, String> postParams;
	
	private CustomerBean bean;
	
	private ArrayAdapter<String> provinceAdapter;
	private ArrayAdapter<String> cityAdapter;
	private ArrayAdapter<String> countyAdapter;
	
	/**
	 * Set to "city" or "county" by onItemSelected just before an address lookup starts. The lookup
	 * task reads it when it finishes, not when it starts, to decide which spinner to refill.
	 */
	private String type="";
	/**
	 * Reused for every address lookup; only its "code" and "type" entries change between calls.
	 */
	private Map<String, String> getAddressParams;
	/**
	 * Each code array is index-aligned with its name array and with the positions of its spinner,
	 * so position i shows name i and stands for code i.
	 */
	private String[] provinceValue;//省代码
	private String[] provinceKey;//省名称
	private String[] cityValue;//市代码
	private String[] cityKey;//市名称
	private String[] countyValue;//区县代码
	private String[] countyKey;//区县名称
	private AddressService addressService;
	/**
	 * Formats the server's birth timestamp for the birth field.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Code and name of the current province, city and county choice; validate combines county code
	 * and the three names into addressVal.
	 */
	private String cityCode="";
	private String countyCode="";
	private String provinceCode="";
	private String receiverProvince="";
	private String receiverCity="";
	private String receiverCounty="";
	private String addressVal="";

	@Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.personal_detail_info);
	    // init needs the views of personal_detail_info, so it must run after setContentView.
	    init();
    }

	protected void init() {
		service = new PersonalDetailService();
		addressService = new AddressService();
		
		customerId = getIntent().getStringExtra("customerId");

		customerNameEt = (EditText) findViewById(R.id.customerName);
		idCardEt = (EditText) findViewById(R.id.idCard);
		
		genderGroupRg = (RadioGroup) findViewById(R.id.genderGroup);
		manBt = (RadioButton) findViewById(R.id.man);
		womanBt = (RadioButton) findViewById(R.id.woman);
		// The checked button sets the gender field that savePersonalDetail sends.
		genderGroupRg.setOnCheckedChangeListener(this);
		
		customerBirthEt = (EditText) findViewById(R.id.customerBirth);
		// Tapping the birth field opens a date picker; savePersonalDetail sends whatever text it
		// holds.
		customerBirthEt.setOnClickListener(this);
		
		customerProvinceSp = (Spinner) findViewById(R.id.customerProvince);
		customerProvinceSp.setOnItemSelectedListener(this);
		
		customerCitySp = (Spinner) findViewById(R.id.customerCity);
		customerCitySp.setOnItemSelectedListener(this);
		
		customerCountySp = (Spinner) findViewById(R.id.customerCounty);
		customerCountySp.setOnItemSelectedListener(this);
		
		emailEt = (EditText) findViewById(R.id.emailEt);
		contactLocationEt = (EditText) findViewById(R.id.contactLocation);
		zipCodeEt = (EditText) findViewById(R.id.zipCode);
		mobilePhoneEt = (EditText) findViewById(R.id.mobilePhone);
		codeEt = (EditText) findViewById(R.id.code);
		qqEt = (EditText) findViewById(R.id.qq);
		saveBt = (Button) findViewById(R.id.saveBt);
		saveBt.setOnClickListener(this);

		// The save request carries the customer, action and url from the start; form values are
		// added only after validate passes.
		saveParams = new HashMap<String, String>();
		saveParams.put("customerId", customerId);
		saveParams.put("action", "updatePersonalDetailInfo");
		saveParams.put("url", GlobalConstant.SAVE_PERSONAL_DETAIL_INFO.URL);
		
		getAddressParams = new HashMap<String, String>();
		// Address lookups share action and url; the parent code and the level wanted are added per
		// selection.
		getAddressParams.put("action",
				"getCountryAndProv");
		getAddressParams.put("url", GlobalConstant.GET_COUNTRY_ANDPRO.URL);
		
		postParams = new HashMap<String, String>();
		postParams.put("customerId", customerId);
		postParams.put("action", "getPersonalDetailInfo");
		postParams.put("url", GlobalConstant.GET_PERSONAL_DETAIL_INFO.URL);
		// The province spinner listener is already attached here, before the load result supplies
		// an adapter.
		new LoadPersonalDetailTask(true, mContext).execute(postParams);
	}
	
	@Override
	public void onClick(View v) {
		// Only the save button and the birth field are registered for clicks in init.
		switch(v.getId()){
			case R.id.saveBt:
				savePersonalDetail();
				break;
			case R.id.customerBirth:
				showCalendarWindow();
				break;
		}
	}

	/**
	 * Builds addressVal only when the county code and all three names are set. For example, names
	 * A, B and C with county code 123 give "mainland:A/B/C:123"; otherwise it is "". Each of the
	 * format checks below skips an empty field. At most one toast is shown, and the method returns
	 * true only if every check passes.
	 */
	public boolean validate() {
		boolean validate=false;
		if(StringUtils.isNotBlankAndEmpty(countyCode)&&StringUtils.isNotBlankAndEmpty(receiverProvince)
				&&StringUtils.isNotBlankAndEmpty(receiverCity)&&StringUtils.isNotBlankAndEmpty(receiverCounty)){
			addressVal="mainland:"+receiverProvince+"/"+receiverCity+"/"+receiverCounty+":"+countyCode;
		}else{
			addressVal="";
		}
		
		customerName = customerNameEt.getText().toString();
		customerIdCard = idCardEt.getText().toString();
		contactLocation = contactLocationEt.getText().toString();
		mobilePhone = mobilePhoneEt.getText().toString();
		
		email = emailEt.getText().toString();
		zipCode = zipCodeEt.getText().toString();
		
		try {
			// IDCardValidate returns an empty string for an acceptable number, so any other text
			// counts as invalid. A ParseException is caught and skipped, and the checks carry on.
			if(StringUtils.isNotBlankAndEmpty(customerIdCard)&&!IdentityUtil.IDCardValidate(customerIdCard).equals("")){
				ToastUtils.showToast(mContext, "身份证号格式不对", true);
				return validate;
			}
		} catch (ParseException e) {
		}
		
		// The checks run in order QQ, email, mobile, zip, and only the first failure is reported.
		if(StringUtils.isNotBlankAndEmpty(qqEt.getText().toString())&&!StringUtils.isQQNumber(qqEt.getText().toString())){
			ToastUtils.showToast(mContext, "QQ格式不对", true);
		}else if(StringUtils.isNotBlankAndEmpty(email)&&!StringUtils.isEmail(email)){
			ToastUtils.showToast(mContext, "Email的格式不对", true);
		}else if(StringUtils.isNotBlankAndEmpty(mobilePhone)&&!StringUtils.isMobilephone(mobilePhone)){
			ToastUtils.showToast(mContext, "手机号格式不对", true);
		}else if (StringUtils.isNotBlankAndEmpty(zipCode)&&!StringUtils.isZipCode(zipCode)){
			ToastUtils.showToast(mContext, "请输入正确的邮编", true);
		}else{
			validate=true;
		}
		return validate;
	}
	
	/**
	 * Reads the widgets again rather than the fields set by validate. The captcha value comes from
	 * the code field.
	 */
	public void savePersonalDetail() {
		if(validate()){
			saveParams.put("customerName", customerNameEt.getText().toString());
			saveParams.put("identity_card", idCardEt.getText().toString());
			saveParams.put("captcha", codeEt.getText().toString());
			// Taken from the field set by onCheckedChanged or by the load result, so it is null if
			// neither has set it.
			saveParams.put("gender", gender);
			// Sent as the field's text: yyyy-MM-dd after a load, or unpadded after the picker,
			// such as "1990-3-5".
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
	
	/**
	 * Fetches the customer's details and the province list in the background, then fills the form
	 * on the UI thread.
	 */
	public class LoadPersonalDetailTask extends AsyncLoader<Map<String, String>, WSError, Map<String, Object>> {

		/**
		 * Tells an error apart from a null result caused by no network, which leaves this false
		 * and gives the no_data toast.
		 */
		private boolean hasException = false;

		public LoadPersonalDetailTask(boolean needProgressDialog, Activity activity) {
			super(needProgressDialog, activity);
		}

		@Override
		protected void onProgressUpdate(WSError... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected Map<String, Object> doInBackground(Map<String, String>... params) {
			if (NetworkUtils.checkNet(mContext)) {
				try {
					return service.loadPersonalDetail(params[0]);
				} catch (JSONException e) {
					hasException = true;
					e.printStackTrace();
				} catch (WSError e) {
					hasException = true;
					// Hands the WSError to onProgressUpdate, which only passes it to the
					// superclass.
					publishProgress(e);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			// A null result, from no network or an exception, shows the system_error or no_data toast.
			if (result != null) {
				// CODE_4201 means details were found: the result carries the bean and the province
				// arrays.
				if (result.get("code").equals(GlobalConstant.GET_PERSONAL_DETAIL_INFO.CODE_4201)) {
					ToastUtils.showToast(mContext, result.get("message").toString(), true);
					bean=(CustomerBean) result.get("personalDetailInfoMap");
					
					// The province listener is removed before the adapter and the saved selection
					// are set, and added back after.
					customerProvinceSp.setOnItemSelectedListener(null);
					
					provinceValue=(String[]) result.get("p_value_list");
					provinceKey=(String[]) result.get("p_key_list");
					
					provinceAdapter=new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, provinceKey);
					provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					customerProvinceSp.setAdapter(provinceAdapter);
					customerProvinceSp.setSelection(bean.getChooseProvince(), false);
					customerProvinceSp.setOnItemSelectedListener(CopyOfPersonalDetailInfoActivity.this);
					// The saved province index picks both the spinner position and the stored
					// name.
					receiverProvince=provinceKey[bean.getChooseProvince()];
					
					if (bean != null) {
						customerName = bean.getCustomerName() == null ? "" : bean.getCustomerName();
						customerIdCard = bean.getCustomerIdCard() == null ? "" : bean.getCustomerIdCard();
						customerCode = bean.getCustomerCode() == null ? "" : bean.getCustomerCode();
						
						gender = bean.getGender() == null ? "" : bean.getGender();
						// "1" checks the man button; any other value, including "", checks the
						// woman button.
						if (gender.equals("1")) {
							manBt.setChecked(true);
							womanBt.setChecked(false);
						} else {
							manBt.setChecked(false);
							womanBt.setChecked(true);
						}
						
						if(bean.getBirth()!=null&&!bean.getBirth().equals("")){
							// The stored birth is in seconds, so it is multiplied by 1000 for
							// milliseconds. For example, 86400 becomes 86400000 ms, one day after
							// the epoch, formatted in the device time zone.
							birth = sdf.format(new Date(Long.parseLong(bean.getBirth())*1000));
						}
						
						contactLocation = bean.getContactLocation() == null ? "" : bean.getContactLocation();
						email = bean.getEmail() == null ? "" : bean.getEmail();
						zipCode = bean.getZipCode() == null ? "" : bean.getZipCode();
						mobilePhone = bean.getMobilePhone() == null ? "" : bean.getMobilePhone();
						qqNumber = bean.getQqNumber() == null ? "" : bean.getQqNumber();
						
						// The city and county lists come with the bean, so the saved address shows
						// without a lookup. Each spinner is filled only when both of its arrays
						// are present.
						cityValue = bean.getAllCityValue();
						cityKey = bean.getAllCityKey();
						if(cityKey!=null&&cityValue!=null){
							customerCitySp.setOnItemSelectedListener(null);
							customerCitySp.setOnItemSelectedListener(null);
							cityAdapter=new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, cityKey);
							cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							customerCitySp.setAdapter(cityAdapter);
							customerCitySp.setSelection(bean.getChooseCity(), false);
							customerCitySp.setOnItemSelectedListener(CopyOfPersonalDetailInfoActivity.this);
							receiverCity=cityKey[bean.getChooseCity()];
						}
						
						countyValue = bean.getAllCountyValue();
						countyKey = bean.getAllCountyKey();
						if(countyKey!=null&&countyValue!=null){
							countyAdapter=new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, countyKey);
							countyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							customerCountySp.setAdapter(countyAdapter);
							customerCountySp.setSelection(bean.getChooseCounty(), false);
							customerCountySp.setOnItemSelectedListener(CopyOfPersonalDetailInfoActivity.this);
							receiverCounty=countyKey[bean.getChooseCounty()];
							// Setting countyCode here, along with the three names, lets validate
							// build addressVal even if the user never touches the spinners.
							countyCode=countyValue[bean.getChooseCounty()];
						}
					}
					
					customerNameEt.setText(customerName);
					idCardEt.setText(customerIdCard);
					
					// When the stored isVip value is nonzero and a customer code exists, the code
					// field is shown but locked.
					int vip=sp.readInteger("isVip", 0);
					codeEt.setText(customerCode);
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
					ToastUtils.showToast(mContext, result.get("message").toString(), true);
					customerProvinceSp.setOnItemSelectedListener(null);
					provinceValue=(String[]) result.get("p_value_list");
					provinceKey=(String[]) result.get("p_key_list");
					provinceAdapter=new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, provinceKey);
					provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					customerProvinceSp.setAdapter(provinceAdapter);
					customerProvinceSp.setSelection(provinceAdapter.getCount() - 1, false);
					customerProvinceSp.setOnItemSelectedListener(CopyOfPersonalDetailInfoActivity.this);
				}
			} else {
					if (hasException) {
						ToastUtils.showToast(mContext, getResources().getString(R.string.system_error), true);
					} else {
						ToastUtils.showToast(mContext, getResources().getString(R.string.no_data), true);
					}
			}
		}
	}

	/**
	 * Posts the edited details and, on success, stores the customer's updated counters.
	 */
	public class SavePersonalDetailTask extends AsyncLoader<Map<String, String>, WSError, Map<String, Object>> {

		private boolean hasException = false;

		public SavePersonalDetailTask(boolean needProgressDialog, Activity activity) {
			super(needProgressDialog, activity);
		}

		@Override
		protected void onProgressUpdate(WSError... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected Map<String, Object> doInBackground(Map<String, String>... params) {
			if (NetworkUtils.checkNet(mContext)) {
				try {
					return service.savePersonalDetail(params[0]);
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
				// CODE_4301 is success. An empty count is stored as 0, so "" becomes 0 and "15"
				// becomes 15. isVip "true" is stored as 1 and anything else as 0, which the load
				// task reads at its next run.
				if (result.get("code").equals(GlobalConstant.SAVE_PERSONAL_DETAIL_INFO.CODE_4301)) {
					ToastUtils.showToast(mContext, result.get("message").toString(), false);
					
					//得到签到币的数量
					String signCoin=result.get("customerSigncoin").toString();
					if(signCoin.equals("")){
						signCoin="0";
					}
					sp.addInteger("customerSigncoin", Integer.parseInt(signCoin));
					
					String integral=result.get("customerIntegral").toString();
					if(integral.equals("")){
						integral="0";
					}
					sp.addInteger("customerIntegral", Integer.parseInt(integral));
					
					//是否是VIP
					String isVip=result.get("isVip").toString();
					sp.addInteger("isVip", isVip.equals("true")?1:0);
					
					String level=result.get("customerLevel").toString();
					sp.addString("customerLevel", level);
				} else if (result.get("code").equals(GlobalConstant.SAVE_PERSONAL_DETAIL_INFO.CODE_4302)) {
					// CODE_4302 shows the server's message as a failure toast.
					ToastUtils.showToast(mContext, result.get("message").toString(), true);
				}
			} else {
				if (hasException) {
					ToastUtils.showToast(mContext, getResources().getString(R.string.system_error), true);
				} else {
					ToastUtils.showToast(mContext, getResources().getString(R.string.no_data), true);
				}
			}
		}
	}

	/**
	 * The values match the load check, where "1" means the man button.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch(checkedId){
			case R.id.man:
				gender="1";
				break;
			case R.id.woman:
				gender="0";
				break;
		}
	}

	/**
	 * A spinner position indexes the matching code and name arrays. A province or city choice
	 * records both, then requests the child list. A county choice only records its code and name,
	 * because it has no children.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		switch(parent.getId()){
			case R.id.customerProvince:
				type="city";
				provinceCode=provinceValue[position];
				
				receiverProvince=provinceKey[position];
				
				getAddressParams.put("code",provinceCode);
				getAddressParams.put("type",type);
				// Each choice starts its own lookup task, so a quick second choice can start a
				// second request before the first returns.
				new getCountryAndProvTask(true,mContext).execute(getAddressParams);
				break;
			case R.id.customerCity:
				type="county";
				cityCode=cityValue[position];
				
				receiverCity=cityKey[position];
				
				getAddressParams.put("code",cityCode);
				getAddressParams.put("type",type);
				new getCountryAndProvTask(true,mContext).execute(getAddressParams);
				break;
			case R.id.customerCounty:
				countyCode=countyValue[position];
				
				receiverCounty=countyKey[position];
				break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	
	/**
	 * Opens the picker at today's date; the chosen date replaces birth and the field text.
	 */
	public void showCalendarWindow(){
		Calendar c=Calendar.getInstance();
		int year=c.get(Calendar.YEAR);
		int monthOfYear=c.get(Calendar.MONTH);
		int dayOfMonth=c.get(Calendar.DAY_OF_MONTH);
		new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// DatePicker months run from 0, hence +1. For example, 5 March 1990 arrives as
				// month 2 and becomes "1990-3-5" with no zero padding.
				birth=year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
				customerBirthEt.setText(birth);
				// Drops focus so the field does not stay active after the dialog closes.
				customerBirthEt.clearFocus();
			}
		}, year, monthOfYear, dayOfMonth).show();
	}
	
	/**
	 * Fetches the child places of a province or city and refills the city or county spinner.
	 */
	public class getCountryAndProvTask extends AsyncLoader<Map<String, String>, WSError, Map<String, Object>> {

		private boolean hasException = false;

		public getCountryAndProvTask(boolean needProgressDialog, Activity activity) {
			super(needProgressDialog, activity);
		}

		@Override
		protected void onProgressUpdate(WSError... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected Map<String, Object> doInBackground(Map<String, String>... params) {
			if (NetworkUtils.checkNet(mContext)) {
				try {
					return addressService.getCountryAndProvTask(params[0]);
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
				if (result.get("code").equals(GlobalConstant.GET_COUNTRY_ANDPRO.CODE_3401)) {
					// Chooses the spinner from the shared type field as it stands when the task
					// finishes.
					if(type.equals("city")){
						cityValue = (String[])result.get("addressValue");
						cityKey = (String[])result.get("addressKey");
						cityAdapter=new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, cityKey);
						cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						customerCitySp.setAdapter(cityAdapter);
						// The new city list starts at its first entry; the listener set here lets
						// a city choice start the county lookup.
						customerCitySp.setSelection(0, false);
						customerCitySp.setOnItemSelectedListener(CopyOfPersonalDetailInfoActivity.this);
					}else if(type.equals("county")){
						countyValue = (String[])result.get("addressValue");
						countyKey = (String[])result.get("addressKey");
						countyAdapter=new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, countyKey);
						countyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						customerCountySp.setAdapter(countyAdapter);
						customerCountySp.setOnItemSelectedListener(CopyOfPersonalDetailInfoActivity.this);
					}
					
					// The message toast shows only for CODE_3401; any other code leaves the
					// spinners unchanged and shows nothing.
					ToastUtils.showToast(mContext, result.get("message").toString(),
							false);
				}
			} else {
				if (hasException) {
					ToastUtils.showToast(mContext, getResources().getString(R.string.system_error), true);
				} else {
					ToastUtils.showToast(mContext, getResources().getString(R.string.no_data), true);
				}
			}
		}
	}
	
}
