/*
 * Holds the app-wide list of searched products and, at process start, schedules two daily reminder
 * broadcasts to AlarmReceiver from the default shared preferences. onCreate calls initialize,
 * which creates the list once. The first time the preferences are loaded, initialize reads
 * reminderSwitch and each reminder's hour and minute, filling in defaults where none are stored.
 * Each reminder uses its own request code so the two repeating alarms coexist, and each is
 * cancelled before being set again.
 */
package com.telnotra.activity;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telnotra.R;
import com.telnotra.bean.ProductItemBean;
import com.telnotra.receiver.AlarmReceiver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FarmProductApplication extends Application{
	private List<ProductItemBean> searchedProductList;

	private SharedPreferences mSP = null;

	public List<ProductItemBean> getSearchedProductList() {
		return searchedProductList;
	}

	/**
	 * Empties the list currently held before swapping in the new one, so any caller still holding
	 * the old list sees it cleared.
	 */
	public void setSearchedProductList(List<ProductItemBean> searchedProductList) {
		this.searchedProductList.clear();
		this.searchedProductList = searchedProductList;
	}

	/**
	 * Synchronized and guarded by null checks, so repeated calls create the list and schedule
	 * alarms only once per process.
	 */
	public synchronized void initialize() {
		if (searchedProductList == null) {
			searchedProductList = new ArrayList<ProductItemBean>();
		}
		
		if (mSP == null) {
			// With readAgain false, the XML defaults are applied only if they have not been
			// applied before, so user changes survive.
			PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
			mSP = PreferenceManager.getDefaultSharedPreferences(this);			
			boolean	open	= mSP.getBoolean("reminderSwitch", true);			
			if (open) {
				Calendar c = Calendar.getInstance();
				Intent intent = new Intent(this, AlarmReceiver.class);
				intent.setAction("com.telnotra.receiver.AlarmReceiver");
	
				AlarmManager aManager = (AlarmManager) getSystemService(ALARM_SERVICE);
	
				// Missing values read as 0, and an hour and minute both of 0 count as unset, so a
				// reminder stored at 0:00 is replaced by the default.
				int	h = mSP.getInt("reminder1_h", 0);
				int	min = mSP.getInt("reminder1_min", 0);
				if (h == 0 && min == 0) {
					h = 9;
					min = 30;
	
					SharedPreferences.Editor	edit	= mSP.edit();
					edit.putInt("reminder1_h", h);
					edit.putInt("reminder1_min", min);
					edit.commit();
						
					// Request code 1024 identifies the first reminder. Cancelling the matching
					// PendingIntent first keeps a new schedule from stacking on an existing one.
					PendingIntent pi = PendingIntent.getBroadcast(this,
							1024, intent,
							0);
					aManager.cancel(pi);
					c.setTimeInMillis(System.currentTimeMillis());
					c.set(Calendar.HOUR_OF_DAY, h);
					c.set(Calendar.MINUTE, min);
					c.set(Calendar.SECOND, 0);
					// If today's time has already passed, the first firing moves to tomorrow. At
					// 10:00, the 9:30 reminder first fires at 9:30 the next day, then every
					// INTERVAL_DAY. Calendar is lenient, so a day past the year's last rolls into
					// the next year.
					if (System.currentTimeMillis() > c.getTimeInMillis()) {
						c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR)+1);
					}
					aManager.setRepeating(AlarmManager.RTC_WAKEUP,
							c.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
				} else {
					PendingIntent pi = PendingIntent.getBroadcast(this,
							1024, intent,
							0);
					aManager.cancel(pi);
					c.setTimeInMillis(System.currentTimeMillis());
					c.set(Calendar.HOUR_OF_DAY, h);
					c.set(Calendar.MINUTE, min);
					c.set(Calendar.SECOND, 0);
					if (System.currentTimeMillis() > c.getTimeInMillis()) {
						c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR)+1);
					}
					aManager.setRepeating(AlarmManager.RTC_WAKEUP,
							c.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
				}
	
				h = mSP.getInt("reminder2_h", 0);
				min = mSP.getInt("reminder2_min", 0);
				if (h == 0 && min == 0) {
					h = 19;
					min = 35;
	
					SharedPreferences.Editor	edit	= mSP.edit();
					edit.putInt("reminder2_h", h);
					edit.putInt("reminder2_min", min);
					edit.commit();
						
					// Request code 1025 keeps the evening reminder separate from the 1024 one. The
					// shared Calendar is reset from the current time before reuse.
					PendingIntent pi = PendingIntent.getBroadcast(this,
							1025, intent,
							0);
					aManager.cancel(pi);
					c.setTimeInMillis(System.currentTimeMillis());
					c.set(Calendar.HOUR_OF_DAY, h);
					c.set(Calendar.MINUTE, min);
					c.set(Calendar.SECOND, 0);
					if (System.currentTimeMillis() > c.getTimeInMillis()) {
						c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR)+1);
					}
					aManager.setRepeating(AlarmManager.RTC_WAKEUP,
							c.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
				} else {
					PendingIntent pi = PendingIntent.getBroadcast(this,
							1025, intent,
							0);
					aManager.cancel(pi);
					c.setTimeInMillis(System.currentTimeMillis());
					c.set(Calendar.HOUR_OF_DAY, h);
					c.set(Calendar.MINUTE, min);
					c.set(Calendar.SECOND, 0);
					if (System.currentTimeMillis() > c.getTimeInMillis()) {
						c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR)+1);
					}
					aManager.setRepeating(AlarmManager.RTC_WAKEUP,
							c.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
				}
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.initialize();
	}
}
