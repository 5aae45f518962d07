/*
 * Drives tom's order screens through Robolectric and checks both the views and the order data held
 * by server. Each test reaches the detail screen the same way: orders() logs in and opens the list
 * from the personal centre, and open() clicks row 0 and follows to OrderInfoActivity. unpaid()
 * rewrites the stored order with number ID before any screen loads it, so the detail offers cancel
 * and pay-again. Screens the detail starts for a result are launched from the started intent, and
 * their results are fed back with receiveResult on that same intent.
 */
package com.telnotra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telnotra.activity.CommentsActivity;
import com.telnotra.activity.EvaluateActivity;
import com.telnotra.activity.OrderActivity;
import com.telnotra.activity.OrderInfoActivity;
import com.telnotra.activity.OrderMoreInfoActivity;
import com.telnotra.activity.PayTypeActivity;
import com.telnotra.activity.PersonalActivity;
import com.telnotra.stub.OnlinePayment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

/** My orders: the list, an order's detail, cancelling and paying again, commenting on a bought product. */
public class OrdersTest extends AppTest {
	/**
	 * Order number the tests expect in row 0 of tom's list; it is also used for the server lookups
	 * and the payment data check.
	 */
	private static final String ID = "201205010001";
	/**
	 * Controller of the list screen opened by orders(), kept so a test can take the list through
	 * stop, restart and resume and then read the refreshed rows.
	 */
	private ActivityController<OrderActivity> list;

	/** Personal centre -> 订单, as tom. */
	private OrderActivity orders() {
		PersonalActivity p = follow(login("tom", "123456"), PersonalActivity.class);
		click(p, R.id.orderLl);
		// The list is built from the intent the personal screen started, and setup() runs it to
		// resumed; settle() is called before any row is read.
		list = Robolectric.buildActivity(OrderActivity.class, shadowOf(p).getNextStartedActivity()).setup();
		settle();
		return list.get();
	}

	/** A view of row 0 of a list, as the list shows it now. */
	private static View row(Activity a, int listId, int id) {
		ListView lv = (ListView) a.findViewById(listId);
		// A new row view is built for position 0 with no convertView, so it shows the adapter's
		// current data even if the ListView was never laid out.
		return lv.getAdapter().getView(0, null, lv).findViewById(id);
	}

	private static String rowText(Activity a, int listId, int id) {
		return ((TextView) row(a, listId, id)).getText().toString();
	}

	private static OrderInfoActivity open(OrderActivity o) {
		((ListView) o.findViewById(R.id.orderLv)).performItemClick(null, 0, 0);
		return follow(o, OrderInfoActivity.class);
	}

	/** Makes tom's order an unpaid one, as checkout leaves it. */
	private static Map<String, Object> unpaid() {
		// The tests rely on find returning the live stored map: later asserts read the cancel and
		// payment changes from this same object.
		Map<String, Object> o = server.getShop().find("orders", "orderId", ID);
		o.put("orderStatus", "active");
		o.put("paymentStatus", "未付款");
		o.put("shippingStatus", "未发货");
		return o;
	}

