/*
 * Shows the app's settings screen from a preference XML and keeps each entry's summary text in
 * step with the stored values. A master reminder switch drives two daily reminders: turning it on
 * schedules two repeating wake-up alarms that broadcast to AlarmReceiver, at times read from
 * shared preferences under the reminder1_* and reminder2_* keys with fallbacks of 09:30 and 19:35,
 * and turning it off cancels both. Tapping either reminder entry opens a time picker that
 * reschedules only that alarm and then stores the picked time. Switch changes reach the alarm
 * logic through the shared-preference listener, which is registered only between onResume and
 * onPause. onCreate must look up every preference field before the update methods run, because
 * they dereference those fields.
 */
package com.telnotra.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.widget.TimePicker;
import android.widget.Toast;

import com.telnotra.R;
import com.telnotra.receiver.AlarmReceiver;
import com.telnotra.util.StringUtils;

import java.text.MessageFormat;
import java.util.Calendar;

/**
 * Acts as its own listener for both shared-preference changes and single-preference changes. pi1
 * and pi2 keep the most recent PendingIntents for the two reminder alarms.
 */
public class PreferencesActivity extends PreferenceActivity implements OnSharedPreferenceChangeListener,
		OnPreferenceChangeListener {
	/**
	 * Used only for the package manager lookups in getVerCode and getVerName.
	 */
	private Activity mContext = this;
	private Preference version;
	private Preference supportversion;
	private Preference reminder_setting1;
	private Preference reminder_setting2;
	private CheckBoxPreference receiveAdvSwitch;
	private CheckBoxPreference reminderSwitch;
	private AlarmManager aManager;
	/**
	 * pi1 always uses request code 1024 and pi2 uses 1025. Both wrap the same Intent, so the
	 * request code is what keeps the two alarms apart. Rebuilding with the same code returns a
	 * matching PendingIntent that cancel can act on.
	 */
	private PendingIntent pi1;
	private PendingIntent pi2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getListView().setBackgroundColor(Color.GRAY);
		// This must run before the findPreference lookups below, because they return null until
		// the XML has been loaded.
		addPreferencesFromResource(R.xml.preferences);
		version = getPreferenceScreen().findPreference("version");
		supportversion = getPreferenceScreen().findPreference("supportversion");
		reminderSwitch = (CheckBoxPreference) getPreferenceScreen().findPreference("reminderSwitch");
		receiveAdvSwitch = (CheckBoxPreference) getPreferenceScreen().findPreference("receiveAdvSwitch");

		reminder_setting1 = getPreferenceScreen().findPreference("reminder_setting1");
		reminder_setting2 = getPreferenceScreen().findPreference("reminder_setting2");
		// Summaries are filled once here from stored values. After this, only the listener paths
		// and the picker callbacks refresh them.
		updateSupportVersion();
		updateVersion();
		updateReceiveAdvSwitchSummary();
		updateReminderSwitchSummary();
		updateReminderTime1Summary();
		updateReminderTime2Summary();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because the listener is removed in onPause, preference edits made while the screen is
		// hidden never reach updateReminderSwitch.
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	protected void updateReceiveAdvSwitchSummary() {
		boolean result = receiveAdvSwitch.isChecked();
		// The pattern's argument is filled with the on or off label, chosen by the checkbox state.
		MessageFormat sf = new MessageFormat(getText(R.string.receiveAdv_summary).toString());
		receiveAdvSwitch.setSummary(sf.format(new Object[] { result ? "开启" : "关闭" }));
	}

	protected void updateReminderSwitchSummary() {
		boolean result = reminderSwitch.isChecked();
		MessageFormat sf = new MessageFormat(getText(R.string.reminderSwitch_summary).toString());
		reminderSwitch.setSummary(sf.format(new Object[] { result ? "开启" : "关闭" }));
		// The time entries are enabled only while the switch is checked, so a picker can't be
		// opened for a reminder that is turned off.
		if (result) {
			reminder_setting1.setEnabled(true);
			reminder_setting2.setEnabled(true);
		} else {
			reminder_setting1.setEnabled(false);
			reminder_setting2.setEnabled(false);
		}
	}

	protected void updateSupportVersion() {
		MessageFormat sf = new MessageFormat(getText(R.string.summary_version).toString());
		// This reuses the version pattern with fixed text instead of a value read at run time.
		supportversion.setSummary(sf.format(new Object[] { "支持android2.0以上" }));
	}

	protected void updateReminderTime1Summary() {
		int hourOfDay = reminder_setting1.getSharedPreferences().getInt("reminder1_h", 0);
		int minute = reminder_setting1.getSharedPreferences().getInt("reminder1_min", 0);
		// A stored 0:00 counts as unset, and so does a missing key, since getInt then returns 0.
		// The first display therefore shows 09:30. The same rule and defaults are repeated in
		// updateReminderSwitch and onPreferenceTreeClick, so all three must change together.
		if (hourOfDay == 0 && minute == 0) {
			hourOfDay = 9;
			minute = 30;
		}

		MessageFormat sf = new MessageFormat(getText(R.string.reminder_setting1_summary).toString());
		reminder_setting1.setSummary(sf.format(new Object[] {
				StringUtils.strToHourAndMin(hourOfDay) + "点" + StringUtils.strToHourAndMin(minute) + "分" }));
	}

	protected void updateReminderTime2Summary() {
		int hourOfDay = reminder_setting2.getSharedPreferences().getInt("reminder2_h", 0);
		int minute = reminder_setting2.getSharedPreferences().getInt("reminder2_min", 0);
		// Same sentinel rule as reminder 1, but with the 19:35 default.
		if (hourOfDay == 0 && minute == 0) {
			hourOfDay = 19;
			minute = 35;
		}

		MessageFormat sf = new MessageFormat(getText(R.string.reminder_setting2_summary).toString());
		reminder_setting2.setSummary(sf.format(new Object[] {
				StringUtils.strToHourAndMin(hourOfDay) + "点" + StringUtils.strToHourAndMin(minute) + "分" }));
	}

	/**
	 * Stores the picked time and builds the summary from the arguments, without reading the
	 * preferences again. commit writes synchronously.
	 */
	protected void updateReminderTime1(int hourOfDay, int minute) {
		Editor edit = reminder_setting1.getSharedPreferences().edit();
		edit.putInt("reminder1_h", hourOfDay);
		edit.putInt("reminder1_min", minute);
		edit.commit();

		MessageFormat sf = new MessageFormat(getText(R.string.reminder_setting1_summary).toString());
		reminder_setting1.setSummary(sf.format(new Object[] {
				StringUtils.strToHourAndMin(hourOfDay) + "点" + StringUtils.strToHourAndMin(minute) + "分" }));
	}

	protected void updateReminderTime2(int hourOfDay, int minute) {
		Editor edit = reminder_setting2.getSharedPreferences().edit();
		edit.putInt("reminder2_h", hourOfDay);
		edit.putInt("reminder2_min", minute);
		edit.commit();

		MessageFormat sf = new MessageFormat(getText(R.string.reminder_setting2_summary).toString());
		reminder_setting2.setSummary(sf.format(new Object[] {
				StringUtils.strToHourAndMin(hourOfDay) + "点" + StringUtils.strToHourAndMin(minute) + "分" }));
	}

	protected void updateVersion() {
		MessageFormat sf = new MessageFormat(getText(R.string.summary_version).toString());
		// If the package lookup fails, the name is empty and the code is -1, so the summary still
		// renders.
		String versionStr = " Version Name:" + getVerName() + " Version Code:" + getVerCode();
		version.setSummary(sf.format(new Object[] { versionStr }));
	}

	/**
	 * Runs after the switch key changes, so result is the new state. Turning the switch on
	 * reschedules both alarms from the stored times, and turning it off cancels both.
	 */
	protected void updateReminderSwitch() {
		boolean result = reminderSwitch.isChecked();
		aManager = (AlarmManager) getSystemService(Service.ALARM_SERVICE);
		if (result) {
			reminderSwitch.setChecked(true);

			int hourOfDay = reminder_setting1.getSharedPreferences().getInt("reminder1_h", 0);
			int minute = reminder_setting1.getSharedPreferences().getInt("reminder1_min", 0);
			// A stored 0:00 means unset here too, and the default 09:30 is scheduled.
			if (hourOfDay == 0 && minute == 0) {
				hourOfDay = 9;
				minute = 30;
			}

			Intent intent = new Intent(this, AlarmReceiver.class);
			intent.setAction("com.telnotra.receiver.AlarmReceiver");
			pi1 = PendingIntent.getBroadcast(this, 1024, intent, 0);

			// Cancelling first means that re-enabling replaces any alarm already registered with
			// this PendingIntent instead of adding a second one.
			aManager.cancel(pi1);

			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			c.set(Calendar.HOUR_OF_DAY, hourOfDay);
			c.set(Calendar.MINUTE, minute);
			c.set(Calendar.SECOND, 0);
			long selectTime = c.getTimeInMillis();
			long systemTime = System.currentTimeMillis();
			// For example, at 10:00 with a reminder at 09:30, selectTime falls earlier today, so
			// the first trigger moves to 09:30 tomorrow. At 08:00 it stays today. The default
			// lenient Calendar carries a day-of-year overflow into the next year.
			if (systemTime > selectTime) {
				c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) + 1);
			}

			// RTC_WAKEUP fires on wall-clock time and wakes the device. INTERVAL_DAY repeats every
			// 24 hours counted from the first trigger.
			aManager.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi1);

			hourOfDay = reminder_setting2.getSharedPreferences().getInt("reminder2_h", 0);
			minute = reminder_setting2.getSharedPreferences().getInt("reminder2_min", 0);
			// The fallback for reminder 2 is 19:35.
			if (hourOfDay == 0 && minute == 0) {
				hourOfDay = 19;
				minute = 35;
			}

			pi2 = PendingIntent.getBroadcast(this, 1025, intent, 0);

			aManager.cancel(pi2);

			// The Calendar is reset to now, so a day added for the first alarm doesn't carry over
			// into the second.
			c.setTimeInMillis(System.currentTimeMillis());
			c.set(Calendar.HOUR_OF_DAY, hourOfDay);
			c.set(Calendar.MINUTE, minute);
			c.set(Calendar.SECOND, 0);
			selectTime = c.getTimeInMillis();
			systemTime = System.currentTimeMillis();
			if (systemTime > selectTime) {
				c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) + 1);
			}

			aManager.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi2);

			reminder_setting1.setEnabled(true);
			reminder_setting2.setEnabled(true);

		} else {
			reminderSwitch.setChecked(false);
			// The alarms may have been set by FarmProductApplication or an earlier screen, so the
			// PendingIntents are rebuilt from their request codes before cancelling.
			Intent intent = new Intent(this, AlarmReceiver.class).setAction("com.telnotra.receiver.AlarmReceiver");
			pi1 = PendingIntent.getBroadcast(this, 1024, intent, 0);
			pi2 = PendingIntent.getBroadcast(this, 1025, intent, 0);
			if (pi1 != null) {
				aManager.cancel(pi1);
			}
			if (pi2 != null) {
				aManager.cancel(pi2);
			}

			reminder_setting1.setEnabled(false);
			reminder_setting2.setEnabled(false);
		}

		// The summary is set after either branch, using the result captured at the start.
		MessageFormat sf = new MessageFormat(getText(R.string.reminderSwitch_summary).toString());
		reminderSwitch.setSummary(sf.format(new Object[] { result ? "开启" : "关闭" }));
	}

	/**
	 * 获取版本号
	 * 
	 * @return 当前应用的版本号
	 */
	public int getVerCode() {
		// Stays -1 when the package lookup throws, because the exception is swallowed.
		int verCode = -1;
		try {
			verCode = mContext.getPackageManager().getPackageInfo("com.telnotra", 0).versionCode;
		} catch (NameNotFoundException e) {
		}
		return verCode;
	}

	/**
	 * 获取版本名称
	 * 
	 * @return 当前应用的版本名称
	 */
	public String getVerName() {
		// Stays empty when the package lookup throws.
		String verName = "";
		try {
			verName = mContext.getPackageManager().getPackageInfo("com.telnotra", 0).versionName;
		} catch (NameNotFoundException e) {
		}
		return verName;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Only these two keys trigger any work. The time keys written by updateReminderTime1 and
		// updateReminderTime2 also reach this callback but fall through, since their summaries
		// were already updated.
		if (key.equals("reminderSwitch")) {
			updateReminderSwitch();
		} else if (key.equals("receiveAdvSwitch")) {
			updateReceiveAdvSwitchSummary();
		}
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Dispatches the same way as onSharedPreferenceChanged. Returning true accepts the new
		// value.
		String key = preference.getKey();
		if (key.equals("reminderSwitch")) {
			updateReminderSwitch();
		} else if (key.equals("receiveAdvSwitch")) {
			updateReceiveAdvSwitchSummary();
		}
		return true;
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		// Handles taps on the two time entries. For any other key it returns false, so the
		// framework applies its default handling.
		if (preference.getKey().equals("reminder_setting1")) {
			// The field is fetched here because the onTimeSet callback uses aManager, which could
			// still be null if the switch has not been toggled while this screen is open.
			aManager = (AlarmManager) getSystemService(Service.ALARM_SERVICE);

			int hourOfDay = reminder_setting1.getSharedPreferences().getInt("reminder1_h", 0);
			int minute = reminder_setting1.getSharedPreferences().getInt("reminder1_min", 0);
			if (hourOfDay == 0 && minute == 0) {
				hourOfDay = 9;
				minute = 30;
			}

			// The picker opens at the stored time or the fallback. Theme 0 and a false last
			// argument give the default theme with a 12-hour view.
			TimePickerDialog dialog = new TimePickerDialog(PreferencesActivity.this, 0, new OnTimeSetListener() {

				@Override
				public void onTimeSet(TimePicker tp, int hourOfDay, int minute) {
					Intent intent = new Intent(PreferencesActivity.this, AlarmReceiver.class);
					intent.setAction("com.telnotra.receiver.AlarmReceiver");
					pi1 = PendingIntent.getBroadcast(PreferencesActivity.this, 1024, intent, 0);

					aManager.cancel(pi1);

					Calendar c = Calendar.getInstance();
					c.setTimeInMillis(System.currentTimeMillis());
					c.set(Calendar.HOUR_OF_DAY, hourOfDay);
					c.set(Calendar.MINUTE, minute);
					c.set(Calendar.SECOND, 0);
					long selectTime = c.getTimeInMillis();
					long systemTime = System.currentTimeMillis();
					if (systemTime > selectTime) {
						c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) + 1);
					}

					// Only the first reminder's alarm is replaced. The second reminder's alarm
					// keeps its schedule.
					aManager.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi1);

					// Saving fires onSharedPreferenceChanged for the time keys, which ignores
					// them.
					updateReminderTime1(hourOfDay, minute);
					Toast.makeText(PreferencesActivity.this, "签到提醒时间1设置成功", Toast.LENGTH_LONG).show();
				}
			}, hourOfDay, minute, false);
			dialog.show();

			return true;

		} else if (preference.getKey().equals("reminder_setting2")) {
			// Fetched for the same reason as in the first branch: the callback below needs
			// aManager.
			aManager = (AlarmManager) getSystemService(Service.ALARM_SERVICE);

			int hourOfDay = reminder_setting2.getSharedPreferences().getInt("reminder2_h", 0);
			int minute = reminder_setting2.getSharedPreferences().getInt("reminder2_min", 0);
			if (hourOfDay == 0 && minute == 0) {
				hourOfDay = 19;
				minute = 35;
			}

			TimePickerDialog dialog = new TimePickerDialog(PreferencesActivity.this, 0, new OnTimeSetListener() {

				@Override
				public void onTimeSet(TimePicker tp, int hourOfDay, int minute) {
					Intent intent = new Intent(PreferencesActivity.this, AlarmReceiver.class);
					intent.setAction("com.telnotra.receiver.AlarmReceiver");
					// Request code 1025 matches the one used in updateReminderSwitch, so this
					// replaces the second alarm that the switch scheduled.
					pi2 = PendingIntent.getBroadcast(PreferencesActivity.this, 1025, intent, 0);

					aManager.cancel(pi2);

					Calendar c = Calendar.getInstance();
					c.setTimeInMillis(System.currentTimeMillis());
					c.set(Calendar.HOUR_OF_DAY, hourOfDay);
					c.set(Calendar.MINUTE, minute);
					c.set(Calendar.SECOND, 0);
					long selectTime = c.getTimeInMillis();
					long systemTime = System.currentTimeMillis();
					if (systemTime > selectTime) {
						c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) + 1);
					}

					aManager.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi2);

					updateReminderTime2(hourOfDay, minute);
					Toast.makeText(PreferencesActivity.this, "签到提醒时间2设置成功", Toast.LENGTH_LONG).show();
				}
			}, hourOfDay, minute, false);
			dialog.show();

			return true;

		}
		// Returning false signals that the tap was not consumed here.
		return false;
	}

}
