/*
 * Shows a read-only summary of one order. init takes the OrderBean passed as the "orderBean" extra
 * and copies fields from its payment, address and delivery parts, plus the order comment, into the
 * matching TextViews of the order_more_info layout. Each view is looked up and filled once, right
 * after setContentView, so nothing on screen follows later changes to the bean.
 */
package com.telnotra.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.telnotra.R;
import com.telnotra.bean.OrderBean;

public class OrderMoreInfoActivity extends AbstractActivity {
	private OrderBean bean;
	private TextView paymentKindTv;
	private TextView consumeMoneyTv;
	private TextView fareMoneyTv;
	private TextView payMoneyTv;
	private TextView favorableMoneyTv;

	private TextView nameTv;
	private TextView addressTv;
	private TextView phoneTv;
	private TextView postCodeTv;

	private TextView deliveryKindTv;
	private TextView deliveryTimeTv;

	private TextView orderCommentTv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_more_info);
		init();
	}

	public void init() {
		// The caller must put a serializable OrderBean under "orderBean". With no extras getExtras
		// returns null and this call throws. A missing key leaves bean null, and then the first
		// getter call below throws.
		bean = (OrderBean) getIntent().getExtras()
				.getSerializable("orderBean");

		paymentKindTv = (TextView) findViewById(R.id.paymentKindTv);
		paymentKindTv.setText(bean.getPaymentBean().getPaymentKind());

		consumeMoneyTv = (TextView) findViewById(R.id.consumeMoneyTv);
		// Appending an empty string turns each money value into its string form before it is
		// shown, whatever its numeric type.
		consumeMoneyTv
				.setText(bean.getPaymentBean().getConsumeMoney() + "");

		fareMoneyTv = (TextView) findViewById(R.id.fareMoneyTv);
		fareMoneyTv.setText(bean.getPaymentBean().getFareMoney() + "");

		favorableMoneyTv = (TextView) findViewById(R.id.favorableMoneyTv);
		favorableMoneyTv
				.setText(bean.getPaymentBean().getFavorableMoney() + "");

		payMoneyTv = (TextView) findViewById(R.id.payMoneyTv);
		payMoneyTv.setText(bean.getPaymentBean().getPayMoney() + "");

		nameTv = (TextView) findViewById(R.id.nameTv);
		nameTv.setText(bean.getAddressBean().getName());

		addressTv = (TextView) findViewById(R.id.addressTv);
		addressTv.setText(bean.getAddressBean().getFullAddress());

		phoneTv = (TextView) findViewById(R.id.phoneTv);
		phoneTv.setText(bean.getAddressBean().getPhone());

		postCodeTv = (TextView) findViewById(R.id.postCodeTv);
		postCodeTv.setText(bean.getAddressBean().getPostCode());

		deliveryKindTv = (TextView) findViewById(R.id.deliveryKindTv);
		deliveryKindTv
				.setText(bean.getDeliveryBean().getDeliveryKind());

		deliveryTimeTv = (TextView) findViewById(R.id.deliveryTimeTv);
		deliveryTimeTv
				.setText(bean.getDeliveryBean().getDeliveryTime());

		orderCommentTv = (TextView) findViewById(R.id.orderCommentTv);
		orderCommentTv
				.setText(bean.getOrderComment());
	}
}
