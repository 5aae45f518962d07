/*
 * Lets the user pick, add or edit a receiver address and hands the chosen one back to the calling
 * screen. On start it loads the customer's saved addresses together with the province list. Each
 * saved address becomes a radio button in addressLl, and checking one copies its fields and region
 * arrays into the form and spinners. The province, city and county spinners form a cascade:
 * picking a province fetches its cities and picking a city fetches its counties, each through
 * getCountryAndProvTask, with the shared type field telling the result handler which level to
 * fill. Adding and updating both run validate first, which builds the address string sent to the
 * service.
 */
package com.telnotra.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.telnotra.R;
import com.telnotra.bean.AddressBean;
import com.telnotra.service.AddressService;
import com.telnotra.util.AsyncLoader;
import com.telnotra.util.GlobalConstant;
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
 * 用户添加地址和修改地址的界面
 * 
 */
public class AddressActivity extends AbstractActivity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener {

	private LinearLayout addAddressLl;
	private LinearLayout updateAddressLl;
	private LinearLayout addressLl;
	private EditText nameEt;
	private EditText phoneEt;
	private EditText detailAddressEt;
	private EditText postCodeEt;
	private Spinner provinceSp;
	private Spinner citySp;
	private Spinner countySp;

	// 各个省
	private String[] provinceValue;
	/**
	 * Display names paired by index with the codes in provinceValue; position 0 is treated as
	 * "nothing chosen" by onItemSelected, and it is the same list for every saved address.
	 */
	private String[] provinceKey;
	// 当前的省
	private int chooseProvince;
	/**
	 * Code of the chosen province, sent as the code parameter when its cities are fetched.
	 */
	private String provinceCode;

	// 市
	private String[] cityValue;
	/**
	 * City names paired by index with cityValue; replaced whenever a province's cities arrive or a
	 * saved address is checked.
	 */
	private String[] cityKey;
	private int chooseCity;
	private String cityCode;
	
	// 区县
	private String[] countyValue;
	/**
	 * County names paired with countyValue; a null array (from a saved bean) marks a region that
	 * has no counties.
	 */
	private String[] countyKey;
	private int chooseCounty;
	private String countyCode;
	private ArrayAdapter<String> provinceAdapter;
	private ArrayAdapter<String> cityAdapter;
	private ArrayAdapter<String> countyAdapter;

	/**
	 * Saved addresses in display order; a radio button's tag minus 1000 indexes into it, and its
	 * size enforces the three-address limit in onClick.
	 */
	private List<AddressBean> addressBeanList = new ArrayList<AddressBean>();

	/**
	 * Address id passed in by the caller, used to pre-check the matching saved address and to
	 * decide whether the choice changed.
	 */
	private String index = "";
	private AddressService service;
	private String customerId = "";

	/**
	 * Names of the chosen region levels; "" means never chosen and "请选择:" means the placeholder
	 * row is selected, and validate rejects both.
	 */
	private String receiverProvince = "";
	private String receiverCity = "";
	private String receiverCounty = "";
	private String nameVal = "";
	private String phoneVal = "";
	private String detailVal = "";
	private String zipVal = "";
	/**
	 * Filled by validate just before an add or update request is sent.
	 */
	private String addressVal = "";
	/**
	 * Either "city" or "county"; set just before getCountryAndProvTask is started and read again
	 * in its onPostExecute to decide which spinner to refill.
	 */
	private String type = "";
	private Button chooseBt;

