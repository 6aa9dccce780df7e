package com.telbetro.mobile.common.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * HTTP请求. Set the URL and method, the form parameters (POST) and the callback, then
 * {@link #execute()}. The request runs on a background thread; the callback runs on the main
 * thread, once, and never after {@link #cancel()}.
 */
public class HttpRequest {

	/** ASCII characters that may stand in a URL as they are; '%' is handled apart. */
	private static final String URL_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
			+ "-._~:/?#[]@!$&'()*+,;=";

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/**
	 * Built on the main looper, so onStart, onFinish and the callback run on the main thread
	 * whichever thread calls execute.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private final List<String[]> params = new ArrayList<String[]>();

	private String url;

	private HttpMethod method;

	private CacheMode cacheMode;

	private boolean showProgress;

	private HttpResponseCallback callback;

	private HttpURLConnection connection;

	private boolean cancelled;

	private boolean finished;

	/**
	 * @param url the full URL, with its query for GET and DELETE
	 * @param method the request method
	 */
	public void setUrl(String url, HttpMethod method) {
		this.url = url;
		this.method = method;
	}

	public void setCacheMode(CacheMode cacheMode) {
		this.cacheMode = cacheMode;
	}

	/**
	 * Kept for the callers (all pass true); requests always run in the background.
	 */
	public void setAsync(boolean async) {
	}

	/**
	 * Asks for a progress dialog while the request runs (shown by subclasses that have a screen).
	 */
	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}

	protected boolean isShowProgress() {
		return showProgress;
	}

	/**
	 * Kept for the callers; the session goes with every request when one is known.
	 */
	public void setAuthRequired(boolean authRequired) {
	}

	/**
	 * Kept for the callers (both pass false); it changes nothing.
	 */
	public void setFlag(boolean flag) {
	}

	/**
	 * Adds a form field to the POST body. Order and repeated names are kept; null is sent as "".
	 */
	public void addParam(String name, String value) {
		params.add(new String[] { name, value });
	}

	public void setCallback(HttpResponseCallback callback) {
		this.callback = callback;
	}

	/**
	 * Starts the request.
	 */
	public void execute() {
		// onStart is queued before the thread starts, and the delivery is queued later on the same
		// main queue, so onStart always comes first.
		mainHandler.post(this::onStart);
		new Thread(this::perform).start();
	}

	/**
	 * Aborts the request; no callback follows. May be called more than once or after completion.
	 */
	public void cancel() {
		HttpURLConnection conn;
		// cancelled and finished change only under this lock, so cancel and deliver never both run
		// onFinish for one request.
		synchronized (this) {
			if (cancelled || finished) {
				cancelled = true;
				return;
			}
			cancelled = true;
			conn = connection;
		}
		// The request thread may still post a result after this, but deliver drops it because
		// cancelled is set.
		if (conn != null) {
			conn.disconnect();
		}
		mainHandler.post(this::onFinish);
	}

	/**
	 * Called on the main thread when the request starts.
	 */
	protected void onStart() {
	}

	/**
	 * Called on the main thread when the request has finished or is cancelled.
	 */
	protected void onFinish() {
	}

	/**
	 * Called on the request's thread before it connects, to add request headers.
	 */
	protected void addHeaders(HttpURLConnection conn) {
	}

	private void perform() {
		int status = 0;
		String sessionId = null;
		byte[] body = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(encodeUrl(url)).openConnection();
			// Setting the connection under the same lock as cancel means a cancel either sees it
			// and disconnects it, or came first and stops the request here.
			synchronized (this) {
				if (cancelled) {
					return;
				}
				connection = conn;
			}
			conn.setRequestMethod(method.name());
			// Caches are on for any other value, including a null cacheMode.
			conn.setUseCaches(cacheMode != CacheMode.NOCACHE);
			addHeaders(conn);
			if (method == HttpMethod.POST) {
				byte[] form = formBody().getBytes(StandardCharsets.UTF_8);
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				// The form length is known up front, so it is sent with a fixed Content-Length.
				conn.setFixedLengthStreamingMode(form.length);
				OutputStream out = conn.getOutputStream();
				out.write(form);
				out.close();
			}
			// getInputStream throws for error statuses, so the error stream is read instead and
			// the callback still gets that body.
			int code = conn.getResponseCode();
			InputStream in;
			try {
				in = conn.getInputStream();
			} catch (IOException e) {
				in = conn.getErrorStream();
			}
			// No error stream gives an empty array, not null; null is kept for "no reply".
			byte[] bytes = in == null ? new byte[0] : readAll(in);
			// Results are set only after the whole body is read, so a failure midway reports
			// status 0 and a null body.
			status = code;
			sessionId = sessionId(conn);
			body = bytes;
		} catch (IOException e) {
			// A failure still falls through to a delivery, so the callback runs with status 0 and
			// a null body.
			e.printStackTrace();
		}
		final int finalStatus = status;
		final String finalSessionId = sessionId;
		final byte[] finalBody = body;
		// deliver runs on the main thread, where a cancel made meanwhile suppresses it.
		mainHandler.post(() -> deliver(finalStatus, finalSessionId, finalBody));
	}

	private void deliver(int status, String sessionId, byte[] body) {
		synchronized (this) {
			if (cancelled || finished) {
				return;
			}
			finished = true;
		}
		// onFinish runs before the callback, so a subclass can close its progress display before
		// the callback reacts.
		onFinish();
		if (callback != null) {
			callback.onResponse(status, sessionId, body);
		}
	}

	/**
	 * Example: ("a", "x y") then ("b", null) gives "a=x+y&b="; URLEncoder turns a space into '+'.
	 */
	private String formBody() throws IOException {
		StringBuilder sb = new StringBuilder();
		for (String[] param : params) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(param[0], "UTF-8")).append('=')
					.append(URLEncoder.encode(param[1] == null ? "" : param[1], "UTF-8"));
		}
		return sb.toString();
	}

	/**
	 * @return the JSESSIONID value from the reply's Set-Cookie headers, or null
	 */
	private static String sessionId(HttpURLConnection conn) {
		// Index 0 is the status line, whose key is null; the loop stops at the first index with no
		// value.
		for (int i = 0; conn.getHeaderField(i) != null; i++) {
			if ("Set-Cookie".equalsIgnoreCase(conn.getHeaderFieldKey(i))) {
				String cookie = conn.getHeaderField(i);
				int end = cookie.indexOf(';');
				// Only the name=value part before the first ';' is checked, and the first
				// JSESSIONID cookie wins.
				String pair = (end < 0 ? cookie : cookie.substring(0, end)).trim();
				if (pair.startsWith("JSESSIONID=")) {
					return pair.substring("JSESSIONID=".length());
				}
			}
		}
		return null;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/**
	 * Percent-encodes (as UTF-8) every character that may not stand in a URL, such as spaces or
	 * Chinese text; escapes already present ("%" and two hex digits) stay as they are.
	 */
	static String encodeUrl(String url) {
		// Works on UTF-8 bytes, so each byte of a non-ASCII character gets its own escape, e.g. a
		// space gives %20 and 'é' gives %C3%A9.
		byte[] bytes = url.getBytes(StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder(bytes.length);
		for (int i = 0; i < bytes.length; i++) {
			int b = bytes[i] & 0xff;
			// A '%' is kept only when two hex digits follow it; otherwise it becomes %25, e.g.
			// "100%" gives "100%25".
			boolean escape = b == '%' && i + 2 < bytes.length
					&& Character.digit(bytes[i + 1], 16) >= 0 && Character.digit(bytes[i + 2], 16) >= 0;
			if (escape || b < 0x80 && URL_CHARS.indexOf(b) >= 0) {
				sb.append((char) b);
			} else {
				// b is 0 to 255 here, so b >> 4 and b & 0xf always index HEX in range.
				sb.append('%').append(HEX[b >> 4]).append(HEX[b & 0xf]);
			}
		}
		return sb.toString();
	}
}
