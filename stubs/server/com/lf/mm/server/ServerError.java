// Stand-in for the app's server: a refused request, answered as {"code":code,"msg":msg}.
package com.lf.mm.server;

public class ServerError extends Exception {

	private static final long serialVersionUID = 1L;

	public static final int BAD_REQUEST = 400;
	public static final int NOT_FOUND = 404;
	public static final int REFUSED = 403;

	private final int code;

	public ServerError(int code, String msg) {
		super(msg);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
