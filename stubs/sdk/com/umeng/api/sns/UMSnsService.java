package com.umeng.api.sns;

import android.app.Activity;

/**
 * Stand-in for the Umeng SNS share SDK (com.umeng.api.sns.UMSnsService), with only the members
 * ShareActivity calls. No service is reached: each share is reported at once through the listener
 * the code passes in, as sent (onDataSendFinished with UPDATED).
 */
public class UMSnsService {

	public enum SHARE_TO {
		SINA, TENC, RENR
	}

	public enum RETURN_STATUS {
		UPDATED
	}

	public interface DataSendCallbackListener {
		void onDataSendFailedWithException(UMSNSException e, SHARE_TO target);

		void onDataSendFinished(RETURN_STATUS status, SHARE_TO target);
	}

	public static void shareToTenc(Activity activity, byte[] picture, String text,
			DataSendCallbackListener listener) {
		listener.onDataSendFinished(RETURN_STATUS.UPDATED, SHARE_TO.TENC);
	}

	public static void shareToSina(Activity activity, byte[] picture, String text,
			DataSendCallbackListener listener) {
		listener.onDataSendFinished(RETURN_STATUS.UPDATED, SHARE_TO.SINA);
	}

	public static void shareToRenr(Activity activity, byte[] picture, String text,
			DataSendCallbackListener listener) {
		listener.onDataSendFinished(RETURN_STATUS.UPDATED, SHARE_TO.RENR);
	}
}
