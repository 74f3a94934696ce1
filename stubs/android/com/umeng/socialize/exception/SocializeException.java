// Stand-in for the umeng social SDK's error: a failed sign-in.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {

	public SocializeException(String message) {
		super(message);
	}
}
