/*
 * Checked exception for platform failures; the two-argument form keeps the underlying cause for
 * stack traces.
 */
package com.zenvovo.platform.android.game.proxy;

/**
 * 平台接口的异常
 */
public class ZenvovoException extends Exception {

	public ZenvovoException(String message) {
		super(message);
	}

	public ZenvovoException(String message, Throwable cause) {
		super(message, cause);
	}
}
