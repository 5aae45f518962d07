/*
 * Loads the customer's saved receiving addresses and the province list from AddressService, then
 * lets the user pick one address, add a new one or edit the selected one, and hand the choice back
 * to the calling activity. Region choice cascades: a province selection requests its cities, and a
 * city selection requests its counties, through getCountryAndProvTask. Saved addresses appear as
 * radio buttons in addressLl, and checking one copies its bean into the form and spinners. The
 * region key/value arrays, the choose* positions and the type field are shared between the
 * listeners and the four background tasks. validate must run before an add or update request,
 * because it fills the *Val fields those requests and their results read.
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
 * 地址薄
 */
public class CopyOfAddressActivity extends AbstractActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
	private LinearLayout addAddressLl;
	private LinearLayout updateAddressLl;
	private EditText nameEt;
	private EditText phoneEt;
	private EditText detailAddressEt;
	private EditText postCodeEt;
	/**
	 * Holds one RadioButton per saved address, tagged 1000 plus the address's position in
	 * addressBeanList; the check listener casts every child to RadioButton.
	 */
	private LinearLayout addressLl;
	private Button chooseBt;
	private Spinner provinceSp;
	private Spinner citySp;
	private Spinner countySp;
	
	private ArrayAdapter<String> provinceAdapter;
	private ArrayAdapter<String> cityAdapter;
	private ArrayAdapter<String> countyAdapter;
	
	/**
	 * Parallel arrays with the same index: *Key holds the display text shown in the spinner and
	 * used as the receiver name, and *Value holds the code sent as "code".
	 */
	private String[] provinceValue;
	private String[] provinceKey;
	
	private String[] cityValue;
	private String[] cityKey;
	
	private String[] countyValue;
	private String[] countyKey;
	
	/**
	 * Spinner positions. Add and update copy them into the bean, and the radio labels are later
	 * rebuilt from them by indexing the key arrays.
	 */
	private int chooseProvince;
	private int chooseCity;
	private int chooseCounty;

	private AddressService service;
	/**
	 * The saved address whose radio was last checked. It stays null until a radio fires the check
	 * listener, and update and choose refuse to act while it is null.
	 */
	private AddressBean addressBean;
	
	/**
	 * Built once in init and reused on every request, so a put replaces a value and any key not
	 * replaced keeps its earlier value.
	 */
	private Map<String, String> addParams;
	private Map<String, String> updateParams;
	private Map<String, String> getAddParams;
	private Map<String, String> postParams;
	
	private List<AddressBean> addressBeanList = new ArrayList<AddressBean>();
	/**
	 * Starts as the address id passed in the intent, which GetAddressTask matches against
	 * getAddressId. A radio check later overwrites it with that radio's list position as a string.
	 */
	private String index = "";
	private String customerId = "";
	private String provinceCode;
	private String cityCode;
	private String countyCode;
	/**
	 * Empty until a region is chosen or a saved address is checked; validate rejects the form
	 * while any of them is empty.
	 */
	private String receiverProvince = "";
	private String receiverCity = "";
	private String receiverCounty = "";
	private String nameVal = "";
	private String phoneVal = "";
	private String detailVal = "";
	private String zipVal = "";
	private String addressVal = "";
	
	/**
	 * Either "city" or "county". It is read when a region response arrives, not when the request
	 * is sent, to decide which spinner the result fills.
	 */
	private String type = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address);
		// init runs after setContentView because it looks up views from that layout.
		init();
	}
	
	public void init() {
		index = getIntent().getStringExtra("address_index");
		// Null becomes "" so the equals checks in GetAddressTask do not fail when no id was
		// passed.
		index = index == null ? "" : index;
		service = new AddressService();
		addAddressLl = (LinearLayout) findViewById(R.id.addAddressLl);
		addAddressLl.setOnClickListener(this);
		updateAddressLl = (LinearLayout) findViewById(R.id.updateAddressLl);
		updateAddressLl.setOnClickListener(this);
		nameEt = (EditText) findViewById(R.id.nameEt);
		phoneEt = (EditText) findViewById(R.id.phoneEt);
		detailAddressEt = (EditText) findViewById(R.id.detailAddressEt);
		postCodeEt = (EditText) findViewById(R.id.postCodeEt);
		addressLl = (LinearLayout) findViewById(R.id.addressLl);
		chooseBt = (Button) findViewById(R.id.chooseBt);
		chooseBt.setOnClickListener(this);
		provinceSp = (Spinner) findViewById(R.id.provinceSp);
		citySp = (Spinner) findViewById(R.id.citySp);
		countySp = (Spinner) findViewById(R.id.countySp);
		
		customerId = sp.readString("customerId", "");
		
		addParams = new HashMap<String, String>();
		addParams.put("customerId", customerId);
		addParams.put("action", "addReceiverAddress");
		addParams.put("url", GlobalConstant.ADD_RECEIVER_ADDRESS.URL);
		
		updateParams = new HashMap<String, String>();
		updateParams.put("customerId", customerId);
		updateParams.put("action", "updateReceiverAddress");
		updateParams.put("url", GlobalConstant.UPDATE_RECEIVER_ADDRESS.URL);
				
		// The region lookup map carries no customerId; onItemSelected adds "code" and "type"
		// before each request.
		getAddParams = new HashMap<String, String>();
		getAddParams.put("action", "getCountryAndProv");
		getAddParams.put("url", GlobalConstant.GET_COUNTRY_ANDPRO.URL);
		
		postParams = new HashMap<String, String>();
		postParams.put("customerId", customerId);
		postParams.put("action", "getReceiverAddress");
		postParams.put("url", GlobalConstant.GET_RECEIVER_ADDRESS.URL);
		
		// The province spinner and the radio list are filled only when this task's result reaches
		// onPostExecute.
		new GetAddressTask(true, mContext).execute(postParams);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addAddressLl:
			// validate also refreshes nameVal, phoneVal, zipVal, detailVal and addressVal, so it
			// must run before these puts.
			if (validate()) {
				// Saved counts 0, 1 and 2 allow an add; at 3 the toast is shown and no request is
				// sent.
				if (addressBeanList != null && addressBeanList.size() < 3) {
					addParams.put("address", addressVal);
					addParams.put("name", nameVal);
					addParams.put("phone", phoneVal);
					addParams.put("postCode", zipVal);
					addParams.put("detailAddress", detailVal);
					new AddAddressTask(true, mContext).execute(addParams);
				} else {
					ToastUtils.showToast(mContext, "手机客户端最多能添加三个地址", true);
				}
			}
			break;
		case R.id.updateAddressLl:
			if (validate()) {
				if (addressBean != null) {
					// The id comes from the checked bean, and the other fields come from whatever
					// the form and spinners hold now.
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
				// The full address is built from the bean's stored indices into the province list
				// and the bean's own city and county key arrays.
				addressBean.setFullAddress(provinceKey[addressBean.getChooseProvince()] + " " 
						+ addressBean.getAllCityKey()[addressBean.getChooseCity()] + " " 
						+ addressBean.getAllCountyKey()[addressBean.getChooseCounty()]);
				intent.putExtra("addressBean", addressBean);
				// The bean goes back to the caller through setResult, and finish closes this
				// screen.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else {
				ToastUtils.showToast(mContext, "请选择一个收货地址", true);
			}
			break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		// A province selection records its label and code, then requests that province's cities.
		// For example, position 3 sends provinceValue[3] as "code" with type "city".
		case R.id.provinceSp:
			chooseProvince = position;
			type = "city";
			provinceCode = provinceValue[position];
			receiverProvince = provinceKey[position];
			getAddParams.put("code", provinceCode);
			getAddParams.put("type", type);
			new getCountryAndProvTask(true, mContext).execute(getAddParams);
			break;
		// A city selection records its label and code, then requests the city's counties with type
		// "county".
		case R.id.citySp:
			chooseCity = position;
			type = "county";
			cityCode = cityValue[position];
			receiverCity = cityKey[position];
			getAddParams.put("code", cityCode);
			getAddParams.put("type", type);
			new getCountryAndProvTask(true, mContext).execute(getAddParams);
			break;
		// A county selection only records its position, label and code; it sends no request.
		case R.id.countySp:
			chooseCounty = position;
			countyCode = countyValue[position];
			receiverCounty = countyKey[position];
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

	/**
	 * The radios sit in a plain LinearLayout, so this listener enforces single selection by hand.
	 */
	public CompoundButton.OnCheckedChangeListener myOnlyCheckListener =
			new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Tag minus 1000 gives the list position, for example tag 1002 gives index 2.
			// addressBean is assigned before isChecked is tested.
			addressBean = addressBeanList.get(Integer.parseInt(buttonView.getTag().toString()) - 1000);
			if (isChecked) {
				nameEt.setText(addressBean.getName());
				phoneEt.setText(addressBean.getPhone());
				detailAddressEt.setText(addressBean.getDetailAddress());
				postCodeEt.setText(addressBean.getPostCode());
				cityValue = addressBean.getAllCityValue();
				cityKey = addressBean.getAllCityKey();
				// Listeners are detached so that setting the adapters and selections below cannot
				// start region requests that would replace the bean's city and county arrays.
				citySp.setOnItemSelectedListener(null);
				provinceSp.setOnItemSelectedListener(null);
				countySp.setOnItemSelectedListener(null);
				
				cityAdapter = new ArrayAdapter<String>(mContext,
						android.R.layout.simple_spinner_item, cityKey);
				cityAdapter.setDropDownViewResource(
						android.R.layout.simple_spinner_dropdown_item);
				citySp.setAdapter(cityAdapter);
				citySp.setSelection(addressBean.getChooseCity(), false);
				
				countyValue = addressBean.getAllCountyValue();
				countyKey = addressBean.getAllCountyKey();
				countyAdapter = new ArrayAdapter<String>(mContext,
						android.R.layout.simple_spinner_item, countyKey);
				countyAdapter.setDropDownViewResource(
						android.R.layout.simple_spinner_dropdown_item);
				countySp.setAdapter(countyAdapter);
				countySp.setSelection(addressBean.getChooseCounty(), false);
				
				// The province selection is applied after the city and county adapters, while the
				// listeners are still detached.
				provinceSp.setSelection(addressBean.getChooseProvince(), false);
				citySp.setOnItemSelectedListener(CopyOfAddressActivity.this);
				provinceSp.setOnItemSelectedListener(CopyOfAddressActivity.this);
				countySp.setOnItemSelectedListener(CopyOfAddressActivity.this);
				
				// The receiver fields and countyCode are copied so that validate passes for a
				// checked address without the user touching the spinners.
				receiverProvince = provinceKey[addressBean.getChooseProvince()];
				receiverCity = cityKey[addressBean.getChooseCity()];
				receiverCounty = countyKey[addressBean.getChooseCounty()];
				countyCode = countyValue[addressBean.getChooseCounty()];
				
				chooseProvince = addressBean.getChooseProvince();
				chooseCity = addressBean.getChooseCity();
				chooseCounty = addressBean.getChooseCounty();
				
				index = (Integer.parseInt(buttonView.getTag().toString()) - 1000) + "";
				
				// Each child's listener is removed before setChecked, so unchecking the others
				// does not re-enter this method, and it is restored afterwards.
				for (int i = 0; i < addressLl.getChildCount(); i++) {
					RadioButton rb = (RadioButton) addressLl.getChildAt(i);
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
	 * Builds addressVal as "mainland:" + province + "/" + city + "/" + county + ":" + countyCode.
	 * For example, P, C, X and code 100 give "mainland:P/C/X:100". It returns true only when all
	 * fields are non-empty and the phone passes isMobilephone, and it shows a toast otherwise.
	 */
	public boolean validate() {
		boolean result = false;
		addressVal = "mainland:" + receiverProvince
				+ "/" + receiverCity + "/" + receiverCounty
				+ ":" + countyCode;
		nameVal = nameEt.getText().toString();
		phoneVal = phoneEt.getText().toString();
		detailVal = detailAddressEt.getText().toString();
		zipVal = postCodeEt.getText().toString();
		if (nameVal.equals("") || phoneVal.equals("") 
				|| detailVal.equals("") || zipVal.equals("")
				|| receiverProvince.equals("") || receiverCity.equals("")
				|| receiverCounty.equals("")) {
			ToastUtils.showToast(mContext, "所有的选项必须填写完整", true);
		} else if (StringUtils.isNotBlankAndEmpty(phoneVal) && !StringUtils.isMobilephone(phoneVal)) {
			ToastUtils.showToast(mContext, "手机号格式不对", true);
		} else {
			result = true;
		}
		return result;
	}
	
	/**
	 * Fetches the provinces and saved addresses off the UI thread. A null result means either no
	 * network or a caught exception, and hasException picks which toast onPostExecute shows.
	 */
	public class GetAddressTask extends AsyncLoader<Map<String, String>, WSError, Map<String, Object>> {

		public GetAddressTask(boolean needProgressDialog, Activity activity) {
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
			Map<String, Object> result = null;
			if (NetworkUtils.checkNet(mContext)) {
				try {
					result = service.getAddressBean(params[0]);
				} catch (JSONException e) {
					hasException = true;
					e.printStackTrace();
				} catch (WSError e) {
					hasException = true;
					// The WSError is passed to publishProgress, so onProgressUpdate receives it
					// and defers to AsyncLoader.
					publishProgress(e);
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			if (result != null) {
				// Code 2801 fills the provinces and builds the radio list; code 2802 shows the
				// server message and fills only the provinces.
				if (result.get("code").equals(GlobalConstant.GET_RECEIVER_ADDRESS.CODE_2801)) {
					provinceSp.setOnItemSelectedListener(null);
					provinceValue = (String[]) result.get("provinceValue");
					provinceKey = (String[]) result.get("provinceKey");
					provinceAdapter = new ArrayAdapter<String>(mContext,
							android.R.layout.simple_spinner_item, provinceKey);
					provinceAdapter.setDropDownViewResource(
							android.R.layout.simple_spinner_dropdown_item);
					provinceSp.setAdapter(provinceAdapter);
					// Default province: position 1 when there are more than two entries, otherwise
					// the last one. For example, 34 entries select 1, 2 entries select 1 and 1
					// entry selects 0.
					if (provinceAdapter.getCount() > 2) {
						provinceSp.setSelection(1, false);
					} else {
						provinceSp.setSelection(provinceAdapter.getCount() - 1, false);
					}
					// The listener is attached only after the adapter and the default selection
					// are in place.
					provinceSp.setOnItemSelectedListener(CopyOfAddressActivity.this);
					
					// The server's list replaces the local list, and radio positions and tags
					// follow its order.
					addressBeanList = (List<AddressBean>) result.get("receiverAddressMap");
					for (int i = 0; i < addressBeanList.size(); i++) {
						AddressBean addressBean = addressBeanList.get(i);
						RadioButton rb = new RadioButton(mContext);
						rb.setTextColor(Color.BLACK);
						rb.setTextSize(20);
						// The label is set only when provinceKey and the bean's city keys exist;
						// otherwise the radio has no text.
						if (provinceKey != null) {
							if (addressBean.getAllCityKey() != null) {
								rb.setText(provinceKey[addressBean.getChooseProvince()] 
										+ " " + addressBean.getAllCityKey()[addressBean.getChooseCity()]
										+ " " + addressBean.getAllCountyKey()[addressBean.getChooseCounty()]
										+ " " + addressBean.getName());
							}
						}
						rb.setTag(1000 + i);
						// The listener is attached before setChecked, so a preselected address
						// also fills the form and sets addressBean.
						rb.setOnCheckedChangeListener(myOnlyCheckListener);
						if (!index.equals("")) {
							if (addressBean.getAddressId().equals(index)) {
								rb.setChecked(true);
							}
						}
						// The radio is added after it is checked, so the listener's loop over
						// addressLl does not yet include it.
						addressLl.addView(rb);
					}
				} else if (result.get("code").equals(GlobalConstant.GET_RECEIVER_ADDRESS.CODE_2802)) {
					ToastUtils.showToast(mContext, result.get("message").toString(), true);
					provinceSp.setOnItemSelectedListener(null);
					provinceValue = (String[]) result.get("provinceValue");
					provinceKey = (String[]) result.get("provinceKey");
					provinceAdapter = new ArrayAdapter<String>(mContext,
							android.R.layout.simple_spinner_item, provinceKey);
					provinceAdapter.setDropDownViewResource(
							android.R.layout.simple_spinner_dropdown_item);
					provinceSp.setAdapter(provinceAdapter);
					if (provinceAdapter.getCount() > 2) {
						provinceSp.setSelection(1, false);
					} else {
						provinceSp.setSelection(provinceAdapter.getCount() - 1, false);
					}
					provinceSp.setOnItemSelectedListener(CopyOfAddressActivity.this);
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
	 * On code 2701, builds a bean from the form values, the new addr_id and the current spinner
	 * arrays and positions, appends it to the list, and adds a checked radio for it.
	 */
	public class AddAddressTask extends AsyncLoader<Map<String, String>, WSError, Map<String, Object>> {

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
			Map<String, Object> result = null;
			if (NetworkUtils.checkNet(mContext)) {
				try {
					result = service.addAddress(params[0]);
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
				if (result.get("code").equals(GlobalConstant.ADD_RECEIVER_ADDRESS.CODE_2701)) {
					ToastUtils.showToast(mContext, result.get("message").toString(), false);
					String addressId = result.get("addr_id").toString();
					AddressBean bean = new AddressBean();
					bean.setAddressId(addressId);
					bean.setName(nameVal);
					bean.setPostCode(zipVal);
					bean.setPhone(phoneVal);
					bean.setDetailAddress(detailVal);
					// The bean keeps references to the current city and county arrays, which its
					// label and later checks index into.
					bean.setAllCityKey(cityKey);
					bean.setAllCityValue(cityValue);
					bean.setAllCountyKey(countyKey);
					bean.setAllCountyValue(countyValue);
					bean.setChooseProvince(chooseProvince);
					bean.setChooseCity(chooseCity);
					bean.setChooseCounty(chooseCounty);
					addressBeanList.add(bean);
					RadioButton rb = new RadioButton(mContext);
					rb.setTextColor(Color.BLACK);
					rb.setTextSize(20);
					rb.setText(provinceKey[bean.getChooseProvince()] 
							+ " " + bean.getAllCityKey()[bean.getChooseCity()]
							+ " " + bean.getAllCountyKey()[bean.getChooseCounty()]
							+ " " + bean.getName());
					// The tag uses the child count, which matches the new list position only while
					// the radios and the list stay in step.
					rb.setTag(1000 + addressLl.getChildCount());
					rb.setOnCheckedChangeListener(myOnlyCheckListener);
					// Checking the radio before adding it runs the listener, which makes the new
					// bean the selected addressBean and reloads the form from it.
					rb.setChecked(true);
					addressLl.addView(rb);
				} else if (result.get("code").equals(GlobalConstant.ADD_RECEIVER_ADDRESS.CODE_2702)) {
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
	 * On code 2901, writes the form into the selected bean in place, which is the same object held
	 * in the list, and then rebuilds every radio.
	 */
	public class UpdateAddressTask extends AsyncLoader<Map<String, String>, WSError, Map<String, Object>> {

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
			Map<String, Object> result = null;
			if (NetworkUtils.checkNet(mContext)) {
				try {
					result = service.updateAddress(params[0]);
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
				if (result.get("code").equals(GlobalConstant.UPDATE_RECEIVER_ADDRESS.CODE_2901)) {
					ToastUtils.showToast(mContext, result.get("message").toString(), false);
					addressBean.setName(nameVal);
					addressBean.setPostCode(zipVal);
					addressBean.setPhone(phoneVal);
					addressBean.setDetailAddress(detailVal);
					addressBean.setAllCityKey(cityKey);
					addressBean.setAllCityValue(cityValue);
					addressBean.setAllCountyKey(countyKey);
					addressBean.setAllCountyValue(countyValue);
					addressBean.setChooseProvince(chooseProvince);
					addressBean.setChooseCity(chooseCity);
					addressBean.setChooseCounty(chooseCounty);
					// All radios are removed and recreated so that the edited label shows, with
					// tags 1000 plus the list position.
					addressLl.removeAllViews();
					for (int i = 0; i < addressBeanList.size(); i++) {
						AddressBean addressBean = addressBeanList.get(i);
						RadioButton rb = new RadioButton(mContext);
						rb.setTextColor(Color.BLACK);
						rb.setTextSize(16);
						if (provinceKey != null) {
							if (addressBean.getAllCityKey() != null) {
								rb.setText(provinceKey[addressBean.getChooseProvince()] 
										+ " " + addressBean.getAllCityKey()[addressBean.getChooseCity()]
										+ " " + addressBean.getAllCountyKey()[addressBean.getChooseCounty()]
										+ " " + addressBean.getName());
							}
						}
						rb.setTag(1000 + i);
						rb.setOnCheckedChangeListener(myOnlyCheckListener);
						// The local variable shadows the field, so the field is reached through
						// CopyOfAddressActivity.this. Only the edited bean's radio is checked, and
						// its listener reloads the form.
						if (addressBean.equals(CopyOfAddressActivity.this.addressBean)) {
							rb.setChecked(true);
						} else {
							rb.setChecked(false);
						}
						addressLl.addView(rb);
					}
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
	 * Fetches the cities or counties for a code. The result arrays arrive under "addressValue" and
	 * "addressKey", and the shared type field decides which spinner they fill.
	 */
	public class getCountryAndProvTask extends AsyncLoader<Map<String, String>, WSError, Map<String, Object>> {

		public getCountryAndProvTask(boolean needProgressDialog, Activity activity) {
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
			Map<String, Object> result = null;
			if (NetworkUtils.checkNet(mContext)) {
				try {
					result = service.getCountryAndProvTask(params[0]);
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
				if (result.get("code").equals(GlobalConstant.GET_COUNTRY_ANDPRO.CODE_3401)) {
					if (type.equals("city")) {
						cityValue = (String[]) result.get("addressValue");
						cityKey = (String[]) result.get("addressKey");
						cityAdapter = new ArrayAdapter<String>(mContext,
								android.R.layout.simple_spinner_item, cityKey);
						cityAdapter.setDropDownViewResource(
								android.R.layout.simple_spinner_dropdown_item);
						citySp.setAdapter(cityAdapter);
						citySp.setFocusable(true);
						// The city list restarts at position 0. The county spinner is refilled
						// only when a city selection reaches onItemSelected.
						citySp.setSelection(0);
						citySp.setOnItemSelectedListener(CopyOfAddressActivity.this);
					} else if (type.equals("county")) {
						countyValue = (String[]) result.get("addressValue");
						countyKey = (String[]) result.get("addressKey");
						countyAdapter = new ArrayAdapter<String>(mContext,
								android.R.layout.simple_spinner_item, countyKey);
						countyAdapter.setDropDownViewResource(
								android.R.layout.simple_spinner_dropdown_item);
						countySp.setAdapter(countyAdapter);
						countySp.setOnItemSelectedListener(CopyOfAddressActivity.this);
					}
					// The server message is shown only after a successful lookup; other codes show
					// nothing.
					ToastUtils.showToast(mContext, result.get("message").toString(), false);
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
