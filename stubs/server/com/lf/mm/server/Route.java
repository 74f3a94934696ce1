// Stand-in for the app's server: one request path of the stand-in, JSON params in, the answer's data out.
package com.lf.mm.server;

import org.json.JSONObject;

public interface Route {

	/** The answer's "data": a JSONObject, JSONArray, plain value or null; a ServerError answers its code and message. */
	Object handle(JSONObject params) throws ServerError;
}
