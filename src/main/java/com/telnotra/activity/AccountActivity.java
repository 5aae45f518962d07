/*
 * Runs order confirmation. init prices each cart line, builds the subtotal and two encoded product
 * strings, draws the bill, then asks the server for a default address and delivery. Address,
 * payment with delivery, and coupon are each picked in a child screen through
 * startActivityForResult. onActivityResult stores the returned bean and calls showBill, which
 * redraws every line from the four selection fields. submitOrder needs an address and a payment
 * choice. SubmitOrderTask then posts the order. On success it deletes cart rows through dmi, runs
 * OnlinePayment for online kinds and opens OrderActivity.
 */
package com.telnotra.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telnotra.R;
import com.telnotra.bean.AddressBean;
import com.telnotra.bean.CartItemBean;
import com.telnotra.bean.CouponBean;
import com.telnotra.bean.DeliveryBean;
import com.telnotra.bean.PaymentBean;
import com.telnotra.service.DefaultReceiverService;
import com.telnotra.service.OrderService;
import com.telnotra.stub.OnlinePayment;
import com.telnotra.util.AsyncLoader;
import com.telnotra.util.GlobalConstant;
import com.telnotra.util.NetworkUtils;
import com.telnotra.util.StringUtils;
import com.telnotra.util.ToastUtils;
import com.telnotra.util.WSError;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 订单确认页面：由购物车"结算"(CarActivity.forward) 和商品详情"立即订购"进入，
 * extra productList (List<CartItemBean>)；商品金额按顾客实付的单价(会员取会员价)由各行算出，不读 total_vip_value。
 * 选择收货地址、支付及配送方式、优惠券，然后提交订单；在线支付方式提交后转去支付。
 */
public class AccountActivity extends AbstractActivity implements View.OnClickListener {

	/**
	 * Request codes that onActivityResult switches on to tell which child screen returned.
	 */
	private static final int REQUEST_ADDRESS = 1;
	private static final int REQUEST_PAYMENT = 2;
	private static final int REQUEST_COUPON = 3;

	private TextView mAddressTv;
	private TextView mPaymentTv;
	private TextView mFavorableTv;
	private TextView mGoodsBillTv;
	private TextView mFareBillTv;
	private TextView mFavorableBillTv;
	private TextView mPayableBillTv;
	private EditText mNoteEt;

	private List<CartItemBean> mProductList;
	/**
	 * Goods subtotal summed in init from number × chosen unit price; it is also sent to the coupon
	 * screen as totalVipValue.
	 */
	private float mTotalVipValue;
	// 商品id和数量，逗号分隔："1:2,5:1"(运费按数量算)
	private String mProductIds;
	// 商品信息 "id:数量:单价,..."
	private String mProductInfo;

