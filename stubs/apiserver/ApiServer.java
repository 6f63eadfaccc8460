// Stands in for the app's HTTP API server (AppConfig.serverHost + "/index.php/api/..."), which cannot
// be had: users, uploaded chats and their files, the feed, likes, comments, feedback, the version check
// with its update package, and every stored file by its returned path. State lives in memory, files in dir.
// Run: java stubs/apiserver/ApiServer.java [port [version [dir]]]
// or the properties dream.api.port (8080), dream.api.version (1.5), dream.api.dir (a temp dir) and
// dream.api.apk (a file to serve as the update package; else a small one is written).
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer implements HttpHandler {

	public static final String API = "/index.php/api/";
	public static final int PAGE_SIZE = 10;

	/** An uploaded file part. */
	record Upload(String name, byte[] data) {
	}

	public final String version;
	public final File dir;
	public final String apkPath;
	public final List<Map<String, Object>> users = new ArrayList<>();
	public final List<Map<String, Object>> chats = new ArrayList<>();
	public final List<Map<String, Object>> feedback = new ArrayList<>();
	public HttpServer server;

	ApiServer(String version, File dir, File apk) throws IOException {
		this.version = version;
		this.dir = dir.getCanonicalFile();
		apkPath = "/Uploads/app/Dream_" + version + ".apk";
		File f = new File(this.dir, apkPath);
		f.getParentFile().mkdirs();
		if (apk != null) {
			Files.copy(apk.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} else if (!f.exists()) {
			Files.write(f.toPath(), ("update package " + version).getBytes(UTF_8));
		}
	}

	public static ApiServer start(int port, String version, File dir) throws IOException {
		return start(port, version, dir, null);
	}

	/** port 0 takes a free port; dir null makes a temp dir; apk null writes a small package. */
	public static ApiServer start(int port, String version, File dir, File apk) throws IOException {
		ApiServer s = new ApiServer(version, dir != null ? dir : Files.createTempDirectory("apiserver").toFile(), apk);
		s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		s.server.createContext("/", s);
		s.server.start();
		return s;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The value for -Ddream.server.host. */
	public String url() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] a) throws IOException {
		int port = Integer.parseInt(a.length > 0 ? a[0] : System.getProperty("dream.api.port", "8080"));
		String version = a.length > 1 ? a[1] : System.getProperty("dream.api.version", "1.5");
		String d = a.length > 2 ? a[2] : System.getProperty("dream.api.dir");
		String apk = System.getProperty("dream.api.apk");
		ApiServer s = start(port, version, d == null ? null : new File(d), apk == null ? null : new File(apk));
		System.out.println("-Ddream.server.host=" + s.url() + "  (version " + version + ", files in " + s.dir + ")");
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] out;
		String type = "application/json; charset=utf-8";
		int code = 200;
		if (path.startsWith(API)) {
			Object r;
			try {
				r = api(path.substring(API.length()), parse(ex));
			} catch (RuntimeException e) {
				r = fail(new LinkedHashMap<>(), e.toString());
			}
			code = r == null ? 404 : 200;
			out = r == null ? new byte[0] : json(r).getBytes(UTF_8);
		} else {
			File f = new File(dir, path).getCanonicalFile();
			if (f.isFile() && f.getPath().startsWith(dir.getPath() + File.separator)) {
				out = Files.readAllBytes(f.toPath());
				type = Objects.requireNonNullElse(URLConnection.guessContentTypeFromName(f.getName()), "application/octet-stream");
			} else {
				code = 404;
				out = new byte[0];
			}
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(out);
		}
	}

	/** Answers one endpoint; null for an unknown one. */
	@SuppressWarnings("unchecked")
	synchronized Map<String, Object> api(String name, Map<String, Object> p) throws IOException {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("status", 1);
		Map<String, Object> c = chat(str(p, name.equals("ChatSms/getInfo") ? "id" : "chat_id"));
		switch (name) {
		case "App/checkVersion":
			if (newer(version, str(p, "app_version"))) {
				r.put("data", apkPath);
			} else {
				r.put("status", 0);
			}
			return r;
		case "User/register": {
			Map<String, Object> u = new LinkedHashMap<>(fields(str(p, "data")));
			String n = String.valueOf(u.getOrDefault("user_name", ""));
			if (n.isEmpty()) {
				return fail(r, "用户名不能为空");
			}
			if (users.stream().anyMatch(o -> n.equals(o.get("user_name")))) {
				r.put("status", -2);
				return r;
			}
			String id = String.valueOf(users.size() + 1);
			u.put("user_id", id);
			u.put("user_photo", save(p, "user_photo", "user/" + id));
			users.add(u);
			r.put("user_id", id);
			return r;
		}
		case "ChatSms/getListInfo": {
			String pg = str(p, "page");
			List<Object> data = new ArrayList<>();
			for (int i = chats.size() - 1 - (pg.isEmpty() ? 0 : Integer.parseInt(pg)) * PAGE_SIZE, k = 0; i >= 0 && k < PAGE_SIZE; i--, k++) {
				data.add(pick(chats.get(i), "id", "chat_photo", "imgurl", "see_num", "like_num", "com_num", "chat_username"));
			}
			r.put("data", data);
			return r;
		}
		case "ChatSms/getInfo":
			if (c == null) {
				return fail(r, "信息不存在");
			}
			c.merge("see_num", 1, (x, y) -> (Integer) x + (Integer) y);
			r.put("chatinfo", pick(c, "imgurl", "nick_name", "user_photo", "chat_body", "add_time", "chat_photo",
					"chat_username", "bchat_photo", "bchat_username", "see_num", "like_num", "com_num"));
			r.put("comment", c.get("comment"));
			return r;
		case "UserSubmit/addChatInfo": {
			String body = str(p, "sms_body"), gjc = str(p, "gjc"), id = String.valueOf(chats.size() + 1);
			if (body.isEmpty()) {
				return fail(r, "内容不能为空");
			}
			Map<String, String> imgs = new HashMap<>();
			for (String k : p.keySet()) {
				if (k.matches("imgurl\\d+")) {
					imgs.put("cw" + k.substring(6), save(p, k, "smsscreen/" + id));
				}
			}
			// Each message after the "#dreamt&dreamf#" head: a cwN becomes imgurlN's path, text gets the keyword masked.
			int h = body.indexOf('#', 1) + 1;
			String msgs = Pattern.compile("(?<=dream[tf]：).*?(?=dream[tf]：|$)", Pattern.DOTALL).matcher(body.substring(h))
					.replaceAll(m -> Matcher.quoteReplacement(imgs.containsKey(m.group()) ? imgs.get(m.group())
							: gjc.isEmpty() || m.group().isEmpty() ? m.group() : m.group().replaceAll("(?:" + gjc + ")", "***")));
			Map<String, Object> u = user(str(p, "user_id"));
			c = new LinkedHashMap<>();
			c.put("id", id);
			c.put("user_id", str(p, "user_id"));
			c.put("usersmsid", str(p, "usersmsid"));
			c.put("gjc", gjc);
			c.put("chat_body", body.substring(0, h) + msgs);
			c.put("imgurl", save(p, "smspic", "chat/" + id));
			c.put("nick_name", u == null ? "" : u.get("nick_name"));
			c.put("user_photo", u == null ? "" : u.get("user_photo"));
			c.put("chat_photo", save(p, "userphotot", "chat/" + id));
			c.put("chat_username", str(p, "usernamet"));
			c.put("bchat_photo", save(p, "userphotof", "chat/" + id));
			c.put("bchat_username", str(p, "usernamef"));
			c.put("see_num", 0);
			c.put("like_num", 0);
			c.put("com_num", 0);
			c.put("add_time", System.currentTimeMillis());
			c.put("comment", new ArrayList<Object>());
			c.put("likes", new HashSet<String>());
			chats.add(c);
			return r;
		}
		case "UserSubmit/addLoveInfo":
			if (c == null) {
				return fail(r, "信息不存在");
			}
			if (!((Set<String>) c.get("likes")).add(str(p, "user_id"))) {
				return fail(r, "您已经赞过了");
			}
			c.merge("like_num", 1, (x, y) -> (Integer) x + (Integer) y);
			return r;
		case "UserSubmit/addCommentInfo": {
			if (c == null || str(p, "content").isEmpty()) {
				return fail(r, c == null ? "信息不存在" : "评论内容不能为空");
			}
			Map<String, Object> u = user(str(p, "user_id"));
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("user_id", str(p, "user_id"));
			m.put("user_photo", u == null ? "" : u.get("user_photo"));
			m.put("nick_name", u == null ? "" : u.get("nick_name"));
			m.put("content", str(p, "content"));
			m.put("chat_id", c.get("id"));
			m.put("add_time", System.currentTimeMillis());
			((List<Object>) c.get("comment")).add(m);
			c.merge("com_num", 1, (x, y) -> (Integer) x + (Integer) y);
			return r;
		}
		case "UserSubmit/addFkInfo": {
			if (str(p, "content").isEmpty()) {
				return fail(r, "反馈内容不能为空");
			}
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("user_id", str(p, "user_id"));
			m.put("content", str(p, "content"));
			m.put("add_time", System.currentTimeMillis());
			feedback.add(m);
			return r;
		}
		default:
			return null;
		}
	}

	private Map<String, Object> chat(String id) {
		return chats.stream().filter(c -> c.get("id").equals(id)).findFirst().orElse(null);
	}

	private Map<String, Object> user(String id) {
		return users.stream().filter(u -> u.get("user_id").equals(id)).findFirst().orElse(null);
	}

	/** Stores the file part field under /Uploads/sub/ and returns its path, or "" when none was sent. */
	private String save(Map<String, Object> p, String field, String sub) throws IOException {
		if (!(p.get(field) instanceof Upload f)) {
			return "";
		}
		String ext = f.name().replaceAll("^.*?(\\.\\w+)?$", "$1");
		String path = "/Uploads/" + sub + "/" + field + ext;
		File out = new File(dir, path);
		out.getParentFile().mkdirs();
		Files.write(out.toPath(), f.data());
		return path;
	}

	private static Map<String, Object> fail(Map<String, Object> r, String msg) {
		r.put("status", 0);
		r.put("msg", msg);
		return r;
	}

	private static Map<String, Object> pick(Map<String, Object> m, String... keys) {
		Map<String, Object> r = new LinkedHashMap<>();
		for (String k : keys) {
			r.put(k, m.get(k));
		}
		return r;
	}

	private static String str(Map<String, Object> p, String k) {
		return p.get(k) instanceof String s ? s : "";
	}

	/** True when version a is above b, comparing dot-separated numbers. */
	static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d > 0;
			}
		}
		return false;
	}

	/** Form fields (urlencoded) or text fields and Uploads (multipart) of the request body. */
	static Map<String, Object> parse(HttpExchange ex) throws IOException {
		byte[] b = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Map<String, Object> p = new HashMap<>();
		if (type.startsWith("multipart/")) {
			String s = new String(b, ISO_8859_1), sep = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
			for (int i = s.indexOf(sep), next; i >= 0 && !s.startsWith("--", i + sep.length())
					&& (next = s.indexOf("\r\n" + sep, i)) >= 0; i = next + 2) {
				String part = s.substring(s.indexOf("\r\n", i) + 2, next);
				int h = part.indexOf("\r\n\r\n");
				String head = part.substring(0, h);
				byte[] data = part.substring(h + 4).getBytes(ISO_8859_1);
				Matcher n = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head), f = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
				if (n.find()) {
					p.put(n.group(1), f.find() ? new Upload(f.group(1), data) : new String(data, UTF_8));
				}
			}
		} else {
			for (String kv : new String(b, UTF_8).split("&")) {
				int e = kv.indexOf('=');
				if (e > 0) {
					p.put(URLDecoder.decode(kv.substring(0, e), UTF_8), URLDecoder.decode(kv.substring(e + 1), UTF_8));
				}
			}
		}
		return p;
	}

	/** The members of a flat JSON object, string values unescaped. */
	static Map<String, String> fields(String json) {
		Map<String, String> r = new LinkedHashMap<>();
		Matcher m = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^,}\\s]*))").matcher(json);
		while (m.find()) {
			r.put(unescape(m.group(1)), m.group(2) != null ? unescape(m.group(2)) : m.group(3));
		}
		return r;
	}

	private static String unescape(String s) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\') {
				c = s.charAt(++i);
				if (c == 'u') {
					c = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
					i += 4;
				} else if ("bfnrt".indexOf(c) >= 0) {
					c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
				}
			}
			b.append(c);
		}
		return b.toString();
	}

	static String json(Object o) {
		if (o instanceof Map<?, ?> m) {
			StringJoiner j = new StringJoiner(",", "{", "}");
			m.forEach((k, v) -> j.add(json(k) + ":" + json(v)));
			return j.toString();
		}
		if (o instanceof Collection<?> l) {
			StringJoiner j = new StringJoiner(",", "[", "]");
			l.forEach(v -> j.add(json(v)));
			return j.toString();
		}
		if (o == null || o instanceof Number) {
			return String.valueOf(o);
		}
		StringBuilder b = new StringBuilder("\"");
		for (char c : o.toString().toCharArray()) {
			b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		}
		return b.append('"').toString();
	}
}
