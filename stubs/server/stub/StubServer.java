/*
 * 替身服务器：代替应用的新闻、市场和更新服务器，以及 com.umeng.fb 背后的反馈服务。
 * 应用的请求经 http.proxyHost/http.proxyPort 代理设置发到这里，只看路径和参数，不看主机名。
 * 数据取自 stubs/data/。
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
	/** 描述：收到的每个请求的路径和参数 */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	private static final String[] LIST_KEYS = { "aid", "typeid", "title", "shorttitle", "litpic", "pubdate", "description" };
	private static final String[] DETAIL_KEYS = { "aid", "typeid", "title", "shorttitle", "litpic", "pubdate", "body" };
	private static final String[] APP_KEYS = { "id", "name", "imageUrl", "token", "version", "size" };

	private final File dir;
	private final HttpServer server;
	private final List<JSONObject> articles, apps;
	// 反馈：会话 id -> 用户回复 / 开发者回复
	private final Map<String, List<String>> users = new HashMap<>();
	private final Map<String, List<JSONObject>> devs = new HashMap<>();

	private StubServer(File dir) throws IOException {
		this.dir = dir;
		articles = read("articles.json");
		apps = read("apps.json");
		// 新的在前
		articles.sort((a, b) -> Long.compare(Long.parseLong(b.optString("pubdate")), Long.parseLong(a.optString("pubdate"))));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
	}

	/** 描述：在空闲端口启动 */
	public static StubServer start() throws IOException {
		StubServer s = new StubServer(new File("stubs/data"));
		s.server.start();
		return s;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** 描述：服务器收下的某会话的用户回复 */
	public synchronized List<String> userReplies(String id) {
		return new ArrayList<>(users.getOrDefault(id, Collections.<String>emptyList()));
	}

	private List<JSONObject> read(String name) throws IOException {
		try {
			JSONArray a = new JSONArray(new String(Files.readAllBytes(new File(dir, name).toPath()), UTF_8));
			List<JSONObject> l = new ArrayList<>();
			for (int i = 0; i < a.length(); i++)
				l.add(a.getJSONObject(i));
			return l;
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		String path = uri.getPath(), raw = uri.getRawQuery();
		requests.add(raw == null ? path : path + "?" + raw);
		Map<String, String> q = parse(raw);
		boolean post = "POST".equals(ex.getRequestMethod());
		if (post)
			q.putAll(parse(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (path.endsWith(".xml")) {
			file(ex, new File(dir, name), "text/xml; charset=utf-8");
		} else if (path.endsWith(".png") || path.endsWith(".jpg")) {
			file(ex, new File(dir, "pic/" + name), "image/png");
		} else {
			String s;
			try {
				s = answer(path, post, q);
			} catch (JSONException e) {
				throw new IOException(e);
			}
			send(ex, s == null ? 404 : 200, "application/json; charset=utf-8", s == null ? new byte[0] : s.getBytes(UTF_8));
		}
	}

	// 应答 JSON；null 为 404
	private String answer(String path, boolean post, Map<String, String> q) throws JSONException {
		String a = q.get("a"), id = q.get("id");
		if (path.equals("/index.php")) {
			if ("android".equals(q.get("m")))
				return "lists".equals(a) ? page(apps, q, APP_KEYS) : null;
			if ("detail".equals(a)) {
				for (JSONObject o : articles)
					if (o.getString("aid").equals(q.get("aid")))
						return pick(o, DETAIL_KEYS).toString();
				return null;
			}
			if (!"lists".equals(a) && !"search".equals(a))
				return null;
			String t = q.get("typeid"), flag = q.get("flag"), k = q.get("keyword");
			if ("search".equals(a) && (k == null || k.isEmpty()))
				return "{\"next\":false,\"data\":[]}";
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject o : articles) {
				if (!"36".equals(t) && !String.valueOf(o.getInt("typeid")).equals(t))
					continue;
				if (k != null && !o.getString("title").toLowerCase().contains(k.toLowerCase()))
					continue;
				if (flag != null && !hasFlag(o.getString("flag"), flag))
					continue;
				l.add(o);
			}
			return page(l, q, LIST_KEYS);
		}
		if (path.equals("/feedback/reply") && post) {
			users.computeIfAbsent(id, x -> new ArrayList<>()).add(q.get("text"));
			return "{\"ok\":true}";
		}
		if (path.equals("/feedback/dev")) {
			List<JSONObject> d = devs.computeIfAbsent(id, x -> new ArrayList<>());
			if (post) {
				d.add(new JSONObject().put("text", q.get("text")).put("time", System.currentTimeMillis()));
				return "{\"ok\":true}";
			}
			int after = Math.min(num(q.get("after"), 0), d.size());
			return new JSONObject().put("replies", new JSONArray(d.subList(after, d.size()))).toString();
		}
		return null;
	}

	// 文章的 flag 是否含查询中的某个字母
	private static boolean hasFlag(String own, String flag) {
		for (String f : flag.split(","))
			if (("," + own + ",").contains("," + f + ","))
				return true;
		return false;
	}

	// 分页：page 从 1 起，pageSize 默认 20
	private static String page(List<JSONObject> l, Map<String, String> q, String[] keys) throws JSONException {
		int size = num(q.get("pageSize"), 20), from = Math.min((num(q.get("page"), 1) - 1) * size, l.size());
		int to = Math.min(from + size, l.size());
		JSONArray data = new JSONArray();
		for (JSONObject o : l.subList(from, to))
			data.put(pick(o, keys));
		return new JSONObject().put("next", to < l.size()).put("data", data).toString();
	}

	private static JSONObject pick(JSONObject o, String[] keys) throws JSONException {
		JSONObject r = new JSONObject();
		for (String k : keys)
			r.put(k, o.get(k));
		return r;
	}

	private static int num(String s, int def) {
		return s == null || s.isEmpty() ? def : Integer.parseInt(s);
	}

	// 解析 a=1&b=2，值按 UTF-8 解码
	private static Map<String, String> parse(String raw) {
		Map<String, String> m = new HashMap<>();
		if (raw != null)
			for (String p : raw.split("&")) {
				int i = p.indexOf('=');
				if (i > 0)
					m.put(p.substring(0, i), URLDecoder.decode(p.substring(i + 1), UTF_8));
			}
		return m;
	}

	private void file(HttpExchange ex, File f, String type) throws IOException {
		if (f.isFile())
			send(ex, 200, type, Files.readAllBytes(f.toPath()));
		else
			send(ex, 404, type, new byte[0]);
	}

	private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(b);
		}
	}
}