	@Test
	public void listOpensTheDetailOfAPaidOrderWithNoCancelOrPay() {
		OrderActivity o = orders();
		assertEquals(ID, rowText(o, R.id.orderLv, R.id.orderNumberTv));
		assertEquals("订单完成", rowText(o, R.id.orderLv, R.id.orderStatusTv));
		assertEquals("129.80", rowText(o, R.id.orderLv, R.id.orderAmountTv));
		OrderInfoActivity d = open(o);
		assertEquals("订单完成 已付款 已签收", text(d, R.id.orderStatusTv) + " " + text(d, R.id.paymentStatusTv) + " "
				+ text(d, R.id.shippingStatusTv));
		assertEquals("五常大米 5kg", rowText(d, R.id.productLv, R.id.productNameTv));
		assertEquals("购买数量:2", rowText(d, R.id.productLv, R.id.countTv));
		// A completed, paid order shows neither homeBt, which is the cancel button on an unpaid
		// order, nor the pay-again button.
		assertEquals(View.GONE, d.findViewById(R.id.homeBt).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.waitPayBt).getVisibility());
		click(d, R.id.orderInfoRl);
		Activity m = follow(d, OrderMoreInfoActivity.class);
		// The more-info screen shows the amount as 129.8, while the list row shows 129.80, so each
		// format is checked where it is shown.
		assertEquals("支付宝支付 129.8 汤姆 快递", text(m, R.id.paymentKindTv) + " " + text(m, R.id.payMoneyTv) + " "
				+ text(m, R.id.nameTv) + " " + text(m, R.id.deliveryKindTv));
	}

	@Test
	public void cancellingAnUnpaidOrderShowsItCancelledHereAndInTheList() {
		Map<String, Object> order = unpaid();
		OrderInfoActivity d = open(orders());
		assertEquals("取消订单", text(d, R.id.homeBt));
		click(d, R.id.homeBt);
		assertEquals("订单已取消", toast());
		assertEquals("dead", order.get("orderStatus"));
		assertEquals("订单取消", text(d, R.id.orderStatusTv));
		assertEquals(View.GONE, d.findViewById(R.id.waitPayBt).getVisibility());
		// The retained list controller goes through pause, stop, restart and resume, and row 0 is
		// then rebuilt to see the cancelled status.
		list.pause().stop().restart().resume();
		settle();
		assertEquals("订单取消", rowText(list.get(), R.id.orderLv, R.id.orderStatusTv));
	}

	@Test
	public void payingAgainHandsThePickedKindToTheBillingServiceWhichAnswersUnpaid() {
		Map<String, Object> order = unpaid();
		// With false, OnlinePayment.pay reports the order unpaid, so the detail must keep the
		// pay-again button visible.
		OnlinePayment.setAnswer(false);
		OrderInfoActivity d = open(orders());
		click(d, R.id.waitPayBt);
		// The pay-again click starts PayTypeActivity for a result; the same intent later carries
		// that screen's result code and data back to the detail.
		Intent pick = shadowOf(d).getNextStartedActivityForResult().intent;
		PayTypeActivity p = launch(PayTypeActivity.class, pick);
		// Clicking the radio button of the first row picks the first pay kind, which the test
		// expects to be chinapay.
		row(p, R.id.pay_type_list, R.id.payTypeRb).performClick();
		shadowOf(d).receiveResult(pick, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		settle();
		assertEquals("支付未完成", toast());
		assertEquals("chinapay", OnlinePayment.lastKind);
		assertEquals(ID, OnlinePayment.lastPayData.get("orderId"));
		// The order stays 未付款 but records the kind that was picked.
		assertEquals("未付款 chinapay", order.get("paymentStatus") + " " + order.get("paymentKind"));
		assertEquals(View.VISIBLE, d.findViewById(R.id.waitPayBt).getVisibility());
	}

	@Test
	public void commentingOnABoughtProductMarksItCommented() {
		OrderInfoActivity d = open(orders());
		// The evaluate icon of the first product row starts CommentsActivity for a result, and its
		// homeBt in turn starts EvaluateActivity, so the results are returned innermost first.
		row(d, R.id.productLv, R.id.evaluateIv).performClick();
		Intent toComments = shadowOf(d).getNextStartedActivityForResult().intent;
		CommentsActivity c = launch(CommentsActivity.class, toComments);
		click(c, R.id.homeBt);
		Intent toEvaluate = shadowOf(c).getNextStartedActivityForResult().intent;
		EvaluateActivity e = launch(EvaluateActivity.class, toEvaluate);
		assertEquals("五常大米 5kg", text(e, R.id.productTitleTv));
		type(e, R.id.contentEt, "米很香");
		click(e, R.id.submitBt);
		// Evaluate's result goes to the comments screen first; the detail then gets
		// RESULT_CANCELED from comments, as if it were left with back, and the icon must still be
		// gone afterwards.
		shadowOf(c).receiveResult(toEvaluate, shadowOf(e).getResultCode(), null);
		settle();
		shadowOf(d).receiveResult(toComments, Activity.RESULT_CANCELED, null);
		settle();
		assertEquals(View.GONE, row(d, R.id.productLv, R.id.evaluateIv).getVisibility());
		// isCommented is stored as the string 1 on the first entry of the order's items list.
		Map<String, Object> item = (Map<String, Object>) ((List<Object>) server.getShop().find("orders", "orderId", ID).get("items")).get(0);
		assertEquals("1", item.get("isCommented"));
		assertEquals("米很香", server.getShop().find("comments", "orderId", ID).get("commentInfo"));
		// the untouched bar shows the rating the comment is stored with
		assertEquals(((RatingBar) e.findViewById(R.id.scoreRb)).getRating(), (Double) server.getShop().find("comments", "orderId", ID).get("commentScore"), 0);
	}
}
