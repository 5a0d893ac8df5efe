// Stand-in for the platform's PlatformRuntimeException.
package com.iplatform.base;

public class PlatformRuntimeException extends RuntimeException {

	public PlatformRuntimeException(String message) {
		super(message);
	}

	public PlatformRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}
}
