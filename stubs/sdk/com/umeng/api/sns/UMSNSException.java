package com.umeng.api.sns;

/** Stand-in for the Umeng SNS share SDK's exception (com.umeng.api.sns.UMSNSException). */
public class UMSNSException extends Exception {

	public UMSNSException() {
	}

	public UMSNSException(String message) {
		super(message);
	}
}
