/*
 * Drives the account screens through AppTest helpers against the seeded shop server. Each test
 * starts from the home or login screen, types and clicks, then checks toasts, screen text, stored
 * preferences and the server's customer records. follow opens only the screen that was just
 * started, so each step also checks where the app navigated. The seed accounts are a normal one
 * and a VIP one, both with password 123456.
 */
package com.telnotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.Spinner;

import com.telnotra.activity.*;
import com.telnotra.bean.CartItemBean;
import com.telnotra.util.SharedPreUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Login, register, forgotten password, personal centre and details, logout. */
public class AccountTest extends AppTest {

	/**
	 * Each call opens the same preferences file the app writes, so it reads the login state the
	 * app stored.
	 */
	private static SharedPreUtil sp() {
		return new SharedPreUtil(RuntimeEnvironment.getApplication());
	}

	/**
	 * Looks up a customer by name in the server's data, to check what registration and saving
	 * stored there.
	 */
	private static Object customer(String name, String key) {
		return server.getShop().find("customers", "customerName", name).get(key);
	}

	/** A guest's cart row for product 1 (59.90, VIP 55.00). */
	private static void guestCart() {
		CartItemBean b = new CartItemBean("1", "1", "0", "59.90");
		// "-1" is the customer id the logout test reads back for a signed-out user.
		b.setCustomerId("-1");
		// The row is written through the home screen's dmi, the same database the later screens
		// read.
		launch(HomeActivity.class, null).dmi.insert(b);
	}

	/** The account tab as a guest: the login screen. */
	private static LoginActivity loginScreen() {
		HomeActivity home = launch(HomeActivity.class, null);
		click(home, R.id.accountTl);
		// Fails unless tapping the account tab while signed out opened the login screen.
		return follow(home, LoginActivity.class);
	}

	@Test
	public void loginChecksPasswordStoresVipPricesAndOpensPersonal() {
		guestCart();
		LoginActivity a = loginScreen();
		type(a, R.id.usernameEt, "vip");
		type(a, R.id.passwordEt, "bad");
		click(a, R.id.loginBt);
		// A wrong password only shows a toast; the login screen stays open for the second try.
		assertEquals("用户名或密码错误", toast());
		type(a, R.id.passwordEt, "123456");
		click(a, R.id.loginBt);
		PersonalActivity p = follow(a, PersonalActivity.class);
		assertEquals("用户名:vip", text(p, R.id.nameTv));
		assertEquals(1, sp().readInteger("isVip", 0));
		// The guest row is now listed under the VIP account's id "1002" and carries the VIP price,
		// so login moved the guest cart to the account.
		assertEquals("55.00", p.dmi.getAllCartProduct("1002").get(0).getProductVipPrice());
	}

	@Test
	public void rememberedLoginLogsInByItselfNextTime() {
		LoginActivity a = loginScreen();
		((CheckBox) a.findViewById(R.id.rememberCb)).setChecked(true);
		type(a, R.id.usernameEt, "tom");
		type(a, R.id.passwordEt, "123456");
		click(a, R.id.loginBt);
		follow(a, PersonalActivity.class).goToAppHome();
		// With saved credentials, reopening the account tab fills in the name and moves on to the
		// personal centre without a click.
		a = loginScreen();
		assertEquals("tom", text(a, R.id.usernameEt));
		PersonalActivity p = follow(a, PersonalActivity.class);
		assertEquals("用户名:tom", text(p, R.id.nameTv));
		p.goToAppHome(); // the box ticked before the automatic login is answered
		// Only create is run, not setup, so the box can be ticked before the automatic login is
		// answered; settle then lets that login finish.
		a = Robolectric.buildActivity(LoginActivity.class).create().get();
		((CheckBox) a.findViewById(R.id.rememberCb)).setChecked(true);
		settle();
		follow(a, PersonalActivity.class);
	}

