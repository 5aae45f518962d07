/*
 * A checked exception with an optional message and a fixed serialVersionUID.
 */
package com.telnotra.util;

/**
 * 网络请求失败(连接、读取或HTTP状态出错)时由HttpRequestTool抛出
 */
public class WSError extends Exception {

	private static final long serialVersionUID = 1L;

	public WSError() {
		super();
	}

	public WSError(String message) {
		super(message);
	}
}
