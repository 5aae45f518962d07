/*
 * Lets the user pick one of the customer's valid coupons and returns it to the caller as the
 * result. A background task fetches the list and builds one radio button per coupon, and a shared
 * listener keeps only one checked and records the chosen bean. The choose button checks that
 * coupon against the order total and product info from the intent. For discount coupons it also
 * computes the coupon money. It finishes with RESULT_OK only when the coupon applies.
 */
package com.telnotra.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telnotra.R;
import com.telnotra.bean.CouponBean;
import com.telnotra.service.CouponService;
import com.telnotra.util.AsyncLoader;
import com.telnotra.util.GlobalConstant;
import com.telnotra.util.NetworkUtils;
import com.telnotra.util.StringUtils;
import com.telnotra.util.ToastUtils;
import com.telnotra.util.WSError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ChooseCouponActivity extends AbstractActivity implements
		View.OnClickListener {

	private LinearLayout couponLl;
	private TextView titleTv;
	private Button chooseBt;

	private List<CouponBean> couponBeanList = null;
	/**
	 * Chosen list position as text, "" until a coupon is checked; when the list is built, the
	 * button at this position is checked again.
	 */
	private String index = "";

	/**
	 * Order total passed by the caller; lessMoney coupons are compared against it, and discount
	 * coupons multiply it.
	 */
	private float totalVipValue = 0;
	/**
	 * Comma-separated product entries, each split on ':' with the product id first; read only for
	 * discount coupons that are limited to product ids.
	 */
	private String productInfo = "";

	private Map<String, String> postParams;

	private CouponService service;

	private CouponBean chooseBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_coupon);
		init();
	}

	public void init() {
		service = new CouponService();
		totalVipValue = getIntent().getFloatExtra("totalVipValue", 0);
		productInfo = getIntent().getStringExtra("productInfo");
		couponLl = (LinearLayout) findViewById(R.id.couponLl);
		titleTv = (TextView) findViewById(R.id.titleTv);
		titleTv.setText("选择优惠券");
		chooseBt = (Button) findViewById(R.id.chooseBt);
		chooseBt.setOnClickListener(this);

		postParams = new HashMap<String, String>();
		postParams.put("type", "valid");
		postParams.put("customerId", sp.readString("customerId", ""));
		postParams.put("action", "getCouponList");
		postParams.put("url", GlobalConstant.GET_COUPON_LIST.URL);
		new GetCouponListTask(true, mContext).execute(postParams);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chooseBt:
			if (chooseBean != null) {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// 返回选中的优惠券
				if (chooseBean.getType().equals("lessMoney")) {

					// The total must be strictly greater than the coupon's needed amount: with a
					// need of 100, a total of 100 is refused and 100.5 is accepted.
					float needMoney = Float.parseFloat(chooseBean
							.getCouponNeedMoney());
					if (totalVipValue > needMoney) {
						intent.putExtra("couponBean", chooseBean);
						setResult(RESULT_OK, intent);
						finish();
					} else {
						ToastUtils.showToast(mContext, "购物金额没有达到优惠劵的使用范围", true);
					}

				}

				else if (chooseBean.getType().equals("discount")) {

					float discountValue = 0;
					// 如果限制了商品Id，那么不是所有商品都打折
					String[] productIds = chooseBean.getProductIds();
					if (productIds != null) {
						// 切分商品数据，进行优惠券的计算
						if (StringUtils.isNotBlankAndEmpty(productInfo)) {
							// Example: productInfo "7:2:10,9:1:5", productIds ["7"] and discount
							// 0.1. Only entry 7 matches, giving 2 × 10 × 0.1 = 2.0. The inner loop
							// stops at the first matching id, so each entry counts once.
							String[] commodity = productInfo.split(",");
							for (String productDetail : commodity) {
								String[] detail = productDetail.split(":");
								for (String productId : productIds) {
									if (productId.equals(detail[0])) {
										discountValue += (Float
												.parseFloat(detail[1])
												* Float.parseFloat(detail[2]) * Float
													.parseFloat(chooseBean
															.getCouponDiscount()));
										break;
									}
								}
							}
							// If the whole total times the discount differs from the matched sum,
							// some products were left out, so the name gets a note. In the example
							// the total of 25 gives 2.5, which is not 2.0.
							if (totalVipValue
									* Float.parseFloat(chooseBean
											.getCouponDiscount()) != discountValue) {
								chooseBean.setCouponName(chooseBean
										.getCouponName() + "(部分商品不在打折范围内)");
							}
							chooseBean.setCouponMoney(discountValue + "");
							intent.putExtra("couponBean", chooseBean);
							setResult(RESULT_OK, intent);
							finish();
						}

					} else {
						// 如果商品id为空，那么所有的商品都打折
						chooseBean.setCouponMoney(totalVipValue * Float.parseFloat(chooseBean.getCouponDiscount()) + "");
						intent.putExtra("couponBean", chooseBean);
						setResult(RESULT_OK, intent);
						finish();
					}

				}

			} else {
				ToastUtils.showToast(mContext, "你还没有选择优惠劵", true);
			}
			break;
		}
	}

	/**
	 * Needed because the buttons sit in a plain LinearLayout, not a RadioGroup, so nothing else
	 * makes them exclusive.
	 */
	public CompoundButton.OnCheckedChangeListener myOnlyCheckListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {

			if (isChecked) {
				// 按钮的tag为列表下标加1000
				chooseBean = couponBeanList.get(Integer.parseInt(buttonView
						.getTag().toString()) - 1000);
				index = (Integer.parseInt(buttonView.getTag().toString()) - 1000)
						+ "";
				for (int i = 0; i < couponLl.getChildCount(); i++) {
					RadioButton btn = (RadioButton) couponLl.getChildAt(i);
					// Unchecking the other buttons calls this listener again with isChecked false,
					// and the outer if ignores those calls.
					if (btn.equals(buttonView)) {
						btn.setChecked(true);
					} else {
						btn.setChecked(false);
					}
				}
			}
		}
	};

	public class GetCouponListTask
			extends
			AsyncLoader<Map<String, String>, WSError, Map<String, Object>> {

		private boolean hasException = false;

		public GetCouponListTask(boolean needProgressDialog, Activity activity) {
			super(needProgressDialog, activity);
		}

		@Override
		protected void onProgressUpdate(WSError... values) {
			super.onProgressUpdate(values);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Map<String, Object> doInBackground(
				Map<String, String>... params) {
			// Returns null without network or on error; hasException tells onPostExecute which
			// message to show.
			if (NetworkUtils.checkNet(mContext)== true) {
				try {
					return service.getCouponList(params[0]);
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

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Map<String, Object> result) {
			if (result != null) {
				if (result.get("code").equals(GlobalConstant.GET_COUPON_LIST.CODE_2501)) {
					couponBeanList = (List<CouponBean>) result.get("couponMap");
					if (couponBeanList != null && couponBeanList.size() > 0) {
						for (int i = 0; i < couponBeanList.size(); i++) {
							CouponBean couponBean = couponBeanList.get(i);
							RadioButton rb = new RadioButton(mContext);
							rb.setTextColor(Color.BLACK);
							rb.setTextSize(18);
							rb.setText(couponBean.getCouponName());
							// The tag lets myOnlyCheckListener map the button back to its list
							// position.
							rb.setTag(1000 + i);
							rb.setOnCheckedChangeListener(myOnlyCheckListener);
							if (!index.equals("") && i == Integer.parseInt(index)) {
								rb.setChecked(true);
							}
							couponLl.addView(rb);
						}
					} else {
						// An empty list, an error code or a failed call all show the empty layout
						// and hide the choose button, so no coupon can be returned.
						couponLl.addView(getLayoutInflater().inflate(
								R.layout.empty_data, null));
						chooseBt.setVisibility(View.GONE);
					}
				} else if (result.get("code").equals(GlobalConstant.GET_COUPON_LIST.CODE_2502)) {
					ToastUtils.showToast(mContext, result.get("message")
							.toString(), true);
					couponLl.addView(getLayoutInflater().inflate(
							R.layout.empty_data, null));
					chooseBt.setVisibility(View.GONE);
				}
			} else {
				if (hasException == true) {
					ToastUtils.showToast(mContext, getResources().getString(R.string.system_error), true);
				} else {
					ToastUtils.showToast(mContext, getResources().getString(R.string.no_data), true);
				}
				couponLl.addView(getLayoutInflater().inflate(
						R.layout.empty_data, null));
				chooseBt.setVisibility(View.GONE);
			}

		}

	}
}
