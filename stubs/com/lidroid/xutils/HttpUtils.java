/*
 * send and download wrap their work in a Callable that start runs on a new daemon thread. onStart,
 * then onLoading, then onSuccess or onFailure are posted to the main looper. GET replies are kept
 * in a static map shared by all instances, keyed by the full url with its query, and reused until
 * their stored expiry time.
 */
package com.lidroid.xutils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

// Stands in for the xUtils library's HttpUtils (a small replacement written for this app): each request
// runs on its own thread with HttpURLConnection, and every callback is posted to the main thread.
public class HttpUtils {
	// GET url -> { expiry time, reply }
	private static final Map<String, Object[]> cache = new HashMap<String, Object[]>();
	private final Handler main = new Handler(Looper.getMainLooper());
	/**
	 * At 0 each GET reply is stored but already expired, so nothing is reused until this is
	 * configured; xUtils defaults to one minute.
	 */
	private long cacheExpiry = 0;

	/** How long (ms) the replies of later GET requests are reused. */
	public void configCurrentHttpCacheExpiry(long expiry) {
		cacheExpiry = expiry;
	}

	/** GET with the fields in the query, or POST them form-urlencoded (multipart when a File is among them). */
	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		start(callBack, () -> {
			boolean get = method == HttpRequest.HttpMethod.GET;
			String target = get ? url + (url.contains("?") ? "&" : "?") + form(params) : url;
			synchronized (cache) {
				Object[] hit = cache.get(target);
				if (get && hit != null && (Long) hit[0] > System.currentTimeMillis()) {
					return (String) hit[1];
				}
			}
			HttpURLConnection conn = open(target, params);
			conn.setRequestMethod(method.name());
			if (!get) {
				writeBody(conn, params);
			}
			check(conn);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			receive(conn, out, 0, callBack);
			String reply = out.toString("UTF-8");
			if (get) {
				synchronized (cache) {
					cache.put(target, new Object[] { System.currentTimeMillis() + cacheExpiry, reply });
				}
			}
			return reply;
		});
	}

	/**
	 * Saves url to target with onLoading progress; autoResume continues a partial file, autoRename
	 * takes the file name the server gives (Content-Disposition).
	 */
	public void download(final String url, final String target, final boolean autoResume, final boolean autoRename,
			final RequestCallBack<File> callBack) {
		start(callBack, () -> {
			File file = new File(target);
			file.getAbsoluteFile().getParentFile().mkdirs();
			long have = autoResume && file.exists() ? file.length() : 0;
			HttpURLConnection conn = open(url, null);
			if (have > 0) {
				conn.setRequestProperty("Range", "bytes=" + have + "-");
			}
			boolean append = check(conn) == HttpURLConnection.HTTP_PARTIAL;
			receive(conn, new FileOutputStream(file, append), append ? have : 0, callBack);
			String disposition = conn.getHeaderField("Content-Disposition");
			int at = disposition == null ? -1 : disposition.indexOf("filename=");
			if (autoRename && at >= 0) {
				String name = disposition.substring(at + 9).split(";")[0].replace("\"", "").trim();
				File named = new File(file.getAbsoluteFile().getParentFile(), new File(name).getName());
				if (file.renameTo(named)) {
					file = named;
				}
			}
			return file;
		});
	}

	/**
	 * A new thread per request, where xUtils runs requests in a bounded pool.
	 */
	private <T> void start(final RequestCallBack<T> callBack, final Callable<T> job) {
		main.post(callBack::onStart);
		Thread worker = new Thread(() -> {
			try {
				T result = job.call();
				main.post(() -> callBack.onSuccess(new ResponseInfo<T>(result)));
			} catch (Exception e) {
				HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e.toString(), e);
				main.post(() -> callBack.onFailure(error, error.getMessage()));
			}
		});
		worker.setDaemon(true);
		worker.start();
	}

	private static HttpURLConnection open(String url, RequestParams params) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		if (params != null) {
			for (Map.Entry<String, String> h : params.getHeaders().entrySet()) {
				conn.setRequestProperty(h.getKey(), h.getValue());
			}
		}
		return conn;
	}

	private static String form(RequestParams params) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> p : params.getBodyParams()) {
			sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(p.getValue()), "UTF-8"));
		}
		return sb.toString();
	}

	private static void writeBody(HttpURLConnection conn, RequestParams params) throws IOException {
		conn.setDoOutput(true);
		boolean multipart = false;
		for (Map.Entry<String, Object> p : params.getBodyParams()) {
			multipart |= p.getValue() instanceof File;
		}
		String boundary = "----boundary" + System.nanoTime();
		conn.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + boundary
				: "application/x-www-form-urlencoded; charset=UTF-8");
		try (OutputStream out = conn.getOutputStream()) {
			if (!multipart) {
				out.write(form(params).getBytes("UTF-8"));
				return;
			}
			for (Map.Entry<String, Object> p : params.getBodyParams()) {
				String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.getKey() + "\"";
				if (p.getValue() instanceof File) {
					File f = (File) p.getValue();
					String type = URLConnection.guessContentTypeFromName(f.getName());
					out.write((head + "; filename=\"" + f.getName() + "\"\r\nContent-Type: "
							+ (type != null ? type : "application/octet-stream") + "\r\n\r\n").getBytes("UTF-8"));
					Files.copy(f.toPath(), out);
				} else {
					out.write((head + "\r\n\r\n" + p.getValue()).getBytes("UTF-8"));
				}
				out.write("\r\n".getBytes("UTF-8"));
			}
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		}
	}

	/** The status code; HttpException unless 2xx. */
	private static int check(HttpURLConnection conn) throws IOException, HttpException {
		int code = conn.getResponseCode();
		if (code < 200 || code > 299) {
			throw new HttpException(code + " " + conn.getResponseMessage(), null);
		}
		return code;
	}

	/** Copies the reply body to out, posting onLoading(total, current, false) as it goes. */
	private void receive(HttpURLConnection conn, OutputStream out, long done, final RequestCallBack<?> callBack)
			throws IOException {
		long length = conn.getContentLengthLong();
		final long total = length < 0 ? -1 : length + done;
		try (InputStream in = conn.getInputStream(); OutputStream o = out) {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				o.write(buf, 0, n);
				done += n;
				final long current = done;
				// One post per 8 KB read, where xUtils spaces onLoading calls by its callback's
				// rate.
				main.post(() -> callBack.onLoading(total, current, false));
			}
		}
	}
}
