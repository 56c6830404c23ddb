// Stand-in for the app's backend (http://<any host>/wash/index.php/<path> and /wash/upload/<file>), which can't be
// had here. A small in-memory server: it answers every path the app posts to with {"code":1|0,"message":..,"data":..}
// in the field names of the app's data classes, computed from the state it keeps (customers, SMS codes, addresses,
// orders, red packets, uploads), seeded from wash-backend-seed.json. start() binds a free loopback port and points
// http.proxyHost/http.proxyPort at it, so the app's URLs reach it unchanged. Nothing is sent or stored anywhere:
// the SMS code is printed.
//
// Order stages (status.status, is_created). advance(id) is the shop's side and moves an order on:
//   0 待取件, is_created 0  booked with appointment/create
//   0 待取件, is_created 1  advance: picked up; salesman, product lines, price and wash type set; the customer confirms
//                          (order/confirm)
//   1 已确认                 order/confirm
//   2 清洗中                 advance: at the shop (shop, washing_time, shop_bak)
//   3 送件中                 advance: on the way back (sending_time, shop_bak2, photos); payable now
//   4 已付款                 order/selectPayUnline (cash to the courier) or order/paybybalance
//   5 已完成                 advance from 3 or 4 (finished_time)
// order/list status "1" lists the orders before 5, "2" the finished ones.
package net.it577.wash.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class WashServer {
	private static final String[] STAGES = { "待取件", "已确认", "清洗中", "送件中", "已付款", "已完成" };
	private static final int PAGE_SIZE = 5;

	public static class Customer {
		public int id;
		public String username, mobile, auth_token, balance;
	}

	public static class Address {
		public String id, realname, mobile, address, city_id, region_id, cityname, regionname;
		public int is_default, uid;
	}

	public static class Packet {
		public String id, name, start_time, end_time;
		public int money, status, uid;
	}

	public static class Paper {
		public String id, name, money, create_time, close_time;
	}

	public static class Status {
		public int status;
		public String name;
	}

	public static class Order {
		public String id, sn, num = "0", create_time, confirm_time, washing_time, sending_time, finished_time, typeInfo,
				shop_bak, shop_bak2, plus_money = "0", minus_money = "0", pay_type;
		public Float price = 0f, pay_balance = 0f, pay_online = 0f;
		public int customer_id, wash_type, is_created, has_problem;
		public Status status = new Status();
		public Map<String, String> salesman = Map.of("name", "", "mobile", ""), shop = Map.of("shopname", "");
		public Paper paper = new Paper();
		public List<Map<String, String>> images = new ArrayList<>(), orderProduct = new ArrayList<>();
		public Map<String, String> appointment;
	}

	/** One multipart request: string fields, and per file field its file name and bytes. */
	public static class Upload {
		public final Map<String, String> fields = new LinkedHashMap<>(), fileNames = new LinkedHashMap<>();
		public final Map<String, byte[]> files = new LinkedHashMap<>();
	}

	private final Gson gson = new Gson();
	private final HttpServer server;
	private final JsonObject seed;
	private final List<Paper> listed;
	private final List<Customer> customers;
	private final List<Address> addresses;
	private final List<Packet> packets;
	private final List<Order> orders = new ArrayList<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Set<String> claimed = new HashSet<>();
	private final Map<String, byte[]> uploads = new HashMap<>();
	private final Random random = new Random();
	private final byte[] placeholder;
	private Upload lastUpload;
	private int nextId = 100;

	private WashServer() throws IOException {
		seed = JsonParser.parseReader(new InputStreamReader(resource("wash-backend-seed.json"), UTF_8)).getAsJsonObject();
		listed = list(seed.get("papers"), new TypeToken<List<Paper>>() {});
		customers = list(seed.get("customers"), new TypeToken<List<Customer>>() {});
		addresses = list(seed.get("addresses"), new TypeToken<List<Address>>() {});
		packets = list(seed.get("packets"), new TypeToken<List<Packet>>() {});
		for (Address a : addresses) {
			names(a);
		}
		try (InputStream in = resource("wash-placeholder.png")) {
			placeholder = in.readAllBytes();
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/wash/", this::handle);
		server.start();
	}

	public static WashServer start() {
		try {
			WashServer s = new WashServer();
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(s.server.getAddress().getPort()));
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	// ---- the shop's side and what tests read

	/** Moves an order to its next stage as the shop would (see the stages above). */
	public synchronized void advance(String orderId) {
		Order o = order(orderId);
		int s = o.status.status;
		if (s == 0 && o.is_created == 0) {
			o.is_created = 1;
			o.salesman = Map.of("name", "李师傅", "mobile", "13900000001");
			o.orderProduct.add(Map.of("name", "衬衫", "num", "2"));
			o.orderProduct.add(Map.of("name", "西服", "num", "1"));
			o.num = "3";
			o.price = 65f;
			o.wash_type = 1;
			o.typeInfo = "按件洗";
		} else if (s == 1) {
			stage(o, 2);
			o.shop = Map.of("shopname", "静安店 王店长");
			o.washing_time = now();
			o.shop_bak = "衣物已入店清洗,衬衫领口有轻微黄渍";
		} else if (s == 2) {
			stage(o, 3);
			o.sending_time = now();
			o.shop_bak2 = "已洗净熨烫,李师傅正在送回";
			o.images.add(Map.of("image", "order" + o.id + "_1.png"));
			o.images.add(Map.of("image", "order" + o.id + "_2.png"));
		} else if (s == 3 || s == 4) {
			stage(o, 5);
			o.finished_time = now();
		} else {
			throw new IllegalStateException("order " + orderId + " waits for the customer or is finished");
		}
	}

	public synchronized String smsCode(String mobile) {
		return codes.get(mobile);
	}

	public synchronized int seedCustomerId() {
		return customers.get(0).id;
	}

	public synchronized Customer customer(int uid) {
		return customer(uid + "");
	}

	public synchronized List<Address> addresses(int uid) {
		List<Address> l = new ArrayList<>();
		for (Address a : addresses) {
			if (a.uid == uid) {
				l.add(a);
			}
		}
		return l;
	}

	/** The customer's orders, newest first. */
	public synchronized List<Order> orders(int uid) {
		List<Order> l = new ArrayList<>();
		for (int i = orders.size() - 1; i >= 0; i--) {
			if (orders.get(i).customer_id == uid) {
				l.add(orders.get(i));
			}
		}
		return l;
	}

	public synchronized List<Packet> packets(int uid) {
		String today = LocalDate.now().toString();
		List<Packet> l = new ArrayList<>();
		for (Packet k : packets) {
			if (k.status == 0 && k.end_time.compareTo(today) < 0) {
				k.status = 2;
			}
			if (k.uid == uid) {
				l.add(k);
			}
		}
		return l;
	}

	public synchronized Upload lastUpload() {
		return lastUpload;
	}

	/** The seed data the answers are read from (ads, appdata, groups, ...): a test may change it, then puts it back. */
	public synchronized JsonObject seed() {
		return seed;
	}

	/** Answers a path as a form post of the given name/value pairs would, e.g. post("appointment/create", "uid", "1", ...). */
	public synchronized String post(String path, String... nameValues) {
		Map<String, String> p = new HashMap<>();
		for (int i = 0; i + 1 < nameValues.length; i += 2) {
			p.put(nameValues[i], nameValues[i + 1]);
		}
		return answer(path, p, null);
	}

	// ---- HTTP

	private void handle(HttpExchange ex) throws IOException {
		byte[] out;
		String type = "application/json; charset=UTF-8";
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			String contentType = ex.getRequestHeaders().getFirst("Content-Type");
			if (path.startsWith("/wash/upload/")) {
				String name = path.substring("/wash/upload/".length());
				synchronized (this) {
					out = uploads.get(name);
				}
				if (out == null) {
					out = placeholder;
					type = "image/png";
				} else {
					type = URLConnection.guessContentTypeFromName(name);
				}
			} else if (!path.startsWith("/wash/index.php/")) {
				out = fail("未知接口").getBytes(UTF_8);
			} else if (contentType != null && contentType.startsWith("multipart/form-data")) {
				Upload u = multipart(contentType, body);
				synchronized (this) {
					out = answer(path.substring("/wash/index.php/".length()), u.fields, u).getBytes(UTF_8);
				}
			} else {
				synchronized (this) {
					out = answer(path.substring("/wash/index.php/".length()), form(new String(body, UTF_8)), null).getBytes(UTF_8);
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			out = fail("服务器错误").getBytes(UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
		ex.sendResponseHeaders(200, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	private String answer(String path, Map<String, String> p, Upload upload) {
		Customer c = customer(p.get("uid"));
		Order o = order(p.get("id"));
		switch (path) {
		case "ad/list":
			return ok("", seed.get("ads"));
		case "Setting/appdata":
			return ok("", seed.get("appdata"));
		case "product/list":
			return ok("", seed.get("groups"));
		case "product/listByCategoryId": {
			JsonElement category = seed.getAsJsonObject("categories").get(p.get("cid") + "");
			if (category == null) {
				return fail("分类不存在");
			}
			JsonArray a = new JsonArray();
			a.add(category);
			return ok("", a);
		}
		case "city/list":
			return ok("", seed.get("cities"));
		case "sms/mobileCode": {
			String mobile = p.get("mobile");
			if (empty(mobile)) {
				return fail("请输入手机号码");
			}
			String code = String.valueOf(1000 + random.nextInt(9000));
			codes.put(mobile, code);
			System.out.println("[WashServer] SMS code for " + mobile + ": " + code);
			return ok("验证码已发送", null);
		}
		case "customer/regist": {
			String mobile = p.get("mobile");
			if (empty(mobile) || !(p.get("code") + "").equals(codes.get(mobile))) {
				return fail("验证码错误");
			}
			for (Customer k : customers) {
				if (mobile.equals(k.mobile)) {
					return ok("登录成功", k);
				}
			}
			Customer k = new Customer();
			k.id = customers.get(customers.size() - 1).id + 1;
			k.username = k.mobile = mobile;
			k.auth_token = Long.toHexString(random.nextLong());
			k.balance = "0.00";
			customers.add(k);
			return ok("登录成功", k);
		}
		case "customer/info":
			return c == null ? fail("用户不存在") : ok("", c);
		case "customer/addresslist":
			return c == null ? fail("用户不存在") : ok("", addresses(c.id));
		case "customer/defaultaddress": {
			List<Address> l = new ArrayList<>();
			for (Address a : c == null ? new ArrayList<Address>() : addresses(c.id)) {
				if (a.is_default == 1) {
					l.add(a);
				}
			}
			return ok("", l);
		}
		case "customer/addresscreate":
		case "customer/addressupdate": {
			Address a = null;
			if (path.endsWith("create")) {
				if (c == null) {
					return fail("用户不存在");
				}
				a = new Address();
				a.id = String.valueOf(nextId++);
				a.uid = c.id;
				addresses.add(a);
			} else {
				for (Address k : addresses) {
					if (k.id.equals(p.get("id"))) {
						a = k;
					}
				}
				if (a == null) {
					return fail("地址不存在");
				}
			}
			a.realname = p.getOrDefault("realname", a.realname);
			a.mobile = p.getOrDefault("mobile", a.mobile);
			a.address = p.getOrDefault("address", a.address);
			a.city_id = p.getOrDefault("city_id", a.city_id);
			a.region_id = p.getOrDefault("region_id", a.region_id);
			a.is_default = "1".equals(p.getOrDefault("is_default", a.is_default + "")) ? 1 : 0;
			names(a);
			for (Address k : addresses) {
				if (a.is_default == 1 && k != a && k.uid == a.uid) {
					k.is_default = 0;
				}
			}
			return ok("保存成功", a);
		}
		case "customer/addressdelete":
			return addresses.removeIf(a -> a.id.equals(p.get("id"))) ? ok("删除成功", null) : fail("地址不存在");
		case "customer/updateheadimage":
			if (upload == null || upload.files.isEmpty()) {
				return fail("没有上传文件");
			}
			lastUpload = upload;
			for (Map.Entry<String, String> f : upload.fileNames.entrySet()) {
				uploads.put(f.getValue(), upload.files.get(f.getKey()));
			}
			return ok("上传成功", upload.fileNames.values().iterator().next());
		case "appointment/create": {
			if (c == null) {
				return fail("请先登录");
			}
			o = new Order();
			o.id = String.valueOf(nextId++);
			o.sn = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + o.id;
			o.customer_id = c.id;
			o.create_time = now();
			o.typeInfo = "上门取件";
			o.appointment = new LinkedHashMap<>(p);
			stage(o, 0);
			orders.add(o);
			return ok("预约成功", o);
		}
		case "order/list": {
			List<Order> l = new ArrayList<>();
			int uid = number(p.get("customer_id"));
			for (Order k : orders(uid)) {
				if ((k.status.status == 5) == "2".equals(p.get("status"))) {
					l.add(k);
				}
			}
			int from = Math.min(l.size(), (Math.max(1, number(p.get("page"))) - 1) * PAGE_SIZE);
			return ok("", l.subList(from, Math.min(l.size(), from + PAGE_SIZE)));
		}
		case "order/info":
			return o == null ? fail("订单不存在") : ok("", o);
		case "order/confirm":
			if (o == null || o.status.status != 0 || o.is_created == 0) {
				return fail("订单当前不能确认");
			}
			stage(o, 1);
			o.confirm_time = now();
			return ok("订单确认成功", o);
		case "order/hasproblem":
			if (o == null) {
				return fail("订单不存在");
			}
			o.has_problem = number(p.get("status"));
			return ok("投诉成功", o);
		case "order/selectPayUnline":
		case "order/paybybalance": {
			if (o == null || c == null || o.customer_id != c.id) {
				return fail("订单不存在");
			}
			if (o.status.status != 3) {
				return fail("订单当前不能付款");
			}
			if (path.endsWith("selectPayUnline")) {
				o.pay_type = "cash";
				stage(o, 4);
				return ok("已选择现金支付", o);
			}
			Packet k = null;
			for (Packet q : packets(c.id)) {
				if (q.id.equals(p.get("p_id"))) {
					k = q;
				}
			}
			if (!empty(p.get("p_id")) && (k == null || k.status != 0)) {
				return fail("红包不可用");
			}
			BigDecimal due = new BigDecimal(o.price.toString()).subtract(new BigDecimal(o.pay_balance.toString()))
					.subtract(new BigDecimal(k == null ? 0 : k.money)).max(BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP);
			BigDecimal balance = new BigDecimal(c.balance);
			if (balance.compareTo(due) < 0) {
				return fail("余额不足");
			}
			c.balance = balance.subtract(due).toPlainString();
			o.pay_balance = new BigDecimal(o.pay_balance.toString()).add(due).floatValue();
			if (k != null) {
				k.status = 1;
				o.paper = paper(k);
				o.minus_money = k.money + "";
			}
			o.pay_type = "balance";
			stage(o, 4);
			return ok("支付成功", o);
		}
		case "papers/list":
			return ok("", listed);
		case "papers/userlist": {
			if (c == null) {
				return fail("用户不存在");
			}
			List<Packet> l = new ArrayList<>();
			for (Packet k : packets(c.id)) {
				// a packet of n yuan serves orders of 10n yuan and more (the app shows 限10n元以上使用)
				if (empty(p.get("order_price")) || k.money * 10 <= Float.parseFloat(p.get("order_price"))) {
					l.add(k);
				}
			}
			return ok("", l);
		}
		case "papers/getrandompaper": {
			if (c == null) {
				return fail("请先登录");
			}
			String today = LocalDate.now().toString();
			if (!claimed.add(c.id + " random " + p.get("type") + " " + today)) {
				return fail("您今天已经领过红包了");
			}
			Packet k = packet(c.id, "2".equals(p.get("type")) ? "分享红包" : "每日红包", 1 + random.nextInt(10),
					LocalDate.now().plusDays(30).toString());
			return ok("恭喜您获得" + k.money + "元红包", paper(k));
		}
		case "papers/getpaper": {
			Paper l = null;
			for (Paper q : listed) {
				if (q.id.equals(p.get("p_id"))) {
					l = q;
				}
			}
			if (c == null || l == null) {
				return fail("红包不存在");
			}
			if (!claimed.add(c.id + " listed " + l.id)) {
				return fail("您已经领取过该红包了");
			}
			return ok("领取成功", paper(packet(c.id, l.name, number(l.money), l.close_time)));
		}
		default:
			return fail("未知接口");
		}
	}

	// ---- helpers

	private Packet packet(int uid, String name, int money, String endTime) {
		Packet k = new Packet();
		k.id = String.valueOf(nextId++);
		k.uid = uid;
		k.name = name;
		k.money = money;
		k.start_time = LocalDate.now().toString();
		k.end_time = endTime;
		packets.add(k);
		return k;
	}

	private static Paper paper(Packet k) {
		Paper p = new Paper();
		p.id = k.id;
		p.name = k.name;
		p.money = k.money + "";
		p.create_time = k.start_time;
		p.close_time = k.end_time;
		return p;
	}

	private void names(Address a) {
		for (JsonElement city : seed.getAsJsonArray("cities")) {
			JsonObject co = city.getAsJsonObject();
			if (co.get("id").getAsString().equals(a.city_id)) {
				a.cityname = co.get("name").getAsString();
				for (JsonElement r : co.getAsJsonArray("child")) {
					if (r.getAsJsonObject().get("id").getAsString().equals(a.region_id)) {
						a.regionname = r.getAsJsonObject().get("name").getAsString();
					}
				}
			}
		}
	}

	private Customer customer(String uid) {
		for (Customer k : customers) {
			if ((k.id + "").equals(uid)) {
				return k;
			}
		}
		return null;
	}

	private Order order(String id) {
		for (Order k : orders) {
			if (k.id.equals(id)) {
				return k;
			}
		}
		return null;
	}

	private static void stage(Order o, int s) {
		o.status = new Status();
		o.status.status = s;
		o.status.name = STAGES[s];
	}

	private String ok(String message, Object data) {
		JsonObject r = new JsonObject();
		r.addProperty("code", 1);
		r.addProperty("message", message);
		r.add("data", gson.toJsonTree(data));
		return gson.toJson(r);
	}

	private String fail(String message) {
		return "{\"code\":0,\"message\":" + gson.toJson(message) + "}";
	}

	private <T> List<T> list(JsonElement json, TypeToken<List<T>> type) {
		return new ArrayList<>(gson.fromJson(json, type.getType()));
	}

	private static InputStream resource(String name) {
		return WashServer.class.getClassLoader().getResourceAsStream(name);
	}

	private static Map<String, String> form(String body) {
		Map<String, String> p = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
			}
		}
		return p;
	}

	private static Upload multipart(String contentType, byte[] body) {
		Upload u = new Upload();
		String s = new String(body, ISO_8859_1);
		String sep = "--" + attr(contentType, "boundary");
		int i = s.indexOf(sep);
		while (i >= 0 && !s.startsWith("--", i + sep.length())) {
			int head = s.indexOf("\r\n\r\n", i);
			int next = s.indexOf("\r\n" + sep, head);
			if (head < 0 || next < 0) {
				break;
			}
			String h = new String(s.substring(i, head).getBytes(ISO_8859_1), UTF_8);
			String name = attr(h, "name"), file = attr(h, "filename");
			byte[] data = Arrays.copyOfRange(body, head + 4, next);
			if (file == null) {
				u.fields.put(name, new String(data, UTF_8));
			} else {
				u.fileNames.put(name, file);
				u.files.put(name, data);
			}
			i = next + 2;
		}
		return u;
	}

	private static String attr(String header, String key) {
		Matcher m = Pattern.compile(";\\s*" + key + "=\"?([^\";\r\n]*)\"?").matcher(header);
		return m.find() ? m.group(1) : null;
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}
}
