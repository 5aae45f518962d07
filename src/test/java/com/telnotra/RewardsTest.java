/*
 * Exercises the personal-centre reward screens against the data in server and the app's shared
 * preferences. Tests log in as tom (customer 1001) or vip (customer 1002), act on a screen, and
 * then check the views, the stored customer map and the preference values. Screens started for a
 * result go through child(), which stores the request intent in the static request; back() returns
 * the child's result on that intent, so each back() must follow its own child() before another
 * child() replaces it.
 */
package com.telnotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;

import com.telnotra.activity.CollectionActivity;
import com.telnotra.activity.CouponActivity;
import com.telnotra.activity.HomeActivity;
import com.telnotra.activity.IntegralActivity;
import com.telnotra.activity.LoginActivity;
import com.telnotra.activity.PersonalActivity;
import com.telnotra.activity.ProductInfoActivity;
import com.telnotra.activity.ShareActivity;
import com.telnotra.activity.TelnotraCalendarActivity;
import com.telnotra.util.GlobalConstant;
import com.telnotra.widget.CalendarView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** Collections, coupons, points exchange, the daily sign-in and the share reward. */
public class RewardsTest extends AppTest {

	/**
	 * Intent of the last screen opened by child(); child() and back() share it, so only one
	 * pending request is tracked at a time.
	 */
	private static Intent request;

	private static Activity personal(String user) {
		return follow(login(user, "123456"), PersonalActivity.class);
	}

	private static Map<String, Object> customer(String id) {
		return server.getShop().find("customers", "customerId", id);
	}

	private static SharedPreferences prefs() {
		// Opens the preferences file named by GlobalConstant.PREFSNAME, where the tests read
		// customerIntegral, customerSigncoin and sign_date.
		return RuntimeEnvironment.getApplication().getSharedPreferences(GlobalConstant.PREFSNAME, Context.MODE_PRIVATE);
	}

	private static View row(Activity a, int list, int i) {
		ListView lv = (ListView) a.findViewById(list);
		// Builds a new view for position i from the adapter with no convertView, so it shows the
		// adapter's current data.
		return lv.getAdapter().getView(i, null, lv);
	}

	/** Opens the screen that from started for a result. */
	private static <T extends Activity> T child(Activity from, Class<T> c) {
		request = shadowOf(from).getNextStartedActivityForResult().intent;
		// Fails at once if the screen started for a result is not of the expected class, instead
		// of launching it anyway.
		assertEquals(c.getName(), request.getComponent().getClassName());
		return launch(c, request);
	}

	private static void back(Activity to, Activity child) {
		shadowOf(to).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		settle();
	}

