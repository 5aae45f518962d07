/*
 * Drives the cart and checkout screens through AppTest helpers and checks totals, badges, order
 * fields on the server and what was handed to OnlinePayment. child and back open a screen for a
 * result and return that result, so a test walks through nested screens one at a time. Prices come
 * from the seeded shop: product 1 costs 59.90 with VIP price 55.00.
 */
package com.telnotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.telnotra.activity.AccountActivity;
import com.telnotra.activity.AddressActivity;
import com.telnotra.activity.CarActivity;
import com.telnotra.activity.ChooseCouponActivity;
import com.telnotra.activity.CopyOfAddressActivity;
import com.telnotra.activity.LoginActivity;
import com.telnotra.activity.OrderActivity;
import com.telnotra.activity.PaymentPayActivity;
import com.telnotra.activity.ProductInfoActivity;
import com.telnotra.bean.AddressBean;
import com.telnotra.bean.CartItemBean;
import com.telnotra.db.DatabaseManagerImpl;
import com.telnotra.stub.OnlinePayment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/** The cart, and placing an order: address, delivery and payment, coupon, submit. */
public class CartTest extends AppTest {

	/**
	 * child stores the request intent and back uses it, so each back call must come after the
	 * child call for that screen.
	 */
	private static Intent request;

	/** Opens the screen that from started for a result. */
	private static <T extends Activity> T child(Activity from, int clicked, Class<T> c) {
		click(from, clicked);
		// Fails with a null intent unless the click started a screen for a result.
		request = shadowOf(from).getNextStartedActivityForResult().intent;
		assertEquals(c.getName(), request.getComponent().getClassName());
		return launch(c, request);
	}

	/** Hands the child's result back to from, then taps on. */
	private static void back(Activity from, Activity child, int... clicks) {
		for (int id : clicks)
			click(child, id);
		// The parent gets exactly the code and data the child set after its final clicks.
		shadowOf(from).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		settle();
	}

	private static ProductInfoActivity product(String id) {
		return launch(ProductInfoActivity.class, new Intent().putExtra("productId", id));
	}

	private static View row(Activity car, int i, int id) {
		// getChildAt counts the rows the list has laid out, so this reaches only visible rows.
		return ((ListView) car.findViewById(R.id.shopping_cart_product_list)).getChildAt(i).findViewById(id);
	}

	/** Types a quantity into row i as the user does: focus it, type, then focus moves away. */
	private static void quantity(Activity car, int i, String n) {
		View et = row(car, i, R.id.shopping_cart_prod_count);
		et.requestFocus();
		shadowOf(car).setCurrentFocus(et); // Robolectric keeps its own record of the focused view
		((TextView) et).setText(n);
	}

	private static String totals(Activity car) {
		return text(car, R.id.shopping_cart_total_cost_content) + " " + text(car, R.id.vipTotalTv) + " "
				+ text(car, R.id.cartCount);
	}

	private static void select(Activity a, int spinner, int i) {
		((Spinner) a.findViewById(spinner)).setSelection(i);
		settle();
	}