	/**
	 * The four current selections; null means not chosen yet, and showBill and submitOrder branch
	 * on that.
	 */
	private AddressBean mAddressBean;
	private DeliveryBean mDeliveryBean;
	private PaymentBean mPaymentBean;
	private CouponBean mCouponBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account);
		init();
	}

	@SuppressWarnings("unchecked")
	public void init() {
		// The caller must supply productList; the loop below iterates it with no null check.
		mProductList = (List<CartItemBean>) getIntent().getSerializableExtra("productList");
		((TextView) findViewById(R.id.titleTv)).setText("确认订单");
		mAddressTv = (TextView) findViewById(R.id.user_info_detail);
		mPaymentTv = (TextView) findViewById(R.id.payment_and_send_way_detail);
		mFavorableTv = (TextView) findViewById(R.id.favorable_info_detail);
		mGoodsBillTv = (TextView) findViewById(R.id.goodsBill);
		mFareBillTv = (TextView) findViewById(R.id.fareBill);
		mFavorableBillTv = (TextView) findViewById(R.id.favorableBill);
		mPayableBillTv = (TextView) findViewById(R.id.payableBill);
		mNoteEt = (EditText) findViewById(R.id.order_note_id);
		findViewById(R.id.receiverRl).setOnClickListener(this);
		findViewById(R.id.paymentAndSendRl).setOnClickListener(this);
		findViewById(R.id.favorableRl).setOnClickListener(this);
		findViewById(R.id.submit_order).setOnClickListener(this);

		// 商品清单；会员取会员价，否则(或没有会员价时)取原价
		StringBuffer ids = new StringBuffer(), info = new StringBuffer(), text = new StringBuffer();
		// Example: product 1 × 2 at 9.9 and product 5 × 1 at 20 give ids ",1:2,5:1", info
		// ",1:2:9.9,5:1:20" and a subtotal of 2×9.9 + 1×20 = 39.8.
		for (CartItemBean bean : mProductList) {
			// The VIP price is used only when the stored isVip integer is 1 and the line has a
			// non-blank VIP price; otherwise the regular price is used.
			String price = sp.readInteger("isVip", 0) == 1 && StringUtils.isNotBlankAndEmpty(bean.getProductVipPrice()) ? bean.getProductVipPrice() : bean.getProduct_price();
			// A blank price counts as "0" so parseFloat succeeds; product_number gets no such
			// guard and must be a numeric string.
			price = StringUtils.isNotBlankAndEmpty(price) ? price : "0";
			mTotalVipValue += Integer.parseInt(bean.getProduct_number()) * Float.parseFloat(price);
			ids.append(",").append(bean.getProduct_id()).append(":").append(bean.getProduct_number());
			info.append(",").append(bean.getProduct_id()).append(":").append(bean.getProduct_number()).append(":").append(price);
			// Each display line falls back to 商品 plus the id when the name is null, and shows the
			// price to two decimals.
			text.append(bean.getProduct_name() == null ? "商品" + bean.getProduct_id() : bean.getProduct_name())
					.append(" x").append(bean.getProduct_number()).append("  ￥").append(String.format("%.2f", Float.parseFloat(price))).append("\n");
		}
		// Every entry was prefixed with a comma, so removing the first one leaves commas only
		// between entries; an empty list leaves both strings empty.
		mProductIds = ids.toString().replaceFirst(",", "");
		mProductInfo = info.toString().replaceFirst(",", "");
		((TextView) findViewById(R.id.pay_info_detail)).setText(text.toString().trim());
		// Drawn before the defaults arrive, so the address line first shows its prompt and the
		// fare shows 0.
		showBill();

		// 默认收货地址和配送方式
		Map<String, String> params = new HashMap<String, String>();
		// customerId falls back to "-1" when none is stored.
		params.put("customerId", sp.readString("customerId", "-1"));
		params.put("action", GlobalConstant.GET_RECEIVER_DEFAULT_INFO.ACTION_VALUE);
		params.put("url", GlobalConstant.GET_RECEIVER_DEFAULT_INFO.URL);
		// Runs asynchronously; its result is merged in GetDefaultInfoTask.onPostExecute, which
		// keeps anything the user has already chosen.
		new GetDefaultInfoTask(true, mContext).execute(params);
	}

	/**
	 * An address counts as chosen only when it carries a non-blank id; a bean with a blank id is
	 * treated like none.
	 */
	private boolean hasAddress() {
		return mAddressBean != null && StringUtils.isNotBlankAndEmpty(mAddressBean.getAddressId());
	}

	/**
	 * A null or blank amount reads as 0; a non-numeric string makes parseFloat throw
	 * NumberFormatException.
	 */
	private static float money(String value) {
		return StringUtils.isNotBlankAndEmpty(value) ? Float.parseFloat(value) : 0F;
	}

	/**
	 * 显示地址、支付配送、优惠券和金额：应付 = 商品 + 运费 - 优惠
	 */
	public void showBill() {
		if (hasAddress()) {
			// Uses fullAddress when it is non-null, otherwise province, city and county joined by
			// spaces; the detail address is appended in both cases.
			mAddressTv.setText(mAddressBean.getName() + "  " + mAddressBean.getPhone() + "\n"
					+ (mAddressBean.getFullAddress() == null ? mAddressBean.getProvince() + " " + mAddressBean.getCity() + " " + mAddressBean.getCounty() : mAddressBean.getFullAddress()) + " "
					+ mAddressBean.getDetailAddress());
		} else {
			mAddressTv.setText("请选择收货地址");
		}
		// The delivery name prefixes the payment text whether or not a payment has been chosen.
		String send = mDeliveryBean == null ? "" : mDeliveryBean.getDeliveryName() + " ";
		// getPaymentIndex is used as an index into GlobalConstant.PAYMENT_TYPE, so it must lie
		// within that array.
		mPaymentTv.setText(mPaymentBean == null ? send + "请选择支付及配送方式"
				: send + GlobalConstant.PAYMENT_TYPE[mPaymentBean.getPaymentIndex()] + " " + mDeliveryBean.getDeliveryTime());
		mFavorableTv.setText(mCouponBean == null ? "不使用优惠券" : mCouponBean.getCouponName());

		// A missing delivery or coupon adds 0. Example: subtotal 39.8, fare 10 and coupon 5 give a
		// payable of 44.80. The result is not clamped at zero.
		float fare = mDeliveryBean == null ? 0F : money(mDeliveryBean.getDeliveryPrice());
		float favorable = mCouponBean == null ? 0F : money(mCouponBean.getCouponMoney());
		mGoodsBillTv.setText("商品金额：￥" + String.format("%.2f", mTotalVipValue));
		mFareBillTv.setText("运费：￥" + String.format("%.2f", fare));
		mFavorableBillTv.setText("优惠：-￥" + String.format("%.2f", favorable));
		mPayableBillTv.setText("应付金额：￥" + String.format("%.2f", mTotalVipValue + fare - favorable));
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.receiverRl:
			intent = new Intent(mContext, AddressActivity.class);
			// Sends the current address id, or an empty string when none is chosen.
			intent.putExtra("address_index", hasAddress() ? mAddressBean.getAddressId() : "");
			startActivityForResult(intent, REQUEST_ADDRESS);
			overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
			break;
		case R.id.paymentAndSendRl:
			// 配送方式按收货地址查询，先选地址
			if (!hasAddress()) {
				ToastUtils.showToast(mContext, "请先选择收货地址", true);
				return;
			}
			// The delivery choice depends on the address, so the address id and the "id:number"
			// list are both passed.
			intent = new Intent(mContext, PaymentPayActivity.class);
			intent.putExtra("addressId", mAddressBean.getAddressId());
			intent.putExtra("productIds", mProductIds);
			startActivityForResult(intent, REQUEST_PAYMENT);
			overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
			break;
		case R.id.favorableRl:
			intent = new Intent(mContext, ChooseCouponActivity.class);
			// The coupon screen gets the subtotal and the "id:number:price" list.
			intent.putExtra("totalVipValue", mTotalVipValue);
			intent.putExtra("productInfo", mProductInfo);
			startActivityForResult(intent, REQUEST_COUPON);
			overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
			break;
		case R.id.submit_order:
			submitOrder();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交订单
	 */
	public void submitOrder() {
		// Checks run address first, then payment; either failure shows a toast and sends no
		// request.
		if (!hasAddress()) {
			ToastUtils.showToast(mContext, "请选择收货地址", true);
			return;
		}
		if (mPaymentBean == null) {
			ToastUtils.showToast(mContext, "请选择支付及配送方式", true);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customerId", sp.readString("customerId", "-1"));
		params.put(GlobalConstant.SUBMIT_ORDER.ORDER_CONTENT, mProductInfo);
		params.put("addressId", mAddressBean.getAddressId());
		// mDeliveryBean is read without a null check; this relies on it arriving together with
		// mPaymentBean in the REQUEST_PAYMENT result.
		params.put("deliveryId", mDeliveryBean.getDeliveryId());
		params.put("deliveryTime", mDeliveryBean.getDeliveryTime());
		params.put("phoneConfirm", mDeliveryBean.getPhoneConfirm());
		params.put("paymentKind", mPaymentBean.getPaymentKind());
		// With no coupon chosen, an empty couponId is sent.
		params.put("couponId", mCouponBean == null ? "" : mCouponBean.getCouponId());
		params.put("orderComment", mNoteEt.getText().toString().trim());
		params.put("action", GlobalConstant.SUBMIT_ORDER.ACTION_VALUE);
		params.put("url", GlobalConstant.SUBMIT_ORDER.URL);
		new SubmitOrderTask(true, mContext).execute(params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled child screen leaves every selection and the bill untouched.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_ADDRESS:
			mAddressBean = (AddressBean) data.getSerializableExtra("addressBean");
			// 地址变了，配送方式要按新地址重新选
			if (mAddressBean.isChangeAddress()) {
				// Clearing both makes submitOrder refuse until payment and delivery are picked
				// again for the new address.
				mDeliveryBean = null;
				mPaymentBean = null;
			}
			break;
		case REQUEST_PAYMENT:
			mDeliveryBean = (DeliveryBean) data.getSerializableExtra("deliveryBean");
			// The payment bean is read under the key "paymenBean", which must match the key the
			// payment screen writes.
			mPaymentBean = (PaymentBean) data.getSerializableExtra("paymenBean");
			break;
		case REQUEST_COUPON:
			// getSerializableExtra returns null for an absent key, so a result without couponBean
			// clears the previous coupon.
			mCouponBean = (CouponBean) data.getSerializableExtra("couponBean");
			break;
		}
		// Redraws after every RESULT_OK return, whichever screen it came from.
		showBill();
	}

	/**
	 * 获取默认收货地址和配送方式
	 */
	class GetDefaultInfoTask extends AsyncLoader<Map<String, String>, WSError, Map<String, Object>> {
		/**
		 * Set on a JSON or service error, so onPostExecute can show system_error instead of
		 * no_data.
		 */
		private boolean hasException = false;

		public GetDefaultInfoTask(boolean needProgressDialog, Activity activity) {
			super(needProgressDialog, activity);
		}

		@Override
		protected Map<String, Object> doInBackground(Map<String, String>... params) {
			// With no network nothing is requested and null is returned, which produces the
			// no_data toast.
			if (NetworkUtils.checkNet(mContext)) {
				try {
					return new DefaultReceiverService().getDefaultReceiverInfoMap(params[0]);
				} catch (JSONException e) {
					// Both failure kinds return null with hasException set.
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
				// Code 3601 means success; any other code shows the server's message.
				if (result.get("code").equals(GlobalConstant.GET_RECEIVER_DEFAULT_INFO.CODE_3601)) {
					// 用户还没选过时才用默认值
					if (mAddressBean == null) {
						mAddressBean = (AddressBean) result.get("receiverAddressDefaultInfoMap");
					}
					DeliveryBean delivery = (DeliveryBean) result.get("deliveryDefaultInfoMap");
					// The delivery entry is read without a null check; a default whose id is blank
					// is ignored, so the payment line keeps its prompt.
					if (mDeliveryBean == null && StringUtils.isNotBlankAndEmpty(delivery.getDeliveryId())) {
						mDeliveryBean = delivery;
					}
					showBill();
				} else {
					ToastUtils.showToast(mContext, result.get("message").toString(), true);
				}
			} else {
				ToastUtils.showToast(mContext, getResources().getString(hasException ? R.string.system_error : R.string.no_data), true);
			}
		}
	}

	/**
	 * 提交订单，成功后移出购物车，在线支付方式转去支付，然后进入我的订单
	 */
	class SubmitOrderTask extends AsyncLoader<Map<String, String>, WSError, Map<String, Object>> {
		/**
		 * Set on a JSON or service error, so a null result shows system_error rather than no_data.
		 */
		private boolean hasException = false;

		public SubmitOrderTask(boolean needProgressDialog, Activity activity) {
			super(needProgressDialog, activity);
		}

		@Override
		protected Map<String, Object> doInBackground(Map<String, String>... params) {
			if (NetworkUtils.checkNet(mContext)) {
				try {
					return new OrderService().submitOrder(params[0]);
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
				// Code 2001 means the order was accepted; any other code shows the server's
				// message.
				if (result.get("code").equals(GlobalConstant.SUBMIT_ORDER.CODE_2001)) {
					// 购物车里的商品(有id的行)已下单，从本地购物车删除
					for (CartItemBean bean : mProductList) {
						if (bean.getId() != null) {
							dmi.delete(bean);
						}
					}
					String kind = mPaymentBean.getPaymentKind();
					// Online kinds are those listed in GlobalConstant.PAYMENT_VALUE_ONLINE, and
					// the whole submit response goes to OnlinePayment.pay. Its boolean only picks
					// the toast; the order counts as submitted either way.
					if (Arrays.asList(GlobalConstant.PAYMENT_VALUE_ONLINE).contains(kind)) {
						boolean paid = OnlinePayment.pay(mContext, kind, result);
						ToastUtils.showToast(mContext, paid ? "订单已提交并支付成功" : "订单已提交，尚未支付，可在我的订单中付款", true);
					} else {
						ToastUtils.showToast(mContext, "订单已提交", true);
					}
					startActivity(new Intent(mContext, OrderActivity.class));
					overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
					// Finishing removes this screen, so Back from the order list does not return
					// to an already submitted order.
					finish();
				} else {
					ToastUtils.showToast(mContext, result.get("message").toString(), true);
				}
			} else {
				ToastUtils.showToast(mContext, getResources().getString(hasException ? R.string.system_error : R.string.no_data), true);
			}
		}
	}
}
