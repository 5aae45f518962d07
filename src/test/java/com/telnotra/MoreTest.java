/*
 * Tests the rows of the More tab and what they open. more launches MoreActivity and clicks one
 * row, after which a test either follows the started activity or inspects toasts and dialogs in
 * place. press clicks a button of the latest alert dialog and tap clicks a preference by key.
 * alarms turns the scheduled alarms into one sorted string of HH:mm times. Stored feedback and the
 * reported app version go through the test server.
 */
package com.telnotra;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;

import com.telnotra.activity.AboutActivity;
import com.telnotra.activity.FeedBackActivity;
import com.telnotra.activity.HelpActivity;
import com.telnotra.activity.HelpInfoActivity;
import com.telnotra.activity.MoreActivity;
import com.telnotra.activity.PreferencesActivity;
import com.telnotra.util.SharedPreUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** The More tab: help, feedback, about, reminders, update check and exit. */
public class MoreTest extends AppTest {

	/**
	 * Returns MoreActivity itself, so the caller can either follow the started activity or check
	 * what happened in place.
	 */
	private static MoreActivity more(int row) {
		MoreActivity a = launch(MoreActivity.class, null);
		click(a, row);
		return a;
	}

	@Test
	public void helpListOpensTheAssetPageOfARowButNotOfAHeader() {
		HelpActivity h = follow(more(R.id.helpRl), HelpActivity.class);
		ListView lv = h.findViewById(R.id.helpLv);
		// Position 0 is a header and must start nothing; position 6 is an entry whose page is a
		// bundled asset file.
		lv.performItemClick(null, 0, 0);
		assertNull(shadowOf(h).getNextStartedActivity());
		lv.performItemClick(null, 6, 6);
		HelpInfoActivity info = follow(h, HelpInfoActivity.class);
		WebView wv = info.findViewById(R.id.helpWv);
		assertEquals("file:///android_asset/purchaseGuide.html", shadowOf(wv).getLastLoadedUrl());
	}

	@Test
	public void feedbackNeedsANumberAndIsStoredByTheServer() {
		FeedBackActivity f = follow(more(R.id.feedBackRl), FeedBackActivity.class);
		type(f, R.id.contentEt, "希望多些蔬菜");
		// Without a contact number, submitting is refused with a toast; the server's feedback list
		// below ends with one entry.
		click(f, R.id.submitBt);
		assertEquals("联系方式不能为空", toast());
		type(f, R.id.numberEt, "13800000000");
		type(f, R.id.titleEt, "建议");
		((Spinner) f.findViewById(R.id.typeSp)).setSelection(1);
		// Lets the spinner selection take effect before submitting; selection 1 is stored as the
		// type face.
		settle();
		click(f, R.id.submitBt);
		assertEquals("感谢您的反馈", toast());
		List<Map<String, Object>> l = server.getShop().list("feedback");
		assertEquals(1, l.size());
		assertEquals("13800000000 建议 face 希望多些蔬菜", l.get(0).get("number") + " " + l.get(0).get("title")
				+ " " + l.get(0).get("type") + " " + l.get(0).get("content"));
	}

	@Test
	public void aboutShowsNameAndVersion() {
		AboutActivity a = follow(more(R.id.aboutRl), AboutActivity.class);
		assertEquals("数农商城", text(a, R.id.textView1));
		assertEquals("版本：1.0（1）", text(a, R.id.versionTv));
	}

	@Test
	public void remindersAreScheduledCancelledAndNotify() {
		PreferencesActivity p = follow(more(R.id.settingRl), PreferencesActivity.class);
		ShadowAlarmManager am = shadowOf((AlarmManager) p.getSystemService(Context.ALARM_SERVICE));
		// With reminders on, opening preferences shows both reminders already scheduled.
		assertEquals("[09:30, 19:35]", alarms(am));
		tap(p, "reminderSwitch"); // the application's alarms go too
		assertEquals("[]", alarms(am));
		// with no times stored (the app started with reminders off) the defaults are scheduled
		PreferenceManager.getDefaultSharedPreferences(p).edit().remove("reminder1_h").remove("reminder1_min")
				.remove("reminder2_h").remove("reminder2_min").commit();
		tap(p, "reminderSwitch");
		assertEquals("[09:30, 19:35]", alarms(am));
		// Setting 08:15 in the first reminder's time picker replaces only the first alarm.
		tap(p, "reminder_setting1");
		TimePickerDialog d = (TimePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
		d.updateTime(8, 15);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("[08:15, 19:35]", alarms(am));
		// Firing the first scheduled alarm posts the sign-in reminder notification.
		am.fireAlarm(am.getScheduledAlarms().get(0));
		settle();
		List<Notification> n = shadowOf((NotificationManager) p.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		assertEquals("今天还没签到哦，快来签到领积分吧！", shadowOf(n.get(0)).getContentText());
	}

	/**
	 * Clicks a button of the most recent AlertDialog, time pickers included, and settles.
	 */
	private static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		settle();
	}

	/**
	 * A preference is matched by identity among the list's items, and every match is clicked; a
	 * key not on the screen clicks nothing.
	 */
	private static void tap(PreferenceActivity p, String key) {
		ListView l = p.getListView();
		for (int i = 0; i < l.getCount(); i++)
			if (l.getItemAtPosition(i) == p.findPreference(key))
				l.performItemClick(null, i, i);
		settle();
	}

	/**
	 * Keeps only the time of day, in the default time zone, and sorts it so scheduling order does
	 * not matter; alarms at 19:35 and 09:30 give [09:30, 19:35].
	 */
	private static String alarms(ShadowAlarmManager am) {
		List<String> l = new ArrayList<String>();
		for (ShadowAlarmManager.ScheduledAlarm s : am.getScheduledAlarms())
			l.add(new SimpleDateFormat("HH:mm").format(new Date(s.triggerAtTime)));
		Collections.sort(l);
		return l.toString();
	}

	@Test
	public void updateCheckShowsTheDialogOnlyForANewerVersion() {
		MoreActivity m = more(R.id.checkRl);
		// When the server's version is not newer, the check ends with a toast and shows no dialog.
		assertEquals("已是最新版本", toast());
		// After the server reports a newer version, the same row shows a dialog naming it;
		// accepting starts a view of the apk path under the server's base URL.
		server.setVersion("2", "1.0.2", "apk/x.apk");
		click(m, R.id.checkRl);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检测到新版本 1.0.2，是否立即更新？", shadowOf(d).getMessage().toString());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(server.getBaseUrl() + "apk/x.apk", shadowOf(m).getNextStartedActivity().getDataString());
	}

	@Test
	public void backAndExitAskThenClearTheLogin() {
		SharedPreUtil sp = new SharedPreUtil(login("tom", "123456"));
		assertNotEquals("-1", sp.readString("customerId", "-1"));
		MoreActivity m = launch(MoreActivity.class, null);
		// Back is sent straight to onKeyDown; it asks first, and declining leaves the activity
		// running.
		m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(m.isFinishing());
		click(m, R.id.exitRl);
		// Confirming exit leaves customerId reading -1 and starts an intent in the home category.
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("-1", sp.readString("customerId", "-1"));
		assertTrue(shadowOf(m).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}
}