	@Test
	public void cartRowsAreEditedAndDeletedWithTotalsAndBadge() {
		login("vip", "123456");
		click(product("1"), R.id.addToCarBt);
		click(product("5"), R.id.addToCarBt);
		CarActivity car = launch(CarActivity.class, null);
		// Product 1 plus product 5: 85.70 - 59.90 = 25.80 normal and 78.50 - 55.00 = 23.50 VIP for
		// product 5, two items.
		assertEquals("￥85.70 ￥78.50 2", totals(car));
		click(car, R.id.homeBt);
		// The first tap enters edit mode and the second finishes it, even with no focused field,
		// so the label returns to 编辑.
		click(car, R.id.homeBt); // 完成 while no view has focus
		assertEquals("编辑", text(car, R.id.homeBt));
		click(car, R.id.homeBt);
		quantity(car, 0, "3");
		// The typed quantity counts only once focus leaves the field: 3 × 59.90 + 25.80 = 205.50,
		// 3 × 55.00 + 23.50 = 188.50, 4 items.
		row(car, 1, R.id.shopping_cart_prod_count).requestFocus();
		settle();
		assertEquals("￥205.50 ￥188.50 4", totals(car));
		row(car, 1, R.id.delete_cart_item).performClick();
		settle();
		// Deleting row 1 subtracts product 5 again: 205.50 - 25.80 = 179.70 and 188.50 - 23.50 =
		// 165.00.
		assertEquals("￥179.70 ￥165.00 3", totals(car));
		quantity(car, 0, "0");
		// A quantity of 0 removes the last row when editing ends, so the empty view shows and the
		// badge hides.
		click(car, R.id.homeBt);
		assertEquals(View.VISIBLE, car.findViewById(R.id.empty_cart_view).getVisibility());
		assertEquals(View.GONE, car.findViewById(R.id.cartCount).getVisibility());
	}

	@Test
	public void aRowWithoutPricesIsShown() {
		login("vip", "123456");
		// A row whose price is the empty string shows blank prices and adds 0.00 to both totals,
		// while its quantity still counts.
		CartItemBean b = new CartItemBean("3", "2", "0", "");
		b.setCustomerId("1002");
		new DatabaseManagerImpl(RuntimeEnvironment.getApplication()).insert(b);
		CarActivity car = launch(CarActivity.class, null);
		assertEquals("", ((TextView) row(car, 0, R.id.shooping_single_price_content)).getText() + ""
				+ ((TextView) row(car, 0, R.id.vipPriceTv)).getText());
		assertEquals("￥0.00 ￥0.00 2", totals(car));
	}

	@Test
	public void guestCartIsCheckedOutAfterLoginAndTheOrderIsListed() {
		server.getShop().find("coupons", "couponId", "3").put("couponLastDate", "2030-12-31"); // 茶叶9折
		ProductInfoActivity p = product("12");
		click(p, R.id.addToCarBt);
		click(p, R.id.addToCarBt);
		// The cart is built through a controller so it can be paused and resumed at the end.
		ActivityController<CarActivity> cart = Robolectric.buildActivity(CarActivity.class).setup();
		settle();
		LoginActivity login = child(cart.get(), R.id.settle_accounts, LoginActivity.class);
		type(login, R.id.usernameEt, "tom");
		type(login, R.id.passwordEt, "123456");
		// The login click sends the result back to the cart, which then goes straight on to the
		// checkout screen.
		back(cart.get(), login, R.id.loginBt);
		AccountActivity acc = follow(cart.get(), AccountActivity.class);
		assertEquals("汤姆  13800000000\n浙江 杭州市 西湖区 文三路100号", text(acc, R.id.user_info_detail));
		PaymentPayActivity pay = child(acc, R.id.paymentAndSendRl, PaymentPayActivity.class);
		// Picks the second delivery option; the dialog then needs both confirm taps before the
		// result goes back.
		select(pay, R.id.peisong_type_content, 1);
		back(acc, pay, R.id.confirm_yes, R.id.comfirm_payment_pay);
		// the same address again keeps the delivery and payment chosen for it
		back(acc, child(acc, R.id.receiverRl, AddressActivity.class), R.id.chooseBt);
		ChooseCouponActivity coupon = child(acc, R.id.favorableRl, ChooseCouponActivity.class);
		((ViewGroup) coupon.findViewById(R.id.couponLl)).getChildAt(1).performClick();
		back(acc, coupon, R.id.chooseBt);
		assertEquals("EMS 银联支付 任意日期", text(acc, R.id.payment_and_send_way_detail));
		// 336.00 at 10% off gives -33.60, and with no fare 336.00 - 33.60 = 302.40 is payable.
		assertEquals("商品金额：￥336.00 运费：￥0.00 优惠：-￥33.60 应付金额：￥302.40", text(acc, R.id.goodsBill) + " "
				+ text(acc, R.id.fareBill) + " " + text(acc, R.id.favorableBill) + " " + text(acc, R.id.payableBill));
		click(acc, R.id.submit_order);
		assertTrue(toast().contains("尚未支付"));
		ListView orders = (ListView) follow(acc, OrderActivity.class).findViewById(R.id.orderLv);
		assertEquals(2, orders.getCount());
		// The newest order comes first in the server's list; it has to match the payable amount
		// and be the one sent to payment.
		Map<String, Object> o = server.getShop().list("orders").get(0);
		assertEquals("302.40 true 未付款 chinapay", o.get("payMoney") + " " + o.get("needcheck") + " " + o.get("paymentStatus")
				+ " " + OnlinePayment.lastKind);
		assertEquals(o.get("orderId"), OnlinePayment.lastPayData.get("orderId"));
		// Placing the order marks the coupon as used on the server.
		assertEquals("1", server.getShop().find("coupons", "couponId", "3").get("used"));
		// After resume the cart reloads and is empty, since the ordered rows were removed.
		cart.pause().resume();
		assertEquals(View.VISIBLE, cart.get().findViewById(R.id.empty_cart_view).getVisibility());
	}

