package org.androidpn.client;

import android.content.Context;

/**
 * Stand-in for the Androidpn push client (org.androidpn.client.ServiceManager), with only the
 * members HomeActivity calls. It connects nowhere: no push server exists here.
 */
public class ServiceManager {

	private static ServiceManager sInstance;

	/** Name spelled as in the push library. */
	public static synchronized ServiceManager getInstantce(Context context) {
		if (sInstance == null) {
			sInstance = new ServiceManager();
		}
		return sInstance;
	}

	public void setNotificationIcon(int iconId) {
	}

	public void startService() {
	}
}