	@Test
	public void fastLoginByPhoneChecksNumberAndRemembersIt() {
		LoginActivity a = loginScreen();
		type(a, R.id.usermobileEt, "12345");
		click(a, R.id.fastLoginLl);
		// A number failing the mobile pattern is refused before any request.
		assertEquals("请填写正确的手机号码", toast());
		((CheckBox) a.findViewById(R.id.rememberCb)).setChecked(true);
		// The "+86" form is accepted and logs in the seeded account with that phone number.
		type(a, R.id.usermobileEt, "+8613800000000");
		click(a, R.id.fastLoginLl);
		PersonalActivity p = follow(a, PersonalActivity.class);
		assertEquals("用户名:tom", text(p, R.id.nameTv));
		// This button logs out here, and the remembered mobile number is then shown on the login
		// screen.
		click(p, R.id.homeBt);
		assertEquals("+8613800000000", text(loginScreen(), R.id.usermobileEt));
	}

	@Test
	public void loginAskedForByAScreenReturnsToIt() {
		HomeActivity home = launch(HomeActivity.class, null);
		click(home, R.id.homeBt);
		// When signed out, this button starts the login screen for a result; the same intent is
		// reused to hand the result back.
		Intent i = shadowOf(home).getNextStartedActivityForResult().intent;
		LoginActivity a = launch(LoginActivity.class, i);
		type(a, R.id.usernameEt, "tom");
		type(a, R.id.passwordEt, "123456");
		click(a, R.id.loginBt);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
		// Handing the OK result to the home screen makes it carry on to the calendar screen that
		// asked for login.
		shadowOf(home).receiveResult(i, Activity.RESULT_OK, shadowOf(a).getResultIntent());
		settle();
		follow(home, TelnotraCalendarActivity.class);
	}

	@Test
	public void registerRefusesTakenNameAndDifferentPasswordsThenLogsIn() {
		LoginActivity l = loginScreen();
		click(l, R.id.registerBt);
		RegisterActivity a = follow(l, RegisterActivity.class);
		type(a, R.id.usernameEt, "tom");
		type(a, R.id.emailEt, "t2@example.com");
		type(a, R.id.passwordEt, "secret");
		type(a, R.id.passwordConfirmEt, "secreT");
		((CheckBox) a.findViewById(R.id.agreeCb)).setChecked(true);
		click(a, R.id.registerBt);
		// The mismatch is reported even though the name is also taken, so the confirmation check
		// comes first.
		assertEquals("两次输入的密码不一致请重新输入", toast());
		type(a, R.id.passwordConfirmEt, "secret");
		click(a, R.id.registerBt);
		assertEquals("该用户名已存在", toast());
		type(a, R.id.usernameEt, "ann");
		click(a, R.id.registerBt);
		assertEquals("用户名:ann", text(follow(a, PersonalActivity.class), R.id.nameTv));
		// The customerId stored in preferences is the id the server gave the new customer.
		assertEquals(customer("ann", "customerId"), sp().readString("customerId", "-1"));
	}

	@Test
	public void fastRegisterByPhoneLogsIn() {
		LoginActivity l = loginScreen();
		click(l, R.id.registerBt);
		RegisterActivity a = follow(l, RegisterActivity.class);
		type(a, R.id.userMobileEt, "13700000000");
		((CheckBox) a.findViewById(R.id.agreeCb)).setChecked(true);
		click(a, R.id.fastRegistLl);
		PersonalActivity p = follow(a, PersonalActivity.class);
		assertEquals("用户名:13700000000", text(p, R.id.nameTv));
		assertEquals(View.VISIBLE, p.findViewById(R.id.noticeTv).getVisibility());
	}

	@Test
	public void forgottenPasswordShowsServerAnswer() {
		LoginActivity l = loginScreen();
		click(l, R.id.forgetPassTv);
		ForgotPasswordActivity a = follow(l, ForgotPasswordActivity.class);
		type(a, R.id.usernameEt, "tom");
		type(a, R.id.emailEt, "x@example.com");
		click(a, R.id.submitBt);
		// The server's answer is shown word for word as a toast, for failure and for success
		// alike.
		assertEquals("用户名和邮箱不匹配", toast());
		type(a, R.id.emailEt, "tom@example.com");
		click(a, R.id.submitBt);
		assertEquals("密码已发送到您的邮箱 tom@example.com", toast());
	}

