/*
 * Lets the user pick a delivery method, delivery time, payment type and phone confirmation, then
 * returns those choices to the calling screen. init wires the spinners and radio group and starts
 * getDeliveryListTask, which sends the address and product ids and, on a success code, fills the
 * delivery spinner from the returned DeliveryBean list. The listener callbacks only record the
 * current selections in fields. onClick packs them into the chosen DeliveryBean and a new
 * PaymentBean and finishes with RESULT_OK, which needs a delivery method to have been selected
 * after the list arrived.
 */
package com.telnotra.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.telnotra.R;
import com.telnotra.bean.DeliveryBean;
import com.telnotra.bean.PaymentBean;
import com.telnotra.service.DeliveryService;
import com.telnotra.util.AsyncLoader;
import com.telnotra.util.GlobalConstant;
import com.telnotra.util.NetworkUtils;
import com.telnotra.util.ToastUtils;
import com.telnotra.util.WSError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class PaymentPayActivity extends AbstractActivity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener,
		RadioGroup.OnCheckedChangeListener {

	private DeliveryService service;

	private Spinner sendSpinner;
	private Spinner sendTimeSpinner;
	private Spinner paymentSpinner;
	private ArrayAdapter<String> sendTypeAdapter;
	private ArrayAdapter<String> sendTimeTypeAdapter;
	private ArrayAdapter<String> paymentTypeAdapter;
	private Button confirmBt;

	/**
	 * Sent back as the phone-confirm flag: "1" when confirm_yes is checked and "0" when confirm_no
	 * is. It starts at "0" before any radio button is touched.
	 */
	private String deliverPhone = "0";
	private String deliverTime;
	/**
	 * Built in parallel with deliveryBeanList, so index i holds the label and the id of the i-th
	 * delivery method and spinner positions map straight onto list positions.
	 */
	private String[] sendTypeKey;
	private String[] sendTypeValue;
	private DeliveryBean deliveryBean;
	private List<DeliveryBean> deliveryBeanList;
	private String paymentType;
	private int choosePaymentType = 0;
	private PaymentBean paymentBean;

	private Map<String, String> postParams;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_pay);
		init();
	}

	protected void init() {
		service = new DeliveryService();
		sendSpinner = (Spinner) findViewById(R.id.peisong_type_content);
		sendTimeSpinner = (Spinner) findViewById(R.id.song_huo_time_content);
		paymentSpinner = (Spinner) findViewById(R.id.payment_types_content);
		confirmBt = (Button) findViewById(R.id.comfirm_payment_pay);
		confirmBt.setOnClickListener(this);
		sendTimeTypeAdapter = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_spinner_item,
				GlobalConstant.SEND_TIME_TYPE);
		sendTimeTypeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		paymentTypeAdapter = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_spinner_item,
				GlobalConstant.PAYMENT_TYPE);
		paymentTypeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sendTimeSpinner.setAdapter(sendTimeTypeAdapter);
		paymentSpinner.setAdapter(paymentTypeAdapter);
		sendTimeSpinner.setOnItemSelectedListener(this);
		paymentSpinner.setOnItemSelectedListener(this);
		((RadioGroup) findViewById(R.id.confirm_or_not)).setOnCheckedChangeListener(this);

		// 得到向这个页面传递过来的数据
		String addressId = getIntent().getStringExtra("addressId");
		String productIds = getIntent().getStringExtra("productIds");
		postParams = new HashMap<String, String>();
		postParams.put("product_ids", productIds);
		postParams.put("addr_id", addressId);
		postParams.put("action", "getDeliverList");
		// The request map carries action and url entries next to product_ids, addr_id and
		// customerId, and the whole map is handed to DeliveryService.getDeliveryMap.
		postParams.put("url", GlobalConstant.GET_DELIVER_LIST.URL);
		postParams.put("customerId", (sp.readString("customerId", "-1")));
		new getDeliveryListTask(true, mContext).execute(postParams);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comfirm_payment_pay:
			// 将结果手机号，送货时间，送货方式信息传到前一个页面去
			Intent intent = new Intent();
			// deliveryBean is set only by a selection in the delivery spinner, so it stays null
			// until the list has loaded and an item has been selected.
			if (deliveryBean != null) {
				deliveryBean.setPhoneConfirm(deliverPhone);
				deliveryBean.setDeliveryTime(deliverTime);
				paymentBean = new PaymentBean();
				paymentBean.setPaymentKind(paymentType);
				paymentBean.setPaymentIndex(choosePaymentType);
				intent.putExtra("deliveryBean", deliveryBean);
				intent.putExtra("paymenBean", paymentBean);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				ToastUtils.showToast(mContext, "您没有选择任何配送方式,尝试换一个地址",
						true);
			}
			break;

		}
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		switch (arg0.getId()) {
		case R.id.peisong_type_content:
			// Position arg2 equals the list index, because the spinner labels were built from
			// deliveryBeanList in the same order.
			deliveryBean = deliveryBeanList.get(arg2);
			break;
		case R.id.song_huo_time_content:
			// 选择送货的时间
			deliverTime = GlobalConstant.SEND_TIME_TYPE[arg2];
			break;
		case R.id.payment_types_content:
			// The spinner shows GlobalConstant.PAYMENT_TYPE, but the stored kind comes from
			// PAYMENT_VALUE at the same position, so the two arrays must stay aligned. For
			// example, picking the second entry stores PAYMENT_VALUE[1] and index 1.
			paymentType = GlobalConstant.PAYMENT_VALUE[arg2];
			choosePaymentType = arg2;
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.confirm_yes:
			deliverPhone = "1";
			break;
		case R.id.confirm_no:
			deliverPhone = "0";
			break;
		}
	}

	public class getDeliveryListTask
			extends
			AsyncLoader<Map<String, String>, WSError, Map<String, Object>> {
		/**
		 * Set when the service call throws, so onPostExecute can tell a failed call apart from a
		 * null result caused by having no network.
		 */
		private boolean hasException = false;

		public getDeliveryListTask(boolean needProgressDialog,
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
			// Without a network connection no request is made and null is returned with
			// hasException still false, which onPostExecute reports as no_data.
			if (NetworkUtils.checkNet(mContext)) {
				try {
					return service.getDeliveryMap(params[0]);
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
				// 获得所有的配送方式
				if (result.get("code").equals(GlobalConstant.GET_DELIVER_LIST.CODE_2901)) {
					deliveryBeanList = (List<DeliveryBean>) result.get("deliveryMap");
					sendTypeKey = new String[deliveryBeanList.size()];
					sendTypeValue = new String[deliveryBeanList.size()];
					for (int i = 0; i < deliveryBeanList.size(); i++) {
						DeliveryBean bean = deliveryBeanList.get(i);
						sendTypeKey[i] = bean.getDeliveryName() + " 价格:"
								+ bean.getDeliveryPrice();
						sendTypeValue[i] = bean.getDeliveryId();
					}
					

					sendTypeAdapter = new ArrayAdapter<String>(mContext,
							android.R.layout.simple_spinner_item, sendTypeKey);
					sendTypeAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					sendSpinner.setAdapter(sendTypeAdapter);
					// The listener is attached to this spinner only here, so delivery selections
					// are recorded only after the list has arrived.
					sendSpinner.setOnItemSelectedListener(PaymentPayActivity.this);

					ToastUtils.showToast(mContext,
							result.get("message").toString(), false);
				} else if (result.get("code").equals(GlobalConstant.GET_DELIVER_LIST.CODE_2902)) {
					ToastUtils.showToast(mContext,
							result.get("message").toString(), true);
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
