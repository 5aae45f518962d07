/*
 * Holds network helpers: a connectivity check that warns the user, a TCP reachability probe, and
 * readers for an Apache HttpResponse's status code and body text. Apart from getStatusCode, each
 * method catches its own failures and returns false or null instead of throwing.
 */
package com.telnotra.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.telnotra.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public class NetworkUtils {
	
	/**
	 * With no connected network it shows a short toast (on the main thread, since callers run in
	 * the background) and returns false.
	 */
	public static boolean checkNet(final Context context) {
		
		try {
			ConnectivityManager connetivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connetivity != null) {
				NetworkInfo info = connetivity.getActiveNetworkInfo();
				if (info != null && info.isConnected()) {
					if (info.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			// Any failure while querying connectivity falls through to the toast and returns
			// false.
			e.printStackTrace();
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				ToastUtils.showToast(context, context.getResources().getString(R.string.alert_no_network_msg), true);
			}
		});
		return false;
	}
	
	/**
	 * Tries a TCP connection with a 10 second timeout (1000 * 10 ms). Any failure, such as an
	 * unknown host, a refusal or a timeout, returns false. The socket is closed in every case.
	 */
	public static boolean access(String ip, int port) {
		
		Socket socket = null;
		boolean isReachable = false;
		try {
			socket = new Socket();
			SocketAddress remoteAddr = new InetSocketAddress(ip, port);
			socket.connect(remoteAddr, 1000 * 10);
			isReachable = socket.isConnected();
		} catch (Exception e) {
			
		} finally {
			try {
				if (socket != null)
					socket.close();
			} catch (Exception ex) {
			}
		}
		return isReachable;
	}
	
	/**
	 * Returns the numeric HTTP status taken from the response's status line, for example 200.
	 */
	public static int getStatusCode(HttpResponse response) {
		
		return response.getStatusLine().getStatusCode();
	}
	
	/**
	 * Reads the whole entity body as text and appends '\n' after every line, so a body of "a\r\nb"
	 * becomes "a\nb\n". A read failure returns null.
	 */
	public static String getSimpleString(HttpResponse response) {
		
		String fileContent = null;
		BufferedReader reader = null;
		try {
			HttpEntity entity = response.getEntity();
			String charSet = "utf-8";
			// A non-empty Content-Encoding value is used as the charset name, otherwise UTF-8. A
			// name the reader does not know throws UnsupportedEncodingException, which is an
			// IOException, so the method returns null.
			Header contentEncoding = entity.getContentEncoding();
			if (contentEncoding != null
					&& !TextUtils.isEmpty(contentEncoding.getValue())) {
				charSet = contentEncoding.getValue();
			}
			InputStream input = entity.getContent();
			reader = new BufferedReader(new InputStreamReader(input, charSet));
			StringBuilder builder = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				builder.append(line).append('\n');
			}
			fileContent = builder.toString();
		} catch (IllegalStateException e) {
		} catch (IOException e) {
		} finally {
			if (reader != null)
				try {
					reader.close();
				} catch (IOException e) {
				}
		}
		return fileContent;
	}
}
