/*
 * Two blocking helpers over HttpURLConnection that share one connect and read timeout. doPost
 * form-encodes a map, sends it, and returns the body as a string, or throws WSError.
 * getInputStreamFromUrl issues a GET and returns the open stream, or null. Both wait for the
 * server or the timeout, so callers run them off the main thread, as AsyncBitmapLoader does.
 */
package com.telnotra.http;

import com.telnotra.util.GlobalConstant;
import com.telnotra.util.WSError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP请求工具
 */
public class HttpRequestTool {

	/**
	 * In milliseconds and applied separately to connecting and to each read, so a call may wait
	 * about 20 s at each stage.
	 */
	private static final int TIMEOUT = 20000;

	/**
	 * 以表单(application/x-www-form-urlencoded, UTF-8)POST整个参数Map(包括url和action)，返回应答正文。
	 * null值作为空串发送。网络或HTTP出错时抛出WSError。
	 */
	public static String doPost(String url, Map<String, String> params) throws WSError {
		HttpURLConnection conn = null;
		try {
			StringBuilder sb = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					// The separator goes before every pair but the first, in the map's iteration
					// order: {a=1, b=x y} becomes "a=1&b=x+y".
					if (sb.length() > 0) {
						sb.append('&');
					}
					String v = e.getValue() == null ? "" : e.getValue();
					sb.append(URLEncoder.encode(e.getKey(), GlobalConstant.DEFAULT_CHARSET)).append('=')
							.append(URLEncoder.encode(v, GlobalConstant.DEFAULT_CHARSET));
				}
			}
			// Encoded up front so the exact byte count is known for fixed-length streaming.
			byte[] body = sb.toString().getBytes(GlobalConstant.DEFAULT_CHARSET);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset="
					+ GlobalConstant.DEFAULT_CHARSET);
			// This sends a Content-Length header instead of chunked transfer, and writing a
			// different number of bytes than body.length makes the request fail.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			// A 4xx or 5xx status is returned here rather than thrown, so it reaches the check
			// below.
			int code = conn.getResponseCode();
			// Any status outside 200 to 299, e.g. 500, becomes WSError("HTTP 500").
			if (code < 200 || code >= 300) {
				throw new WSError("HTTP " + code);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				bos.write(buf, 0, n);
			}
			in.close();
			// The body is decoded as DEFAULT_CHARSET, whatever charset the response declares.
			return bos.toString(GlobalConstant.DEFAULT_CHARSET);
		} catch (IOException e) {
			// String.valueOf turns a null message into "null", so WSError always gets a string.
			throw new WSError(String.valueOf(e.getMessage()));
		} finally {
			if (conn != null) {
				// Runs on success and failure alike; on success the body has already been read in
				// full.
				conn.disconnect();
			}
		}
	}

	/**
	 * GET指定地址，返回应答流；失败时返回null
	 */
	public static InputStream getInputStreamFromUrl(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// Only 200 counts; any other status, including other 2xx codes, gives null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return null;
			}
			// The connection stays open behind the stream, and the caller closes it, as
			// AsyncBitmapLoader.download does after reading.
			return conn.getInputStream();
		} catch (IOException e) {
			return null;
		}
	}
}