	@Test
	public void personalCentreShowsAccountOpensRowsAndLogsOut() {
		guestCart();
		PersonalActivity p = follow(login("vip", "123456"), PersonalActivity.class);
		assertEquals("级别:VIP会员", text(p, R.id.levelTv));
		// Text as built by StringUtils.integralToCoin, with two spaces between the parts.
		assertEquals("金币50个  银币0个  铜币0个", text(p, R.id.integralTv));
		assertEquals("签到币200个", text(p, R.id.signInTv));
		assertTrue(((Gallery) p.findViewById(R.id.searchedProductGa)).getCount() > 0);
		int[] rows = { R.id.orderLl, R.id.collectionLl, R.id.youHuiLl, R.id.integralLl, R.id.orderTv, R.id.collectionTv,
				R.id.couponsTv };
		Class<?>[] opens = { OrderActivity.class, CollectionActivity.class, CouponActivity.class, IntegralActivity.class,
				OrderActivity.class, CollectionActivity.class, CouponActivity.class };
		// getNextStartedActivity removes the intent it returns, so each pass checks only the
		// screen its own click started.
		for (int i = 0; i < rows.length; i++) {
			click(p, rows[i]);
			assertEquals(opens[i].getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
		}
		click(p, R.id.homeBt);
		follow(p, HomeActivity.class);
		// Logging out sets customerId back to "-1" and leaves one cart row under that id.
		assertEquals("-1", sp().readString("customerId", "?"));
		assertEquals(1, p.dmi.getAllCartProduct("-1").size());
	}

	@Test
	public void personalDetailsLoadCheckAndSave() {
		PersonalActivity p = follow(login("vip", "123456"), PersonalActivity.class);
		click(p, R.id.personalInfoTv);
		PersonalDetailInfoActivity a = follow(p, PersonalDetailInfoActivity.class);
		assertEquals("魏艾", text(a, R.id.customerName));
		Spinner prov = (Spinner) a.findViewById(R.id.customerProvince);
		// The province spinner is preselected from the customer's stored area.
		assertEquals("江苏", prov.getSelectedItem());
		prov.setSelection(1);
		// Each pick is settled before the next because the city list depends on the province and
		// the county list on the city.
		settle();
		((Spinner) a.findViewById(R.id.customerCity)).setSelection(1);
		settle();
		((Spinner) a.findViewById(R.id.customerCounty)).setSelection(2);
		settle();
		click(a, R.id.customerBirth);
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at 0, so month 4 shows as 5, and the field has no zero padding.
		d.updateDate(1990, 4, 6);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("1990-5-6", text(a, R.id.customerBirth));
		type(a, R.id.idCard, "123");
		click(a, R.id.saveBt);
		assertEquals("身份证号格式不对", toast());
		// An empty ID passes the check, so only a filled-in ID has to be valid.
		type(a, R.id.idCard, "");
		type(a, R.id.emailEt, "wei@");
		click(a, R.id.saveBt);
		assertEquals("Email的格式不对", toast());
		type(a, R.id.emailEt, "wei@example.com");
		click(a, R.id.saveBt);
		assertEquals("保存成功", toast());
		// The server now holds the area code built from the three spinner picks.
		assertEquals("3832", customer("vip", "area"));
		assertEquals("wei@example.com", customer("vip", "email"));
		assertEquals(1, sp().readInteger("isVip", 0));
	}

	@Test
	public void personalDetailsKeepACityLevelAreaWhenSaved() {
		server.getShop().find("customers", "customerName", "vip").put("area", "811"); // 香港 香港岛
		PersonalActivity p = follow(login("vip", "123456"), PersonalActivity.class);
		click(p, R.id.personalInfoTv);
		// Saving without touching the spinners must keep a two-level area as it was.
		click(follow(p, PersonalDetailInfoActivity.class), R.id.saveBt);
		assertEquals("保存成功", toast());
		assertEquals("811", customer("vip", "area"));
	}

	@Test
	public void personalDetailsLoadWithoutNetworkSaysNoData() {
		PersonalActivity p = follow(login("vip", "123456"), PersonalActivity.class);
		ConnectivityManager cm = (ConnectivityManager) p.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the details screen shows no_data as a toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		click(p, R.id.personalInfoTv);
		PersonalDetailInfoActivity a = follow(p, PersonalDetailInfoActivity.class);
		assertEquals(a.getString(R.string.no_data), toast());
	}
}
