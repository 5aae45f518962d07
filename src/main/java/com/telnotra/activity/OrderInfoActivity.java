/*
 * Shows one order. init fills the header from the list's orderBean, then load fetches the full
 * details. OrderTask serves three actions: details, cancel and pay again. Its onPostExecute
 * dispatches on the returned code. showState recomputes the labels and decides whether the cancel
 * and pay buttons appear. Pay again goes through PayTypeActivity, whose result sends a WAIT_PAY
 * request and then runs OnlinePayment.
 */
package com.telnotra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.telnotra.R;
import com.telnotra.adapter.OrderProductAdapter;
import com.telnotra.bean.OrderBean;
import com.telnotra.service.OrderService;
import com.telnotra.stub.OnlinePayment;
import com.telnotra.util.AsyncLoader;
import com.telnotra.util.GlobalConstant;
import com.telnotra.util.NetworkUtils;
import com.telnotra.util.ToastUtils;
import com.telnotra.util.WSError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 订单详情：由我的订单(OrderActivity)传入列表中的 orderBean，加载商品、状态和金额；
 * 未付款的订单可以取消，或选择在线支付方式再次付款。
 */
public class OrderInfoActivity extends AbstractActivity implements View.OnClickListener {

	/**
	 * Request code for the pay-type chooser.
	 */
	private static final int REQUEST_PAY_TYPE = 1;
	// OrderProductAdapter 打开评论列表用的请求码
	public static final int REQUEST_COMMENT = 2;

