package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's own HTTP server (the hosts 203.0.113.x in the code) and for the map web
 * API (api.map.baidu.com: place suggestion and geocoder). It is not the real service: one small
 * program on the JDK's com.sun.net.httpserver, bound to 127.0.0.1, state in memory.
 * <p>
 * The state is seeded from one data file, {@code stubs/server/standin/seed.json}, read relative to
 * the working directory (Maven runs from the project root); the system property
 * {@code standin.seed} names another file. {@link #reset()} puts the state back to the seed.
 * <p>
 * The app's paths are in {@link Api}; this class holds the HTTP plumbing, the state (public maps
 * of records, every value a String, as the JSON the app reads) and what the server serves
 * itself: generated images under /img/, uploaded files under /upload/, HTML pages under /page/
 * and /video/.
 * <p>
 * Sessions: login and register answer a token, which the app sends back as the form field
 * {@code token}.
 * <p>
 * Verification codes are made per phone number, kept in {@link #codes} and printed on the
 * console, as an SMS gateway would deliver them. Orders are never marked paid by the server
 * itself: only the billing side does it ({@link #markPaid(String)}).
 */
public class StandInServer {

	public static final String SEED_PROPERTY = "standin.seed";
	public static final String SEED_PATH = "stubs/server/standin/seed.json";

	static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

	/** Accounts by user_id (login_name = mobile_no = the phone, password "" if none set). */
	public final Map<String, Map<String, String>> accounts = new LinkedHashMap<>();
	/** Sessions: token to user_id. */
	public final Map<String, String> sessions = new LinkedHashMap<>();
	/** Verification codes by phone: code, type ("1" register, "2" find back, "3" SMS login), time (epoch ms), used. */
	public final Map<String, Map<String, String>> codes = new LinkedHashMap<>();
	public final Map<String, Map<String, String>> children = new LinkedHashMap<>();
	public final Map<String, Map<String, String>> addresses = new LinkedHashMap<>();
	public final Map<String, Map<String, String>> teachers = new LinkedHashMap<>();
	public final Map<String, Map<String, String>> courses = new LinkedHashMap<>();
	/** Photos of teachers, courses and appraisals (owner_type "teacher", "course", "appraise"). */
	public final Map<String, Map<String, String>> photos = new LinkedHashMap<>();
	public final Map<String, Map<String, String>> videos = new LinkedHashMap<>();
	/** Collected teachers: collect_id, user_id, teacher_id, create_time. */
	public final Map<String, Map<String, String>> collections = new LinkedHashMap<>();
	/** Orders; orders_status "1" unpaid, "2" paid, "3" cancelled, "4" deleted; has_appraise "0"/"1". */
	public final Map<String, Map<String, String>> orders = new LinkedHashMap<>();
	/** Lessons (syllabus) of orders: syllabus_id, orders_id, start_time, end_time (epoch seconds), order (number)... */
	public final Map<String, Map<String, String>> lessons = new LinkedHashMap<>();
	/** Appraisals of lessons, with the teacher's reply (reply_content, reply_date) if any. */
	public final Map<String, Map<String, String>> appraisals = new LinkedHashMap<>();
	/** Bills (transactions), one per paid order. */
	public final Map<String, Map<String, String>> bills = new LinkedHashMap<>();
	/** Advices sent through /open/advice. */
	public final List<Map<String, String>> advices = new ArrayList<>();
	/** Uploaded files by id (served at /upload/ID). */
	public final Map<String, byte[]> uploads = new LinkedHashMap<>();
	public final List<Map<String, String>> banners = new ArrayList<>();
	public final List<Map<String, String>> places = new ArrayList<>();
	/** HTML pages served at /page/KEY: title, body. */
	public final Map<String, Map<String, String>> pages = new LinkedHashMap<>();
	/** Course categories: subject_id (as SearchStateConfig: 1 music ... 8 synthesize) to name. */
	public final Map<String, String> categories = new LinkedHashMap<>();
	/** Texts of the age filter and of the teach mode filter; index 0 is "all". */
	public final List<String> ageTypes = new ArrayList<>();
	public final List<String> teachModes = new ArrayList<>();
	/** Payment accounts (alipay_partner, alipay_seller, wechat_appid, wechat_partnerid, wechat_key). */
	public final Map<String, String> pay = new LinkedHashMap<>();

	/** Prints each request when true (the main sets it). */
	public volatile boolean verbose;

	private final HttpServer http;
	private final String base;
	private final Api api;
	private final Map<String, byte[]> images = new HashMap<>();
	final SecureRandom random = new SecureRandom();

	private StandInServer(HttpServer http) {
		this.http = http;
		this.base = "http://127.0.0.1:" + http.getAddress().getPort();
		this.api = new Api(this);
	}

	/** Starts the server on 127.0.0.1 (port 0 = a free port), seeded from the seed file. */
	public static StandInServer start(int port) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		StandInServer server = new StandInServer(http);
		server.reset();
		http.createContext("/", server::handle);
		http.start();
		return server;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** "http://127.0.0.1:PORT" */
	public String base() {
		return base;
	}

	public void stop() {
		http.stop(0);
	}

	/** The last verification code made for that phone, or null. */
	public synchronized String codeFor(String mobile) {
		Map<String, String> c = codes.get(mobile);
		return c == null ? null : c.get("code");
	}

	/** The account with that phone (login_name), or null. */
	public synchronized Map<String, String> account(String mobile) {
		for (Map<String, String> a : accounts.values()) {
			if (a.get("login_name").equals(mobile)) {
				return a;
			}
		}
		return null;
	}

	/**
	 * What the billing side does when a payment went through: marks an unpaid order paid and
	 * books its bill. Returns false if the order is not unpaid.
	 */
	public synchronized boolean markPaid(String ordersId) {
		Map<String, String> o = orders.get(ordersId);
		if (o == null || !o.get("orders_status").equals("1")) {
			return false;
		}
		String now = now();
		o.put("orders_status", "2");
		o.put("orders_date_finished", now);
		o.put("last_modified", now);
		bills.put(newId(bills, 5001), rec("tr_id", newId(bills, 5001), "tr_name", "课程购买",
				"tr_content", o.get("products_name"), "user_id", o.get("customer_id"), "user_type", "1",
				"tr_mark", o.get("payment_order"), "tr_amount", o.get("ot_subtotal"), "tr_status", "交易成功",
				"create_time", o.get("date_purchased"), "process_time", now, "finish_time", now,
				"tr_type", o.get("is_deposit").equals("1") ? "定金" : "全款", "orders_id", ordersId,
				"payment_method", o.get("payment_method")));
		return true;
	}

	/** Puts the whole state back to the seed file. */
	public synchronized void reset() {
		for (Map<?, ?> m : List.of(accounts, sessions, codes, children, addresses, teachers, courses, photos, videos,
				collections, orders, lessons, appraisals, bills, uploads, pages, categories, pay)) {
			m.clear();
		}
		for (List<?> l : List.of(advices, banners, places, ageTypes, teachModes)) {
			l.clear();
		}
		try {
			File file = new File(System.getProperty(SEED_PROPERTY, SEED_PATH));
			new Seed(this).load(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException("cannot read the seed file", e);
		}
	}

	public static void main(String[] args) throws IOException {
		StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		server.verbose = true;
		System.out.println("Stand-in server at " + server.base());
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			Req r = new Req(ex);
			String path = ex.getRequestURI().getPath();
			if (verbose) {
				System.out.println(ex.getRequestMethod() + " " + path + " " + r.p);
			}
			synchronized (this) {
				if (path.startsWith("/img/")) {
					send(ex, 200, "image/png", image(path.substring(5)));
				} else if (path.startsWith("/upload/") && uploads.containsKey(path.substring(8))) {
					byte[] b = uploads.get(path.substring(8));
					send(ex, 200, b.length > 1 && (b[0] & 0xff) == 0xff ? "image/jpeg" : "image/png", b);
				} else if (path.startsWith("/page/") && pages.containsKey(path.substring(6))) {
					Map<String, String> page = pages.get(path.substring(6));
					html(ex, page.get("title"), page.get("body"));
				} else if (path.startsWith("/video/") && videos.containsKey(path.substring(7))) {
					Map<String, String> v = videos.get(path.substring(7));
					html(ex, v.get("name"), v.get("description"));
				} else if (path.startsWith("/place/") || path.startsWith("/geocoder/")) {
					JSONObject answer = api.map(path.replaceAll("/+$", ""), r);
					send(ex, answer == null ? 404 : 200, "application/json; charset=UTF-8",
							String.valueOf(answer).getBytes(StandardCharsets.UTF_8));
				} else {
					JSONObject answer = api.call(path.replaceAll("/+$", ""), r);
					send(ex, answer == null ? 404 : 200, "application/json; charset=UTF-8",
							(answer == null ? Api.envelope("0", "接口不存在：" + path, null) : answer).toString()
									.getBytes(StandardCharsets.UTF_8));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "application/json; charset=UTF-8",
					Api.envelope("0", "服务器错误", null).toString().getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static void html(HttpExchange ex, String title, String body) throws IOException {
		String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
				+ title + "</h1><p>" + body + "</p></body></html>";
		send(ex, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
	}

	/** A solid-colour PNG whose colour follows the name, so each picture looks different. */
	private byte[] image(String name) throws IOException {
		byte[] png = images.get(name);
		if (png == null) {
			int h = name.hashCode();
			BufferedImage img = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(new Color(64 + (h & 0x7f), 64 + ((h >> 8) & 0x7f), 64 + ((h >> 16) & 0x7f)));
			g.fillRect(0, 0, 160, 160);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			png = out.toByteArray();
			images.put(name, png);
		}
		return png;
	}

	// ---------------------------------------------------------------- helpers for the state

	/** A record from key, value pairs (null values become ""). */
	static Map<String, String> rec(String... kv) {
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		}
		return m;
	}

	/** The next numeric id of a map: one more than the greatest, at least first. */
	static String newId(Map<String, ?> map, long first) {
		long max = first - 1;
		for (String k : map.keySet()) {
			try {
				max = Math.max(max, Long.parseLong(k));
			} catch (NumberFormatException e) {
				// not a numeric id
			}
		}
		return String.valueOf(max + 1);
	}

	static String now() {
		return LocalDateTime.now(ZONE).format(TIME);
	}

	static LocalDate today() {
		return LocalDate.now(ZONE);
	}

	static long epochMillis() {
		return Instant.now().toEpochMilli();
	}

	/** A path like /img/x.png becomes an absolute URL on this server; other text stays. */
	String url(String path) {
		return path == null ? "" : !path.startsWith("/") ? path : base + path;
	}

	String token() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 32; i++) {
			sb.append(Integer.toHexString(random.nextInt(16)));
		}
		return sb.toString();
	}

	/** Stores uploaded bytes and answers their URL. */
	String store(byte[] bytes) {
		String id = (uploads.size() + 1) + (bytes.length > 1 && (bytes[0] & 0xff) == 0xff ? ".jpg" : ".png");
		uploads.put(id, bytes);
		return base + "/upload/" + id;
	}

	// ---------------------------------------------------------------- a parsed request

	/** Query and form fields (url-encoded or multipart), files of a multipart body. */
	static final class Req {
		final Map<String, String> p = new LinkedHashMap<>();
		final Map<String, byte[]> files = new LinkedHashMap<>();
		final String ip;

		Req(HttpExchange ex) throws IOException {
			ip = ex.getRemoteAddress().getAddress().getHostAddress();
			form(ex.getRequestURI().getRawQuery(), p);
			byte[] body = ex.getRequestBody().readAllBytes();
			String boundary = null;
			// loopj sends its client-wide form content type beside a multipart entity's own
			List<String> types = ex.getRequestHeaders().get("Content-Type");
			for (String t : types == null ? List.<String>of() : types) {
				int i = t.indexOf("boundary=");
				if (t.toLowerCase().startsWith("multipart/form-data") && i >= 0) {
					boundary = t.substring(i + 9).replace("\"", "").split(";")[0].trim();
				}
			}
			String head = new String(body, 0, Math.min(body.length, 200), StandardCharsets.ISO_8859_1);
			if (boundary == null && head.startsWith("--") && head.contains("\r\n")) {
				boundary = head.substring(2, head.indexOf("\r\n")); // a multipart body under a form content type
			}
			if (boundary != null) {
				multipart(body, boundary);
			} else if (body.length > 0) {
				form(new String(body, StandardCharsets.ISO_8859_1), p);
			}
		}

		/** The field, "" when absent. */
		String get(String key) {
			String v = p.get(key);
			return v == null ? "" : v.trim();
		}

		boolean has(String key) {
			return !get(key).isEmpty();
		}

		private static void form(String raw, Map<String, String> into) {
			if (raw == null || raw.isEmpty()) {
				return;
			}
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (!pair.isEmpty()) {
					into.putIfAbsent(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
				}
			}
		}

		/** %XX and + decoding as UTF-8; raw bytes (read by the JDK as ISO-8859-1 chars) are kept as bytes. */
		private static String decode(String s) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				if (c == '+') {
					out.write(' ');
				} else if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0
						&& Character.digit(s.charAt(i + 2), 16) >= 0) {
					out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
					i += 2;
				} else if (c < 0x100) {
					out.write(c);
				} else {
					out.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
				}
			}
			return out.toString(StandardCharsets.UTF_8);
		}

		private void multipart(byte[] body, String boundary) {
			byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
			int at = indexOf(body, delim, 0);
			while (at >= 0) {
				int start = at + delim.length;
				if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
					break; // the closing delimiter
				}
				int next = indexOf(body, delim, start);
				if (next < 0) {
					break;
				}
				int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
				if (headEnd > 0 && headEnd < next) {
					String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
					int end = next - 2; // the CRLF before the next delimiter
					byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
					String name = attr(head, "name");
					if (name != null) {
						if (attr(head, "filename") != null) {
							files.put(name, content);
						} else {
							p.putIfAbsent(name, new String(content, StandardCharsets.UTF_8));
						}
					}
				}
				at = next;
			}
		}

		private static String attr(String head, String name) {
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
			return m.find() ? m.group(1) : null;
		}

		private static int indexOf(byte[] data, byte[] pattern, int from) {
			outer:
			for (int i = from; i <= data.length - pattern.length; i++) {
				for (int j = 0; j < pattern.length; j++) {
					if (data[i + j] != pattern[j]) {
						continue outer;
					}
				}
				return i;
			}
			return -1;
		}
	}

	// ---------------------------------------------------------------- seed file

	/** Reads seed.json into the state. */
	static final class Seed {
		private final StandInServer s;

		Seed(StandInServer s) {
			this.s = s;
		}

		void load(JSONObject seed) throws Exception {
			JSONObject cats = seed.getJSONObject("categories");
			for (Iterator<String> it = cats.keys(); it.hasNext();) {
				String k = it.next();
				s.categories.put(k, cats.getString(k));
			}
			strings(seed.getJSONArray("age_types"), s.ageTypes);
			strings(seed.getJSONArray("teach_modes"), s.teachModes);
			s.pay.putAll(flat(seed.getJSONObject("pay")));
			JSONObject pages = seed.getJSONObject("pages");
			for (Iterator<String> it = pages.keys(); it.hasNext();) {
				String k = it.next();
				s.pages.put(k, flat(pages.getJSONObject(k)));
			}
			for (JSONObject b : objects(seed, "banners")) {
				Map<String, String> m = flat(b);
				m.put("img_url", s.url(m.remove("img")));
				m.put("href", s.url("/page/" + m.remove("page")));
				s.banners.add(m);
			}
			for (JSONObject p : objects(seed, "places")) {
				s.places.add(flat(p));
			}
			for (JSONObject t : objects(seed, "teachers")) {
				Map<String, String> m = flat(t);
				String avatar = s.url(m.remove("avatar"));
				m.put("avatar_small", avatar);
				m.put("avatar_medium", avatar);
				m.put("avatar_large", avatar);
				s.teachers.put(m.get("teacher_id"), m);
				media(t, "teacher", m.get("teacher_id"));
			}
			for (JSONObject c : objects(seed, "courses")) {
				Map<String, String> m = flat(c);
				m.put("start_date", today().plusDays(Long.parseLong(m.remove("start_days"))).format(DAY));
				Map<String, String> place = place(m.remove("place"));
				m.put("province", place.get("province"));
				m.put("city", place.get("city"));
				m.put("zone", place.get("district"));
				m.put("street", place.get("business"));
				m.put("address", place.get("name"));
				m.put("full_address", place.get("city") + place.get("district") + place.get("name"));
				m.put("lat", place.get("lat"));
				m.put("lng", place.get("lng"));
				s.courses.put(m.get("course_id"), m);
				media(c, "course", m.get("course_id"));
			}
			for (JSONObject a : objects(seed, "accounts")) {
				Map<String, String> m = Api.newAccount(s, a.getString("login_name"), a.optString("password"), "127.0.0.1");
				m.putAll(flat(a));
				m.put("mobile_no", m.get("login_name"));
				String avatar = s.url(m.remove("avatar"));
				m.put("avatar_small", avatar);
				m.put("avatar_medium", avatar);
				m.put("avatar_large", avatar);
				s.accounts.put(m.get("user_id"), m);
				for (JSONObject c : objects(a, "children")) {
					Map<String, String> child = flat(c);
					String img = s.url(child.remove("avatar"));
					child.put("avatar_small", img);
					child.put("avatar_medium", img);
					child.put("avatar_large", img);
					child.put("parent_id", m.get("user_id"));
					child.putIfAbsent("city", m.get("city"));
					child.putIfAbsent("is_default", "0");
					child.put("create_time", m.get("register_time"));
					child.put("modify_time", m.get("register_time"));
					s.children.put(child.get("child_id"), child);
				}
				for (JSONObject ad : objects(a, "addresses")) {
					Map<String, String> address = Api.address(s, flat(ad), m.get("user_id"));
					address.put("create_time", m.get("register_time"));
					address.put("modify_time", m.get("register_time"));
					s.addresses.put(address.get("address_id"), address);
				}
				for (Object teacher : list(a, "collect")) {
					String id = newId(s.collections, 1);
					s.collections.put(id, rec("collect_id", id, "user_id", m.get("user_id"), "teacher_id",
							teacher.toString(), "create_time", m.get("register_time")));
				}
			}
			for (JSONObject o : objects(seed, "orders")) {
				Map<String, String> m = flat(o);
				String bought = LocalDateTime.now(ZONE).minusDays(Long.parseLong(m.remove("days_ago"))).format(TIME);
				Map<String, String> order = Api.newOrder(s, s.accounts.get(m.get("user_id")),
						s.children.get(m.get("child_id")), s.courses.get(m.get("course_id")), 1, m.get("payment_method"),
						m.get("is_deposit"), m.get("orders_id"), bought, "127.0.0.1");
				if (m.get("orders_status").equals("2")) {
					s.markPaid(order.get("orders_id"));
					for (Map<String, String> b : s.bills.values()) {
						if (b.get("orders_id").equals(order.get("orders_id"))) {
							b.put("process_time", bought);
							b.put("finish_time", bought);
						}
					}
					order.put("orders_date_finished", bought);
				}
				order.put("orders_status", m.get("orders_status"));
				order.put("last_modified", bought);
			}
			for (JSONObject a : objects(seed, "appraisals")) {
				Map<String, String> m = flat(a);
				Map<String, String> order = s.orders.get(m.get("orders_id"));
				String syllabus = Api.lessonId(order.get("orders_id"), Integer.parseInt(m.remove("lesson")));
				LocalDateTime added = LocalDateTime.now(ZONE).minusDays(Long.parseLong(m.remove("days_ago")));
				Map<String, String> ap = Api.newAppraisal(s, order, s.lessons.get(syllabus), m.get("content"), m.get("score"),
						m.get("score"), m.get("score"), m.get("score"), m.getOrDefault("anonymous_enable", "0"), "");
				ap.put("date_added", added.format(TIME));
				if (!m.getOrDefault("reply", "").isEmpty()) {
					ap.put("reply_id", ap.get("appraise_id"));
					ap.put("reply_content", m.get("reply"));
					ap.put("reply_date", added.plusDays(1).format(TIME));
				}
			}
		}

		/** Photos (and videos) listed in a teacher or course object. */
		private void media(JSONObject owner, String type, String ownerId) throws Exception {
			for (JSONObject p : objects(owner, "photos")) {
				String id = newId(s.photos, 1);
				s.photos.put(id, rec("image_id", id, "name", p.getString("name"), "image_url", s.url(p.getString("img")),
						"owner_id", ownerId, "owner_type", type, "belong_id", ownerId, "description",
						p.optString("description"), "create_time", now(), "status", "1"));
			}
			for (JSONObject v : objects(owner, "videos")) {
				String id = newId(s.videos, 1);
				s.videos.put(id, rec("video_id", id, "name", v.getString("name"), "video_url", s.url("/video/" + id),
						"owner_id", ownerId, "owner_type", type, "belong_id", ownerId, "description",
						v.optString("description"), "create_time", now(), "status", "1"));
			}
		}

		private Map<String, String> place(String uid) {
			for (Map<String, String> p : s.places) {
				if (p.get("uid").equals(uid)) {
					return p;
				}
			}
			throw new IllegalArgumentException("no place " + uid);
		}

		/** The plain (not object, not array) values of an object, as Strings. */
		static Map<String, String> flat(JSONObject o) {
			Map<String, String> m = new LinkedHashMap<>();
			for (Iterator<String> it = o.keys(); it.hasNext();) {
				String k = it.next();
				Object v = o.opt(k);
				if (!(v instanceof JSONObject) && !(v instanceof JSONArray)) {
					m.put(k, v == null || v == JSONObject.NULL ? "" : String.valueOf(v));
				}
			}
			return m;
		}

		private static List<JSONObject> objects(JSONObject o, String key) throws Exception {
			List<JSONObject> l = new ArrayList<>();
			for (Object v : list(o, key)) {
				l.add((JSONObject) v);
			}
			return l;
		}

		private static List<Object> list(JSONObject o, String key) throws Exception {
			List<Object> l = new ArrayList<>();
			JSONArray a = o.optJSONArray(key);
			for (int i = 0; a != null && i < a.length(); i++) {
				l.add(a.get(i));
			}
			return l;
		}

		private static void strings(JSONArray a, List<String> into) throws Exception {
			for (int i = 0; i < a.length(); i++) {
				into.add(a.getString(i));
			}
		}
	}
}