	/**
	 * Saved address whose radio button was last touched; null until one is, and required by the
	 * update and choose actions.
	 */
	private AddressBean addressBean;
	/**
	 * The four request maps are built once in init and reused, so each request overwrites its own
	 * keys and any key not overwritten keeps its earlier value.
	 */
	private Map<String, String> addParams;
	private Map<String, String> updateParams;
	private Map<String, String> getAddParams;
	private Map<String, String> postParams;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, because init looks up every view with findViewById.
		setContentView(R.layout.address);
		init();
	}

	/**
	 * 初始化
	 */
	public void init() {
		// A missing extra becomes "", so the later index.equals calls always have a non-null
		// receiver.
		index = this.getIntent().getStringExtra("address_index");
		index = index == null ? "" : index;
		service = new AddressService();
		addAddressLl = (LinearLayout) this.findViewById(R.id.addAddressLl);
		addAddressLl.setOnClickListener(this);
		updateAddressLl = (LinearLayout) this.findViewById(R.id.updateAddressLl);
		updateAddressLl.setOnClickListener(this);
		nameEt = (EditText) this.findViewById(R.id.nameEt);
		phoneEt = (EditText) this.findViewById(R.id.phoneEt);
		detailAddressEt = (EditText) this.findViewById(R.id.detailAddressEt);
		postCodeEt = (EditText) this.findViewById(R.id.postCodeEt);
		addressLl = (LinearLayout) this.findViewById(R.id.addressLl);
		chooseBt = (Button) this.findViewById(R.id.chooseBt);
		chooseBt.setOnClickListener(this);
		provinceSp = (Spinner) this.findViewById(R.id.provinceSp);
		citySp = (Spinner) this.findViewById(R.id.citySp);
		countySp = (Spinner) this.findViewById(R.id.countySp);
		
		// The customer id comes from the base class's stored preferences, defaulting to "" when
		// none is stored.
		customerId = sp.readString("customerId", "");
		// Each map carries an action name and a url next to the request fields, and is passed
		// whole as params[0] to the matching task.
		addParams = new HashMap<String, String>();
		addParams.put("customerId", customerId);
		addParams.put("action", "addReceiverAddress");
		addParams.put("url", GlobalConstant.ADD_RECEIVER_ADDRESS.URL);
		updateParams = new HashMap<String, String>();
		updateParams.put("customerId", customerId);
		updateParams.put("action", "updateReceiverAddress");
		updateParams.put("url", GlobalConstant.GET_RECEIVER_ADDRESS.URL);
		getAddParams = new HashMap<String, String>();
		getAddParams.put("action", "getCountryAndProv");
		getAddParams.put("url", GlobalConstant.GET_COUNTRY_ANDPRO.URL);

		postParams = new HashMap<String, String>();
		postParams.put("customerId", customerId);
		postParams.put("action", "getReceiverAddress");
		postParams.put("url", GlobalConstant.GET_RECEIVER_ADDRESS.URL);
		// Spinner listeners are attached only in this task's onPostExecute, so the province
		// spinner does nothing until the list has arrived.
		new GetAddressTask(true, mContext).execute(postParams);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addAddressLl:
			if (validate()) {
				// Adding is allowed while 0, 1 or 2 addresses are saved; with a third one the
				// toast is shown instead.
				if (addressBeanList != null && addressBeanList.size() < 3) {
					// These values were just refreshed by validate, so they reflect the form as it
					// is now.
					addParams.put("address", addressVal);
					addParams.put("name", nameVal);
					addParams.put("phone", phoneVal);
					addParams.put("postCode", zipVal);
					addParams.put("detailAddress", detailVal);
					new AddAddressTask(true, mContext).execute(addParams);
				} else {
					ToastUtils
							.showToast(mContext, "手机客户端最多能添加三个地址", true);
				}
			}
			break;
		case R.id.updateAddressLl:
			if (validate()) {
				// Update needs a saved address to have been checked first, because its id
				// identifies the record to change.
				if (addressBean != null) {
					updateParams.put("addressId", addressBean.getAddressId());
					updateParams.put("address", addressVal);
					updateParams.put("name", nameVal);
					updateParams.put("phone", phoneVal);
					updateParams.put("postCode", zipVal);
					updateParams.put("detailAddress", detailVal);
					new UpdateAddressTask(true, mContext).execute(updateParams);
				} else {
					ToastUtils.showToast(mContext, "请选择一个需要修改的地址", true);
				}
			}
			break;
		case R.id.chooseBt:
			if (addressBean != null) {
				Intent intent = new Intent();
				// With no county array, or only the single placeholder entry, the full address is
				// province plus city, for example "P C"; otherwise the county name is appended as
				// "P C X".
				if (addressBean.getAllCountyKey() == null || addressBean.getAllCountyKey().length == 1) {
					addressBean.setFullAddress(provinceKey[addressBean
							.getChooseProvince()]
							+ " "
							+ addressBean.getAllCityKey()[addressBean
									.getChooseCity()]);
				} else {
					addressBean.setFullAddress(provinceKey[addressBean
							.getChooseProvince()]
							+ " "
							+ addressBean.getAllCityKey()[addressBean
									.getChooseCity()]
							+ " "
							+ addressBean.getAllCountyKey()[addressBean
									.getChooseCounty()]);
				}
				// index is the address_index extra (the caller's address id). When it differs from
				// the chosen bean's id, the caller is told the address changed.
				if (!index.equals(addressBean.getAddressId())) {
					addressBean.setChangeAddress(true);
				}
				// The bean travels back to the caller under the key addressBean, together with the
				// RESULT_OK code.
				intent.putExtra("addressBean", addressBean);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				ToastUtils.showToast(mContext, "请选择一个收货地址", true);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.provinceSp:
			//选择省
			chooseCity=0;
			chooseCounty=0;
			if (position != 0) {
				chooseProvince = position;
				// type must be set before the task starts, because the shared field is read only
				// when the result comes back.
				type = "city";
				provinceCode = provinceValue[position];
				receiverProvince = provinceKey[position];
				//港澳台没有区县可选
				if (receiverProvince.equals("香港")
						|| receiverProvince.equals("澳门")
						|| receiverProvince.equals("台湾")) {
					countySp.setVisibility(View.GONE);
				} else {
					countySp.setVisibility(View.VISIBLE);
				}
				getAddParams.put("code", provinceCode);
				getAddParams.put("type", type);
				new getCountryAndProvTask(true, mContext).execute(getAddParams);
			} else {
				// Picking the placeholder replaces both lower spinners with one-entry placeholder
				// lists, so no stale city or county can stay selectable and validate fails until a
				// real province is chosen.
				receiverProvince = "请选择:";
				cityValue = new String[] { GlobalConstant.SP_DEFAULT_VALUE };
				cityKey = new String[] { "请选择:" };
				cityAdapter = new ArrayAdapter<String>(mContext,
						android.R.layout.simple_spinner_item, cityKey);
				cityAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				citySp.setAdapter(cityAdapter);
				countyValue = new String[] { GlobalConstant.SP_DEFAULT_VALUE };
				countyKey = new String[] { "请选择:" };
				countyAdapter = new ArrayAdapter<String>(mContext,
						android.R.layout.simple_spinner_item, countyKey);
				countyAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				countySp.setAdapter(countyAdapter);
			}
			break;
		case R.id.citySp:
			//选择市
			chooseCounty=0;
			// A real city records its code and name and, outside the three county-less regions,
			// starts the county fetch with type "county".
			if (position != 0) {
				chooseCity = position;
				type = "county";
				cityCode = cityValue[position];
				receiverCity = cityKey[position];
				if (!receiverProvince.equals("香港")
						&& !receiverProvince.equals("澳门")
						&& !receiverProvince.equals("台湾")) {
					getAddParams.put("code", cityCode);
					getAddParams.put("type", type);
					new getCountryAndProvTask(true, mContext)
							.execute(getAddParams);
				}
			} else {
				// Placeholder city: the county list shrinks back to the single placeholder entry.
				receiverCity = "请选择:";
				countyValue = new String[] { GlobalConstant.SP_DEFAULT_VALUE };
				countyKey = new String[] { "请选择:" };
				countyAdapter = new ArrayAdapter<String>(mContext,
						android.R.layout.simple_spinner_item, countyKey);
				countyAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				countySp.setAdapter(countyAdapter);
			}
			break;
		case R.id.countySp:
			//选择区县
			if (position != 0) {
				chooseCounty = position;
				countyCode = countyValue[position];
				receiverCounty = countyKey[position];
			} else {
				receiverCounty = "请选择:";
			}
		// The county case has no break and falls through to default, which only breaks.
		default:
			break;
		}
	}

	/**
	 * 根据输入信息生成地址信息串
	 */
	public boolean validate() {
		boolean validate = false;
		nameVal = nameEt.getText().toString();
		phoneVal = phoneEt.getText().toString();
		detailVal = detailAddressEt.getText().toString();
		zipVal = postCodeEt.getText().toString();
		// This branch catches any blank field or any placeholder level. Inside it, a Hong Kong,
		// Macau or Taiwan province with a real city still builds an address ending in the city
		// code and goes on to the phone check.
		if (nameVal.equals("") || phoneVal.equals("") || detailVal.equals("")
				|| zipVal.equals("") || receiverProvince.equals("")
				|| receiverProvince.equals("请选择:") || receiverCity.equals("")
				|| receiverCity.equals("请选择:") || receiverCounty.equals("")
				|| receiverCounty.equals("请选择:")|| countyCode.equals("")) {
			if (receiverProvince.equals("香港") && !receiverCity.equals("")
					&& !receiverCity.equals("请选择:")) {
				addressVal = "mainland:" + receiverProvince + "/" + receiverCity
						+ ":" + cityCode;
			} else if (receiverProvince.equals("澳门")
					&& !receiverCity.equals("")
					&& !receiverCity.equals("请选择:")) {
				addressVal = "mainland:" + receiverProvince + "/" + receiverCity
						+ ":" + cityCode;
			} else if (receiverProvince.equals("台湾")
					&& !receiverCity.equals("")
					&& !receiverCity.equals("请选择:")) {
				addressVal = "mainland:" + receiverProvince + "/" + receiverCity
						+ ":" + cityCode;
			} else {
				ToastUtils.showToast(mContext, "所有的选项必须填写完整", true);
				return validate;
			}
		} else {
			// Every field is filled here: the three county-less regions still end with the city
			// code, and all others end with "/county:countyCode".
			if (StringUtils.isNotBlankAndEmpty(receiverProvince)
					&& StringUtils.isNotBlankAndEmpty(receiverCity)
					&& !receiverProvince.equals("请选择:")
					&& !receiverCity.equals("请选择:")
					&& (receiverProvince.equals("香港")
							|| receiverProvince.equals("澳门")
							|| receiverProvince.equals("台湾"))) {
				addressVal = "mainland:" + receiverProvince + "/" + receiverCity
						+ ":" + cityCode;
			} else {
				addressVal = "mainland:" + receiverProvince + "/" + receiverCity
						+ "/" + receiverCounty + ":" + countyCode;
			}
		}

		// The phone format is checked only when the phone is non-blank, through
		// StringUtils.isMobilephone.
		if (StringUtils.isNotBlankAndEmpty(phoneVal)
				&& !StringUtils.isMobilephone(phoneVal)) {
			ToastUtils.showToast(mContext, "手机号格式不对", true);
			return validate;
		}
		validate = true;
		return validate;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * 选择地址按钮状态改变事件
	 */
	public CompoundButton.OnCheckedChangeListener myOnlyCheckListener = new CompoundButton.OnCheckedChangeListener() {

		// Handles a saved-address radio button. The tag minus 1000 is the list index, so tag 1002
		// selects the third address. addressBean is set even on uncheck, but the form and spinners
		// are filled only on check.
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			addressBean = addressBeanList.get(Integer.parseInt(buttonView
					.getTag().toString()) - 1000);
			if (isChecked) {
				nameEt.setText(addressBean.getName());
				phoneEt.setText(addressBean.getPhone());
				detailAddressEt
						.setText(addressBean.getDetailAddress());
				postCodeEt.setText(addressBean.getPostCode());
				cityValue = addressBean.getAllCityValue();
				cityKey = addressBean.getAllCityKey();
				// The three spinner listeners are removed first, so the setAdapter and
				// setSelection calls below don't reach onItemSelected, which would reset
				// chooseCity and chooseCounty and start new fetches.
				citySp.setOnItemSelectedListener(null);
				provinceSp.setOnItemSelectedListener(null);
				countySp.setOnItemSelectedListener(null);
				cityAdapter = new ArrayAdapter<String>(mContext,
						android.R.layout.simple_spinner_item, cityKey);
				cityAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				citySp.setAdapter(cityAdapter);
				citySp.setSelection(addressBean.getChooseCity(), false);
				countyValue = addressBean.getAllCountyValue();
				countyKey = addressBean.getAllCountyKey();
				// A null county array hides the county spinner; the county listener is reattached
				// only when counties exist.
				if (countyKey == null) {
					countySp.setVisibility(View.GONE);
				}else{
					countySp.setVisibility(View.VISIBLE);
					countyAdapter = new ArrayAdapter<String>(mContext,
							android.R.layout.simple_spinner_item, countyKey);
					countyAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					countySp.setAdapter(countyAdapter);
					countySp.setSelection(addressBean.getChooseCounty(), false);
					countySp.setOnItemSelectedListener(AddressActivity.this);
					receiverCounty = countyKey[addressBean.getChooseCounty()];
					countyCode = countyValue[addressBean.getChooseCounty()];
					chooseCounty=addressBean.getChooseCounty();
				}
				// The province adapter is left as it is because every saved address indexes the
				// same province list.
				provinceSp.setSelection(addressBean.getChooseProvince(), false);
				citySp.setOnItemSelectedListener(AddressActivity.this);
				provinceSp.setOnItemSelectedListener(AddressActivity.this);
				receiverProvince = provinceKey[addressBean
						.getChooseProvince()];
				receiverCity = cityKey[addressBean.getChooseCity()];
				chooseProvince=addressBean.getChooseProvince();
				chooseCity=addressBean.getChooseCity();
				// The buttons sit in a plain LinearLayout, so exclusive selection is enforced here
				// by hand. Each child's listener is removed during setChecked so this method is
				// not re-entered; every child is assumed to be a RadioButton.
				for (int i = 0; i < addressLl.getChildCount(); i++) {
					RadioButton rb = (RadioButton) addressLl
							.getChildAt(i);
					rb.setOnCheckedChangeListener(null);
					if (!rb.equals(buttonView)) {
						rb.setChecked(false);
					} else {
						rb.setChecked(true);
					}
					rb.setOnCheckedChangeListener(myOnlyCheckListener);
				}
			}
		}
	};

	/**
	 * 获取客户地址数据的AsyncLoader
	 * 
	 */
	public class GetAddressTask
			extends
			AsyncLoader<Map<String, String>, WSError, Map<String, Object>> {

		public GetAddressTask(boolean needProgressDialog, Activity activity) {
			super(needProgressDialog, activity);
		}

		/**
		 * Set on the background thread when the service throws, and read in onPostExecute to
		 * choose the system-error toast over the no-data toast.
		 */
		private boolean hasException = false;

		@Override
		protected void onProgressUpdate(WSError... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected Map<String, Object> doInBackground(
				Map<String, String>... params) {
			// Without a network connection the task returns null with hasException false, which
			// leads to the no-data toast.
			if (NetworkUtils.checkNet(mContext)) {
				try {
					return service.getAddressBean(params[0]);
				} catch (JSONException e) {
					hasException = true;
					e.printStackTrace();
				} catch (WSError e) {
					hasException = true;
					// A WSError is handed to onProgressUpdate, which only defers to the
					// superclass.
					publishProgress(e);
				}
			}
			return null;
		}

		@SuppressWarnings({ "unchecked" })
		@Override
		protected void onPostExecute(Map<String, Object> result) {
			if (result != null) {
				// Success carries provinceValue, provinceKey and the saved-address list under
				// receiverAddressMap.
				if (result.get("code").equals(GlobalConstant.GET_RECEIVER_ADDRESS.CODE_2801)) {
					//获取收货地址成功
					provinceSp.setOnItemSelectedListener(null);
					provinceValue = (String[]) result.get("provinceValue");
					provinceKey = (String[]) result.get("provinceKey");
					provinceAdapter = new ArrayAdapter<String>(mContext,
							android.R.layout.simple_spinner_item, provinceKey);
					provinceAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					provinceSp.setAdapter(provinceAdapter);
					// With at most two entries, the placeholder plus one province, the last one is
					// preselected; with a count of 2 that is position 1. This happens while the
					// listener is detached.
					if (provinceAdapter.getCount() <= 2) {
						provinceSp.setSelection(provinceAdapter.getCount() - 1, false);
					}
					provinceSp.setOnItemSelectedListener(AddressActivity.this);
					addressBeanList = (List<AddressBean>) result
							.get("receiverAddressMap");
					for (int i = 0; i < addressBeanList.size(); i++) {
						AddressBean addressBean = addressBeanList.get(i);
						RadioButton rb = new RadioButton(mContext);
						rb.setTextColor(Color.BLACK);
						rb.setTextSize(16);
						// Button text is "province city county name", or "province city name" when
						// the bean has no county array; in any other case the text is left empty.
						if (provinceKey != null
								&& addressBean.getAllCityKey() != null
								&& addressBean.getAllCountyKey() != null) {
							rb.setText(provinceKey[addressBean
									.getChooseProvince()]
									+ " "
									+ addressBean.getAllCityKey()[addressBean
											.getChooseCity()]
									+ " "
									+ addressBean.getAllCountyKey()[addressBean
											.getChooseCounty()]
									+ " "
									+ addressBean.getName());
						} else {
							if (provinceKey != null
									&& addressBean.getAllCityKey() != null
									&& addressBean.getAllCountyKey() == null) {
								rb.setText(provinceKey[addressBean
										.getChooseProvince()]
										+ " "
										+ addressBean.getAllCityKey()[addressBean
												.getChooseCity()]
										+ " " + addressBean.getName());
							}
						}
						// The tag is 1000 plus the list index, which myOnlyCheckListener turns
						// back into the index.
						rb.setTag(1000 + i);
						rb.setOnCheckedChangeListener(myOnlyCheckListener);
						// The listener is already attached, so checking here fills the form at
						// once; it runs before addView, so its uniqueness loop sees only earlier
						// buttons.
						if (!index.equals("")
								&& addressBean.getAddressId().equals(index)) {
							rb.setChecked(true);
						}
						addressLl.addView(rb);
					}
				} else if (result.get("code").equals(GlobalConstant.GET_RECEIVER_ADDRESS.CODE_2802)) {
					//获取收货地址失败，获取各个省
					ToastUtils.showToast(mContext, result.get("message")
							.toString(), true);
					// The failure code carries a message plus the province list. More than two
					// entries starts at the placeholder, otherwise the last entry is preselected.
					provinceSp.setOnItemSelectedListener(null);
					provinceValue = (String[]) result.get("provinceValue");
					provinceKey = (String[]) result.get("provinceKey");
					provinceAdapter = new ArrayAdapter<String>(mContext,
							android.R.layout.simple_spinner_item, provinceKey);
					provinceAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					provinceSp.setAdapter(provinceAdapter);
					if (provinceAdapter.getCount() > 2) {
						provinceSp.setSelection(0, false);
					}else{
						provinceSp.setSelection(provinceAdapter.getCount() - 1, false);
					}
					provinceSp.setOnItemSelectedListener(AddressActivity.this);
				}
			} else {
				// A null result means no network or an exception, and the flag picks which message
				// to show.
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

	/**
	 * 添加客户地址的AsyncLoader
	 * 
	 */
	public class AddAddressTask
			extends
			AsyncLoader<Map<String, String>, WSError, Map<String, Object>> {

		public AddAddressTask(boolean needProgressDialog, Activity activity) {
			super(needProgressDialog, activity);
		}

		private boolean hasException = false;

		@Override
		protected void onProgressUpdate(WSError... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected Map<String, Object> doInBackground(
				Map<String, String>... params) {
			if (NetworkUtils.checkNet(mContext)) {
				try {
					return service.addAddress(params[0]);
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
				// On success a new bean is built from the current form, arrays and indexes, using
				// the server's addr_id as its id.
				if (result.get("code").equals(GlobalConstant.ADD_RECEIVER_ADDRESS.CODE_2701)) {
					//添加成功
					ToastUtils.showToast(mContext, result.get("message")
							.toString(), false);
					String addressId = result.get("addr_id").toString();
					AddressBean addressBean = new AddressBean();
					addressBean.setAddressId(addressId);
					addressBean.setName(nameVal);
					addressBean.setPostCode(zipVal);
					addressBean.setPhone(phoneVal);
					addressBean.setDetailAddress(detailVal);
					addressBean.setAllCityKey(cityKey);
					addressBean.setAllCityValue(cityValue);
					addressBean.setChooseProvince(chooseProvince);
					addressBean.setChooseCity(chooseCity);
					// The three county-less regions store null county arrays and index 0, matching
					// how button text and the radio listener treat null as "no counties".
					if (provinceKey[addressBean.getChooseProvince()].equals("香港")
							|| provinceKey[addressBean
									.getChooseProvince()].equals("澳门")
							|| provinceKey[addressBean
									.getChooseProvince()].equals("台湾")) {
						addressBean.setAllCountyKey(null);
						addressBean.setAllCountyValue(null);
						addressBean.setChooseCounty(0);
					}else{
						addressBean.setAllCountyKey(countyKey);
						addressBean.setAllCountyValue(countyValue);
						addressBean.setChooseCounty(chooseCounty);
					}
					addressBeanList.add(addressBean);
					RadioButton rb = new RadioButton(mContext);
					rb.setTextColor(Color.BLACK);
					rb.setTextSize(16);
					if (provinceKey != null
							&& addressBean.getAllCityKey() != null
							&& addressBean.getAllCountyKey() != null) {
						rb.setText(provinceKey[addressBean
								.getChooseProvince()]
								+ " "
								+ addressBean.getAllCityKey()[addressBean
										.getChooseCity()]
								+ " "
								+ addressBean.getAllCountyKey()[addressBean
										.getChooseCounty()]
								+ " "
								+ addressBean.getName());
					} else {
						if (provinceKey != null
								&& addressBean.getAllCityKey() != null
								&& addressBean.getAllCountyKey() == null) {
							rb.setText(provinceKey[addressBean
									.getChooseProvince()]
									+ " "
									+ addressBean.getAllCityKey()[addressBean
											.getChooseCity()]
									+ " " + addressBean.getName());
						}
					}
					// The tag is 1000 plus the child count taken before addView, which matches the
					// new list index while buttons and list stay the same length.
					rb.setTag(1000 + addressLl
							.getChildCount());
					rb.setOnCheckedChangeListener(myOnlyCheckListener);
					// Checking fires myOnlyCheckListener, which makes the new bean the selected
					// addressBean and unchecks every earlier button.
					rb.setChecked(true);
					addressLl.addView(rb);
				} else if (result.get("code").equals(GlobalConstant.ADD_RECEIVER_ADDRESS.CODE_2702)) {
					//添加失败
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

	/**
	 * 更新客户地址的AsyncLoader
	 * 
	 */
	public class UpdateAddressTask
			extends
			AsyncLoader<Map<String, String>, WSError, Map<String, Object>> {

		public UpdateAddressTask(boolean needProgressDialog, Activity activity) {
			super(needProgressDialog, activity);
		}

		private boolean hasException = false;

		@Override
		protected void onProgressUpdate(WSError... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected Map<String, Object> doInBackground(
				Map<String, String>... params) {
			if (NetworkUtils.checkNet(mContext)) {
				try {
					return service.updateAddress(params[0]);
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
				// On success the selected bean is changed in place, so the same object inside
				// addressBeanList now holds the new values.
				if (result.get("code").equals(GlobalConstant.UPDATE_RECEIVER_ADDRESS.CODE_2901)) {
					//更新成功
					ToastUtils.showToast(mContext, result.get("message")
							.toString(), false);
					addressBean.setName(nameVal);
					addressBean.setPostCode(zipVal);
					addressBean.setPhone(phoneVal);
					addressBean.setDetailAddress(detailVal);
					addressBean.setAllCityKey(cityKey);
					addressBean.setAllCityValue(cityValue);
					addressBean.setChooseProvince(chooseProvince);
					addressBean.setChooseCity(chooseCity);
					if (provinceKey[addressBean
							.getChooseProvince()].equals("香港")
							|| provinceKey[addressBean
									.getChooseProvince()].equals("澳门")
							|| provinceKey[addressBean
									.getChooseProvince()].equals("台湾")) {
						addressBean.setAllCountyKey(null);
						addressBean.setAllCountyValue(null);
						addressBean.setChooseCounty(0);
					}else{
						addressBean.setAllCountyKey(countyKey);
						addressBean.setAllCountyValue(countyValue);
						addressBean.setChooseCounty(chooseCounty);
					}
					// All buttons are rebuilt so the edited entry's text is refreshed; tags are
					// again 1000 plus the list index.
					addressLl.removeAllViews();
					for (int i = 0; i < addressBeanList.size(); i++) {
						// This local variable hides the field, so the selected bean is reached
						// below as AddressActivity.this.addressBean.
						AddressBean addressBean = addressBeanList.get(i);
						RadioButton rb = new RadioButton(mContext);
						rb.setTextColor(Color.BLACK);
						rb.setTextSize(16);
						if (provinceKey != null
								&& addressBean.getAllCityKey() != null
								&& addressBean.getAllCountyKey() != null) {
							rb.setText(provinceKey[addressBean
									.getChooseProvince()]
									+ " "
									+ addressBean.getAllCityKey()[addressBean
											.getChooseCity()]
									+ " "
									+ addressBean.getAllCountyKey()[addressBean
											.getChooseCounty()]
									+ " "
									+ addressBean.getName());
						} else {
							if (provinceKey != null
									&& addressBean.getAllCityKey() != null
									&& addressBean.getAllCountyKey() == null) {
								rb.setText(provinceKey[addressBean
										.getChooseProvince()]
										+ " "
										+ addressBean.getAllCityKey()[addressBean
												.getChooseCity()]
										+ " " + addressBean.getName());
							}
						}
						rb.setTag(1000 + i);
						rb.setOnCheckedChangeListener(myOnlyCheckListener);
						// The matching button is checked, which fires the listener and loads that
						// address back into the form.
						if (addressBean.equals(AddressActivity.this.addressBean)) {
							rb.setChecked(true);
						} else {
							rb.setChecked(false);
						}
						addressLl.addView(rb);
					}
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

	/**
	 * 获取各个省和市县的AsyncLoader
	 * 
	 */
	public class getCountryAndProvTask 
		extends
		AsyncLoader<Map<String, String>, WSError, Map<String, Object>> {

		public getCountryAndProvTask(boolean needProgressDialog,
				Activity activity) {
			super(needProgressDialog, activity);
		}

		private boolean hasException = false;

		@Override
		protected void onProgressUpdate(WSError... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected Map<String, Object> doInBackground(
				Map<String, String>... params) {
			if (NetworkUtils.checkNet(mContext)) {
				try {
					return service.getCountryAndProvTask(params[0]);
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
				// The result carries addressValue and addressKey for whichever level type names at
				// the moment the result arrives.
				if (result.get("code").equals(GlobalConstant.GET_COUNTRY_ANDPRO.CODE_3401)) {
					//获取市县成功
					if (type.equals("city")) {
						cityValue = (String[]) result.get("addressValue");
						cityKey = (String[]) result.get("addressKey");
						cityAdapter = new ArrayAdapter<String>(mContext,
								android.R.layout.simple_spinner_item, cityKey);
						cityAdapter
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						citySp.setAdapter(cityAdapter);
						// A new city list resets the county spinner to the single placeholder, so
						// no county of the previous city can be picked.
						citySp.setFocusable(true);
						citySp.setOnItemSelectedListener(AddressActivity.this);
						countyValue = new String[] { GlobalConstant.SP_DEFAULT_VALUE };
						countyKey = new String[] { "请选择:" };
						countyAdapter = new ArrayAdapter<String>(mContext,
								android.R.layout.simple_spinner_item, countyKey);
						countyAdapter
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						countySp.setAdapter(countyAdapter);
					} else if (type.equals("county")) {
						// County results refill only the county spinner and attach its listener.
						countyValue = (String[]) result.get("addressValue");
						countyKey = (String[]) result.get("addressKey");
						countyAdapter = new ArrayAdapter<String>(mContext,
								android.R.layout.simple_spinner_item, countyKey);
						countyAdapter
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						countySp.setAdapter(countyAdapter);
						countySp.setOnItemSelectedListener(AddressActivity.this);
					}
					// The server's message is shown after either level is filled.
					ToastUtils.showToast(mContext, result.get("message")
							.toString(), false);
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