	// 先是列表里的订单，加载后换成带商品、地址、配送和支付信息的订单
	private OrderBean mOrderBean;
	/**
	 * Stays false until the details load, and blocks opening OrderMoreInfoActivity with partial
	 * data.
	 */
	private boolean mLoaded = false;
	/**
	 * Holds the chosen pay type from onActivityResult until OrderTask's onPostExecute passes it to
	 * OnlinePayment.
	 */
	private String mPayType;
	private TextView mOrderStatusTv;
	private TextView mPaymentStatusTv;
	private TextView mShippingStatusTv;
	private Button mCancelBt;
	private Button mWaitPayBt;
	private OrderProductAdapter mAdapter;
	/**
	 * One service instance is shared by every OrderTask run from this screen.
	 */
	private OrderService service;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_info);
		init();
	}

	public void init() {
		service = new OrderService();
		// The caller must put orderBean in the extras, and its order amount must be a numeric
		// string for the parseFloat below.
		mOrderBean = (OrderBean) getIntent().getExtras().getSerializable("orderBean");
		((TextView) findViewById(R.id.titleTv)).setText("订单详情");
		((TextView) findViewById(R.id.orderNumberTv)).setText(mOrderBean.getOrderNumber());
		((TextView) findViewById(R.id.orderAmountTv)).setText("￥" + String.format("%.2f", Float.parseFloat(mOrderBean.getOrderAmount())));
		((TextView) findViewById(R.id.orderDateTv)).setText(mOrderBean.getOrderDate());
		mOrderStatusTv = (TextView) findViewById(R.id.orderStatusTv);
		mPaymentStatusTv = (TextView) findViewById(R.id.paymentStatusTv);
		mShippingStatusTv = (TextView) findViewById(R.id.shippingStatusTv);
		// 标题栏右边的按钮用作"取消订单"
		mCancelBt = (Button) findViewById(R.id.homeBt);
		// The title bar's homeBt is relabelled, so its click case in onClick cancels the order.
		mCancelBt.setText("取消订单");
		mCancelBt.setOnClickListener(this);
		mWaitPayBt = (Button) findViewById(R.id.waitPayBt);
		mWaitPayBt.setOnClickListener(this);
		findViewById(R.id.orderInfoRl).setOnClickListener(this);
		// The adapter is built with the order id and gets its product list only after the details
		// load.
		mAdapter = new OrderProductAdapter(mContext, mOrderBean.getOrderId());
		((ListView) findViewById(R.id.productLv)).setAdapter(mAdapter);
		// Called first with the list data, so status and buttons show before the details arrive.
		showState();
		load();
	}

	private void load() {
		new OrderTask(GlobalConstant.GET_ORDER_INFO.ACTION_VALUE).execute(params(GlobalConstant.GET_ORDER_INFO.ACTION_VALUE, GlobalConstant.GET_ORDER_INFO.URL));
	}

	/**
	 * Every request carries orderId, customerId ("-1" when none is stored), action and url;
	 * callers add further keys such as the pay type.
	 */
	private Map<String, String> params(String action, String url) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", mOrderBean.getOrderId());
		params.put("customerId", sp.readString("customerId", "-1"));
		params.put("action", action);
		params.put("url", url);
		return params;
	}

	/**
	 * 显示订单状态；未付款且未取消的订单才能取消或再次付款
	 */
	public void showState() {
		String status = mOrderBean.getOrderStatus();
		// Maps active, finish and dead to labels; any other status leaves the field empty.
		mOrderStatusTv.setText("active".equals(status) ? "订单已生成" : "finish".equals(status) ? "订单完成" : "dead".equals(status) ? "订单取消" : "");
		mPaymentStatusTv.setText(mOrderBean.getPaymentStatus());
		mShippingStatusTv.setText(mOrderBean.getShippingStatus());
		// Example: status "active" with payment status "未付款" shows both buttons; after a cancel
		// the status becomes "dead" and both are hidden.
		int unpaid = "active".equals(status) && "未付款".equals(mOrderBean.getPaymentStatus()) ? View.VISIBLE : View.GONE;
		mCancelBt.setVisibility(unpaid);
		mWaitPayBt.setVisibility(unpaid);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.orderInfoRl:
			// 支付、地址、配送信息要等详情加载完
			if (mLoaded) {
				Intent intent = new Intent(mContext, OrderMoreInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("orderBean", mOrderBean);
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
			}
			break;
		case R.id.homeBt:
			// Sends the cancel request at once, with no confirmation step.
			new OrderTask(GlobalConstant.DELETE_ORDER.ACTION_VALUE).execute(params(GlobalConstant.DELETE_ORDER.ACTION_VALUE, GlobalConstant.DELETE_ORDER.URL));
			break;
		case R.id.waitPayBt:
			startActivityForResult(new Intent(mContext, PayTypeActivity.class), REQUEST_PAY_TYPE);
			overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The pay type from the "pay_type" extra is added under WAIT_PAY_ORDER.PAY_TYPE. A
		// REQUEST_COMMENT return reloads whatever its result code.
		if (requestCode == REQUEST_PAY_TYPE && resultCode == RESULT_OK) {
			mPayType = data.getStringExtra("pay_type");
			Map<String, String> params = params(GlobalConstant.WAIT_PAY_ORDER.ACTION_VALUE, GlobalConstant.WAIT_PAY_ORDER.URL);
			params.put(GlobalConstant.WAIT_PAY_ORDER.PAY_TYPE, mPayType);
			new OrderTask(GlobalConstant.WAIT_PAY_ORDER.ACTION_VALUE).execute(params);
		} else if (requestCode == REQUEST_COMMENT) {
			// 评价后重新加载，商品的评价图标随之隐藏
			load();
		}
	}

	/**
	 * 订单详情(getOrderInfo)、取消订单(cancelOrder)、再次付款(payForOrderAgain)
	 */
	class OrderTask extends AsyncLoader<Map<String, String>, WSError, Map<String, Object>> {
		private boolean hasException = false;
		/**
		 * Chooses the service call: getOrderInfo, deleteOrder, or waitPayOrder for anything else.
		 */
		private String action;

		public OrderTask(String action) {
			super(true, mContext);
			this.action = action;
		}

		@Override
		protected Map<String, Object> doInBackground(Map<String, String>... params) {
			if (NetworkUtils.checkNet(mContext)) {
				try {
					if (action.equals(GlobalConstant.GET_ORDER_INFO.ACTION_VALUE)) {
						return service.getOrderInfo(params[0]);
					} else if (action.equals(GlobalConstant.DELETE_ORDER.ACTION_VALUE)) {
						return service.deleteOrder(params[0]);
					}
					// Any action other than the two matched above goes to waitPayOrder.
					return service.waitPayOrder(params[0]);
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
			if (result == null) {
				ToastUtils.showToast(mContext, getResources().getString(hasException ? R.string.system_error : R.string.no_data), true);
				return;
			}
			// The result must contain "code"; it is compared as a string against each action's
			// success code.
			String code = result.get("code").toString();
			if (code.equals(GlobalConstant.GET_ORDER_INFO.CODE_801)) {
				// 详情里没有订单号、金额、状态和日期，从列表的订单带过来
				OrderBean bean = (OrderBean) result.get("orderBean");
				// After copying, the loaded bean replaces mOrderBean, so later screens and
				// requests use the full data.
				bean.setOrderId(mOrderBean.getOrderId());
				bean.setOrderNumber(mOrderBean.getOrderNumber());
				bean.setOrderAmount(mOrderBean.getOrderAmount());
				bean.setOrderStatus(mOrderBean.getOrderStatus());
				bean.setOrderDate(mOrderBean.getOrderDate());
				mOrderBean = bean;
				mLoaded = true;
				mAdapter.setList(bean.getProductList());
				mAdapter.notifyDataSetChanged();
				showState();
			} else if (code.equals(GlobalConstant.DELETE_ORDER.CODE_4501)) {
				ToastUtils.showToast(mContext, "订单已取消", true);
				// The status is changed locally instead of by reloading, and showState then hides
				// both buttons.
				mOrderBean.setOrderStatus("dead");
				showState();
			} else if (code.equals(GlobalConstant.WAIT_PAY_ORDER.CODE_4601)) {
				// The payment outcome only chooses the toast; the status is not reloaded, so the
				// buttons stay until the next load.
				boolean paid = OnlinePayment.pay(mContext, mPayType, result);
				ToastUtils.showToast(mContext, paid ? "支付成功" : "支付未完成", true);
			} else {
				ToastUtils.showToast(mContext, result.get("message").toString(), true);
			}
		}
	}
}
