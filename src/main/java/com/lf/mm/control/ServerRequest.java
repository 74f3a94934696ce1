/*
 * post builds the URL from the "server_url" string resource plus a path, sends the JSON body on a
 * shared cached thread pool and posts the outcome to a main-looper Handler, where code 200 calls
 * onSuccess with the answer's "data" and anything else calls onError. postSync makes the same
 * exchange on the caller's thread and throws instead. Both rely on send, which does one HTTP POST
 * and parses the whole reply as one JSON object.
 */
package com.lf.mm.control;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;
import org.json.JSONTokener;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lf.mm.control.callback.RequestCallback;
import com.mobi.tool.ResourceUtil;

/**
 * Carries the HTTP and JSON of all managers: POSTs a JSON body to the server of the setting
 * "server_url" off the main thread and answers on the main thread.
 */
public class ServerRequest {

	public static final int CODE_OK = 200;
	public static final int CODE_FAIL = -1;

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private static Handler sHandler;

	public static String getServerUrl(Context context) {
		return context.getString(ResourceUtil.getStringId(context, "server_url"));
	}

	public static void post(Context context, final String path, JSONObject params, final RequestCallback callback) {
		final String url = getServerUrl(context) + path;
		// A null params object is sent as an empty JSON object.
		final String body = params == null ? "{}" : params.toString();
		final Handler handler = getHandler();
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				int code;
				String msg;
				Object data = null;
				try {
					JSONObject answer = send(url, body);
					// The status is the JSON field "code", not the HTTP status; a reply without it
					// counts as CODE_FAIL.
					code = answer.optInt("code", CODE_FAIL);
					msg = answer.optString("msg", "");
					data = answer.opt("data");
					// JSON null data becomes Java null so callbacks can test it with == null.
					if (data == JSONObject.NULL) {
						data = null;
					}
				} catch (Exception e) {
					code = CODE_FAIL;
					// Any failure, network or parse, becomes CODE_FAIL with the exception's
					// message, or its toString when it has none.
					msg = e.getMessage() == null ? e.toString() : e.getMessage();
				}
				final int fCode = code;
				final String fMsg = msg;
				final Object fData = data;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (callback == null) {
							return;
						}
						if (fCode == CODE_OK) {
							callback.onSuccess(fData);
						} else {
							callback.onError(fCode, fMsg);
						}
					}
				});
			}
		});
	}

	/** For code already off the main thread: the answer's data, or an exception carrying the server's message. */
	public static Object postSync(Context context, String path, JSONObject params) throws Exception {
		JSONObject answer = send(getServerUrl(context) + path, params == null ? "{}" : params.toString());
		if (answer.optInt("code", CODE_FAIL) != CODE_OK) {
			throw new Exception(answer.optString("msg", ""));
		}
		Object data = answer.opt("data");
		return data == JSONObject.NULL ? null : data;
	}

	private static synchronized Handler getHandler() {
		// Built lazily and shared; it always targets the main looper, so callbacks run on the main
		// thread whichever thread called post.
		if (sHandler == null || sHandler.getLooper() != Looper.getMainLooper()) {
			sHandler = new Handler(Looper.getMainLooper());
		}
		return sHandler;
	}

	private static JSONObject send(String url, String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			byte[] bytes = body.getBytes("UTF-8");
			conn.setFixedLengthStreamingMode(bytes.length);
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			// Error statuses are read from the error stream, so a 4xx or 5xx reply with a JSON
			// body still yields the server's code and message.
			InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in == null) {
				throw new Exception("HTTP " + conn.getResponseCode());
			}
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) > 0) {
				buf.write(b, 0, n);
			}
			in.close();
			// The cast throws if the reply is an array or another value; post turns that into
			// CODE_FAIL.
			return (JSONObject) new JSONTokener(buf.toString("UTF-8")).nextValue();
		} finally {
			conn.disconnect();
		}
	}
}
