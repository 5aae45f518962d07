/*
 * Shows a toast with the given text, using the short duration when isShort is true and the long
 * one otherwise.
 */
package com.telnotra.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
	
	public static void showToast(Context con, String message, boolean isShort){
		if (isShort) {
			Toast.makeText(con, message, Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(con, message, Toast.LENGTH_LONG).show();
		}
	}

}
