// Stand-in for the platform's LoginException.
package com.iplatform.base.exception;

public class LoginException extends Exception {

	private final boolean userPhoneNotExist;

	public LoginException(String message, boolean userPhoneNotExist) {
		super(message);
		this.userPhoneNotExist = userPhoneNotExist;
	}

	public boolean isUserPhoneNotExist() {
		return userPhoneNotExist;
	}
}
