// Stand-in for the app's server: the JDK's HttpServer on this machine, JSON in and out, state in memory.
package com.lf.mm.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;
import org.json.JSONTokener;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class StandInServer {

	private final HttpServer http;
	private final ServerState state = new ServerState();
	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();

	private StandInServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				answer(ex);
			}
		});
		http.setExecutor(Executors.newCachedThreadPool());
	}

	/** Starts the stand-in on this machine's port, with every area's routes. */
	public static StandInServer start(int port) {
		StandInServer s;
		try {
			s = new StandInServer(port);
		} catch (IOException e) {
			throw new IllegalStateException("cannot listen on port " + port, e);
		}
		UserRoutes.register(s);
		MoneyRoutes.register(s);
		ExchangeRoutes.register(s);
		AddressRoutes.register(s);
		RankRoutes.register(s);
		ConfigRoutes.register(s);
		TaskRoutes.register(s);
		s.http.start();
		return s;
	}

	public void stop() {
		http.stop(0);
		((ExecutorService) http.getExecutor()).shutdownNow();
	}

	public ServerState state() {
		return state;
	}

	/** Path without the leading slash, as the app gives it, e.g. "user/login". */
	public synchronized void route(String path, Route r) {
		routes.put(path, r);
	}

	private synchronized Route find(String path) {
		return routes.get(path);
	}

	/** Serves the bytes to GET requests of the path (e.g. "head/10001.png"), for images and packages. */
	public synchronized void serveFile(String path, byte[] data) {
		files.put(path, data);
	}

	private synchronized byte[] findFile(String path) {
		return files.get(path);
	}

	/** The full address of a path on this server. */
	public String url(String path) {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/" + path;
	}

	private void answer(HttpExchange ex) throws IOException {
		if ("GET".equals(ex.getRequestMethod())) {
			byte[] file = findFile(ex.getRequestURI().getPath().substring(1));
			ex.sendResponseHeaders(file == null ? HttpURLConnection.HTTP_NOT_FOUND : HttpURLConnection.HTTP_OK, file == null ? -1 : file.length);
			OutputStream os = ex.getResponseBody();
			if (file != null) {
				os.write(file);
			}
			os.close();
			return;
		}
		JSONObject out = new JSONObject();
		try {
			String path = ex.getRequestURI().getPath();
			while (path.startsWith("/")) {
				path = path.substring(1);
			}
			Route r = find(path);
			if (r == null) {
				throw new ServerError(ServerError.NOT_FOUND, "no such path: " + path);
			}
			JSONObject params = readBody(ex.getRequestBody());
			Object data;
			synchronized (state) {
				data = r.handle(params);
			}
			out.put("code", HttpURLConnection.HTTP_OK);
			out.put("msg", "ok");
			out.put("data", data == null ? JSONObject.NULL : data);
		} catch (ServerError e) {
			put(out, e.getCode(), e.getMessage());
		} catch (Exception e) {
			put(out, HttpURLConnection.HTTP_INTERNAL_ERROR, String.valueOf(e));
		}
		byte[] bytes = out.toString().getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(HttpURLConnection.HTTP_OK, bytes.length);
		OutputStream os = ex.getResponseBody();
		os.write(bytes);
		os.close();
	}

	private static void put(JSONObject out, int code, String msg) {
		try {
			out.put("code", code);
			out.put("msg", msg);
		} catch (Exception ignored) {
		}
	}

	private static JSONObject readBody(InputStream in) throws Exception {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) > 0) {
			buf.write(b, 0, n);
		}
		String s = buf.toString("UTF-8").trim();
		if (s.length() == 0) {
			return new JSONObject();
		}
		Object v = new JSONTokener(s).nextValue();
		if (!(v instanceof JSONObject)) {
			throw new ServerError(ServerError.BAD_REQUEST, "body is not a JSON object");
		}
		return (JSONObject) v;
	}
}
