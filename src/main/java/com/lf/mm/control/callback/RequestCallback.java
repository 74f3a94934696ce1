package com.lf.mm.control.callback;

/**
 * The answer to one request of a manager, given on the main thread.
 */
public interface RequestCallback {

	void onSuccess(Object result);

	void onError(int code, String message);
}
