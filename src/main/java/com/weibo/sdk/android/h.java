package com.weibo.sdk.android;

/**
 * Extends Throwable directly, so catch (Exception) blocks do not catch it. b holds the error code
 * and c the extra string.
 */
public class h  extends Throwable {

	private static final long a = 1L;

	private int b;
	
	private String c ;
	
	public h(String detailMessage, int errorCode,String errorMessage) {
		super(detailMessage);
		this.b = errorCode;
		this.c = errorMessage ;
	}

	/**
	 * Returns the error code given at construction.
	 */
	int a() {
		return b;
	}
	
	/**
	 * Returns the extra string given at construction.
	 */
	String b(){
		return c ;
	}
}
