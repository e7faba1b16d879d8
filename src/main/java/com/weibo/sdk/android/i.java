package com.weibo.sdk.android;

/**
 * Every constructor without an errorCode parameter leaves the code at -1, so a() returns -1 unless
 * the setter is called.
 */
public class i extends Exception {

	private static final long a = 475022994858770424L;
	
	/**
	 * Error code of exception. -1 means no error code was given.
	 */
	private int b = -1;

	/**
	 * Constructs an exception with empty detailed message
	 */
	public i() {
		super();
	}
	
	/**
	 * Construct an exception with specified error code
	 * 
	 * @param errorCode
	 *            error code of exception
	 */
	public i(int errorCode) {
		super();
		this.b = errorCode;
	}

	/**
	 * Constructs an exception with specified root error
	 * 
	 * @param e
	 *            the root error
	 */
	public i(Exception e) {
		// An Exception argument binds to this overload rather than i(Throwable). Both record it as
		// the cause and take the cause's toString() as the message.
		super(e);
	}

	/**
	 * Constructor
	 * 
	 * @param message
	 *            a detailed message for the exception
	 */
	public i(String message) {
		super(message);
	}
	
	/**
	 * Constructor
	 * 
	 * @param message
	 *            a detailed message for the exception
	 * @param errorCode
	 *            error code of exception
	 */
	public i(String message, int errorCode) {
		super(message);
		this.b = errorCode;
	}

	/**
	 * Constructor
	 * 
	 * @param message
	 *            a detailed message of the exception
	 * @param e
	 *            root error of the exception
	 */
	public i(String message, Exception e) {
		super(message, e);
	}
	
	/**
	 * Constructor
	 * 
	 * @param message
	 *            a detailed message of the exception
	 * @param e
	 *            root error of the exception
	 * @param errorCode
	 *            error code of exception
	 */
	public i(String message, Exception e, int errorCode) {
		super(message, e);
		this.b = errorCode;
	}

	/**
	 * Constructor
	 * 
	 * @param detailMessage
	 *            a detailed message of the exception
	 * @param throwable
	 *            root throwable of the exception
	 */
	public i(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	/**
	 * Constructor
	 * 
	 * @param throwable
	 *            root throwable of the exception
	 */
	public i(Throwable throwable) {
		super(throwable);
	}
	
	/**
	 * Get the error code of the exception
	 * @return errorCode
	 */
	public int a() {
		return b;
	}

	/**
	 * Set the error code of the exception
	 * @param errorCode
	 */
	public void a(int errorCode) {
		// Overwrites any code given at construction.
		this.b = errorCode;
	}
}