	/** Taps today's cell of the calendar, then 签到. */
	private static void signToday(Activity cal) {
		ViewGroup g = (ViewGroup) cal.findViewById(R.id.canlderLayout);
		// The calendar widget is taken as the last child of canlderLayout, and the assertion
		// checks that.
		View v = g.getChildAt(g.getChildCount() - 1);
		assertTrue(v instanceof CalendarView);
		// Measuring and laying it out at 700 by 700 gives it a known size; the touch point below
		// assumes cells 100 px square, with one row above the first week of days.
		v.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 700, 700);
		Calendar c = Calendar.getInstance();
		int d = c.get(Calendar.DAY_OF_MONTH);
		c.set(Calendar.DAY_OF_MONTH, 1);
		// Today's index in a grid whose weeks start on Sunday: the weekday of the 1st minus 1
		// (Sunday is 1) plus the day minus 1. For example, if the 1st is a Wednesday (DAY_OF_WEEK
		// 4) and today is the 10th, idx = 3 + 9 = 12.
		int idx = c.get(Calendar.DAY_OF_WEEK) - 1 + d - 1;
		// Centre of column idx % 7 and row idx / 7, one row down: for idx 12, x = (5 + 0.5) * 100
		// = 550 and y = (1 + 1 + 0.5) * 100 = 250.
		float x = (idx % 7 + 0.5f) * 100, y = (1 + idx / 7 + 0.5f) * 100;
		// A down followed by an up at the same point reaches the widget as a tap on that cell.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		click(cal, R.id.btn_sure);
	}

	@Test
	public void collectedProductsAreListedDeletedAndOpened() {
		Activity personal = personal("tom");
		// Each product detail is launched directly and its collect button pressed, so tom has
		// collected products 11 and 12 before the collection screen opens.
		for (String id : new String[] { "11", "12" })
			click(launch(ProductInfoActivity.class, new Intent().putExtra("productId", id)), R.id.addToCollectionBt);
		click(personal, R.id.collectionLl);
		CollectionActivity a = follow(personal, CollectionActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.collectionLv);
		assertEquals(2, lv.getCount());
		click(a, R.id.homeBt);
		// Deleting row 0 leaves only product 11 stored for customer 1001, so product 12 was listed
		// first.
		row(a, R.id.collectionLv, 0).findViewById(R.id.delete_collect_item).performClick();
		settle();
		assertEquals(1, lv.getCount());
		assertEquals(List.of("11"), customer("1001").get("collections"));
		shadowOf(lv).performItemClick(0);
		assertEquals("11", follow(a, ProductInfoActivity.class).getIntent().getStringExtra("productId"));
	}

	@Test
	public void couponsShowEveryCouponWithItsState() {
		Activity personal = personal("tom");
		click(personal, R.id.youHuiLl);
		CouponActivity a = follow(personal, CouponActivity.class);
		String states = "";
		for (int i = 0; i < ((ListView) a.findViewById(R.id.couponLv)).getCount(); i++)
			states += ((android.widget.TextView) row(a, R.id.couponLv, i).findViewById(R.id.couponStatusTv)).getText();
		// The statuses of all rows, joined in list order: one usable, one used and one expired
		// coupon.
		assertEquals("可使用已使用已过期", states);
	}

	@Test
	public void vipExchangesPointsAndSignCoinsForCoupons() {
		Activity personal = personal("vip");
		click(personal, R.id.youHuiLl);
		// vip starts with no coupons, so the empty view shows and a toast says so.
		assertEquals(View.VISIBLE, follow(personal, CouponActivity.class).findViewById(R.id.empty_view).getVisibility());
		assertEquals("暂无优惠券", toast());
		click(personal, R.id.integralLl);
		IntegralActivity a = follow(personal, IntegralActivity.class);
		assertTrue(text(a, R.id.integralTv).contains("金币50个  银币0个  铜币0个\n签到币200个"));
		ViewGroup types = (ViewGroup) a.findViewById(R.id.couponTypeLl);
		assertEquals(3, types.getChildCount());
		((RadioButton) types.getChildAt(0)).setChecked(true);
		click(a, R.id.integralExchangeBt);
		((RadioButton) types.getChildAt(0)).setChecked(true);
		click(a, R.id.signCoinExchangeBt);
		// After the two exchanges, gold coins drop from 50 to 45 and sign coins from 200 to 150;
		// the server's integral string and the saved customerSigncoin are checked as well.
		assertTrue(text(a, R.id.integralTv).contains("金币45个  银币0个  铜币0个\n签到币150个"));
		assertEquals("4500", customer("1002").get("integral"));
		assertEquals(150, prefs().getInt("customerSigncoin", 0));
		click(personal, R.id.youHuiLl);
		// Two coupons now exist, one from each exchange.
		assertEquals(2, ((ListView) follow(personal, CouponActivity.class).findViewById(R.id.couponLv)).getCount());
	}

	@Test
	public void guestSignsInFromHomeAndTheButtonShowsSigned() {
		// Home is built through a controller so that it can later be paused and resumed to refresh
		// its button.
		ActivityController<HomeActivity> hc = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = hc.get();
		settle();
		// As a guest, Home's homeBt starts LoginActivity for a result, and after the login result
		// is returned the test expects Home to start the calendar.
		click(home, R.id.homeBt);
		LoginActivity login = child(home, LoginActivity.class);
		type(login, R.id.usernameEt, "tom");
		type(login, R.id.passwordEt, "123456");
		click(login, R.id.loginBt);
		back(home, login);
		TelnotraCalendarActivity cal = child(home, TelnotraCalendarActivity.class);
		signToday(cal);
		// A successful sign-in finishes the calendar screen by itself.
		assertTrue(cal.isFinishing());
		back(home, cal);
		// The pause and resume make Home show the sign state again.
		hc.pause().resume();
		assertEquals("已签到", text(home, R.id.homeBt));
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals(today, prefs().getString("sign_date", null));
		// The sign-in raises tom's integral to 1210, both in the server's customer map and in
		// preferences.
		assertEquals("1210", customer("1001").get("integral"));
		assertEquals(1210, prefs().getInt("customerIntegral", 0));
	}

	@Test
	public void theServerRefusesASecondSignInOnTheSameDay() {
		login("tom", "123456");
		// Both calendar screens are opened before either signs, so the refusal of the second sign
		// has to come from the server's reply.
		TelnotraCalendarActivity first = launch(TelnotraCalendarActivity.class, null);
		TelnotraCalendarActivity second = launch(TelnotraCalendarActivity.class, null);
		signToday(first);
		signToday(second);
		assertEquals("今天已经签到过了", toast());
		assertTrue(!second.isFinishing());
		// The refused second sign leaves the integral unchanged.
		assertEquals("1210", customer("1001").get("integral"));
	}

	@Test
	public void sharingAProductEarnsTheCustomerPoints() {
		login("tom", "123456");
		ProductInfoActivity product = launch(ProductInfoActivity.class, new Intent().putExtra("productId", "1"));
		// homeBt on the product detail opens ShareActivity; pressing the Sina button finishes that
		// screen.
		click(product, R.id.homeBt);
		ShareActivity share = follow(product, ShareActivity.class);
		click(share, R.id.btnToSina);
		assertTrue(share.isFinishing());
		// A share credits tom the same 1210 points that a sign-in does.
		assertEquals("1210", customer("1001").get("integral"));
		assertEquals(1210, prefs().getInt("customerIntegral", 0));
	}
}