	@Test
	public void orderNowRefusesWithoutAnAddressUntilOneIsAddedAndUpdated() {
		login("vip", "123456");
		ProductInfoActivity p = product("1");
		// Ordering from the product page skips the cart: one item at the VIP price.
		click(p, R.id.orderIv);
		AccountActivity acc = follow(p, AccountActivity.class);
		assertEquals("五常大米 5kg x1  ￥55.00", text(acc, R.id.pay_info_detail));
		assertEquals("应付金额：￥55.00", text(acc, R.id.payableBill));
		click(acc, R.id.submit_order);
		// The order is refused until an address is chosen.
		assertEquals("请选择收货地址", toast());
		AddressActivity ad = child(acc, R.id.receiverRl, AddressActivity.class);
		select(ad, R.id.provinceSp, 1);
		select(ad, R.id.citySp, 1);
		select(ad, R.id.countySp, 1);
		type(ad, R.id.nameEt, "魏艾");
		type(ad, R.id.phoneEt, "13900000000");
		type(ad, R.id.detailAddressEt, "中山路1号");
		type(ad, R.id.postCodeEt, "310000");
		click(ad, R.id.addAddressLl);
		type(ad, R.id.nameEt, "魏先生");
		// The update replaces the address just added and does not create another one.
		click(ad, R.id.updateAddressLl);
		back(acc, ad, R.id.chooseBt);
		assertEquals("魏先生  13900000000\n浙江 杭州市 西湖区 中山路1号", text(acc, R.id.user_info_detail));
		Map<String, Object> a = server.getShop().find("addresses", "customerId", "1002");
		// The server has the updated name and the area code built from the spinner picks.
		assertEquals("魏先生 3831", a.get("name") + " " + a.get("area"));
	}

	@Test
	public void savedAddressIsChosenWholeAfterAnotherProvinceIsPicked() {
		login("tom", "123456");
		CopyOfAddressActivity ad = launch(CopyOfAddressActivity.class, null);
		((RadioButton) ((ViewGroup) ad.findViewById(R.id.addressLl)).getChildAt(0)).setChecked(true);
		// Picking another province after selecting a saved address must not change the address
		// returned.
		select(ad, R.id.provinceSp, 2);
		click(ad, R.id.chooseBt);
		AddressBean b = (AddressBean) shadowOf(ad).getResultIntent().getSerializableExtra("addressBean");
		// The saved address comes back whole, with the same full area as before the province was
		// changed.
		assertEquals("浙江 杭州市 西湖区", b.getFullAddress());
	}
}
