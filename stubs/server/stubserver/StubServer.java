// Stand-in for the backend server that the app talks to, which cannot be had: a small working replacement, run by tests and by the README.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import stubserver.Records.Card;
import stubserver.Records.City;
import stubserver.Records.Driver;
import stubserver.Records.Evaluation;
import stubserver.Records.Order;
import stubserver.Records.User;

/**
 * Stand-in for the backend that the app talks to, which is not available: the city service
 * (cityservice*.example), the service URL it hands out, the update host (updates.example) and the
 * start-image host (api.example). Written from the app's requests and callbacks. It keeps its state
 * in memory, seeded from stubserver/seed.json, and tells requests apart by path. Reach it through
 * the JVM proxy setting (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT) so that the hosts keep
 * the names the code gives them, or directly on 127.0.0.1:PORT.
 *
 * Replies follow the app's decoder: status 200 and one JSON object, JSON integers for statuses,
 * and no quote or backslash inside a text value (incoming text has them replaced).
 *
 * The driver's side of the real system has no app here; POST /stub/order/advance?orderId= moves an
 * order on: waiting (1) to accepted (2) to in service (2 with serviceStartTime) to finished (3).
 * SMS codes are printed on System.out and can be read with {@link #verifyCode(String, String)}.
 */
public final class StubServer implements HttpHandler {

	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	private static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final DateTimeFormatter COMPACT = DateTimeFormatter.ofPattern("yyyyMMdd");
	/** Page sizes of the evaluation and order lists. */
	private static final int EVALUATION_PAGE = 5;
	private static final int ORDER_PAGE = 10;
	/** How fast a driver moves on the map, in metres per second (about 30 km/h). */
	private static final double SPEED = 30000.0 / 3600.0;

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final Random random = new SecureRandom();
	private final Records.Seed seed;
	private final Map<String, Driver> drivers = new LinkedHashMap<String, Driver>();
	private final Map<String, List<Evaluation>> evaluations = new HashMap<String, List<Evaluation>>();
	private final Map<String, Card> cards = new LinkedHashMap<String, Card>();
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	private final Map<String, String> verifyCodes = new HashMap<String, String>();
	/** Feedback, share and call records, each a copy of the form that was posted. */
	private final Map<String, List<Map<String, List<String>>>> records = new HashMap<String, List<Map<String, List<String>>>>();
	private final byte[] apk;
	private final byte[] png;
	private int sequence = 1000;
	private final HttpServer server;
	private final ExecutorService executor;

	private StubServer(int port) throws IOException {
		try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json")) {
			if (in == null) {
				throw new IOException("stubserver/seed.json is not on the classpath");
			}
			seed = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Records.Seed.class);
		}
		for (Driver d : seed.drivers) {
			drivers.put(d.id, d);
			evaluations.put(d.id, new ArrayList<Evaluation>());
		}
		for (Evaluation e : seed.evaluations) {
			evaluations.get(e.driverId).add(e);
		}
		for (Card c : seed.cards) {
			cards.put(c.cardNo, c);
		}
		apk = new byte[seed.version.apkSize];
		new Random(seed.version.versionCode).nextBytes(apk);
		png = solidPng();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		executor = Executors.newFixedThreadPool(4);
		server.setExecutor(executor);
	}

	/** Starts a server with freshly seeded state on the given port (0 picks a free one). */
	public static StubServer start(int port) throws IOException {
		StubServer stub = new StubServer(port);
		stub.server.start();
		return stub;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** The SMS code last sent to the phone for the type (login, user or register), or null. */
	public synchronized String verifyCode(String phone, String type) {
		return verifyCodes.get(phone + "/" + type);
	}

	/** The forms posted to a record path (feedback, share or call record), oldest first. */
	public synchronized List<Map<String, List<String>>> records(String path) {
		return new ArrayList<Map<String, List<String>>>(records.getOrDefault(path, new ArrayList<Map<String, List<String>>>()));
	}

	public static void main(String[] args) throws IOException {
		StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
		System.out.println("StubServer listening on http://127.0.0.1:" + stub.port()
				+ " (run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + stub.port() + ")");
	}

	/** One request: method, path, Host header and the query and form parameters in order. */
	private static final class Request {
		String method;
		String path;
		String host;
		String remote;
		final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
		/** Set-Cookie value for the reply, or null. */
		String cookie;

		/** The first value, or null when it is absent, empty or the text "null". */
		String get(String name) {
			List<String> values = params.get(name);
			String value = values == null ? null : values.get(0);
			return value == null || value.isEmpty() || "null".equals(value) ? null : value;
		}

		List<String> all(String name) {
			List<String> values = params.get(name);
			return values == null ? new ArrayList<String>() : values;
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			Request req = new Request();
			req.method = exchange.getRequestMethod();
			req.path = exchange.getRequestURI().getPath();
			req.host = exchange.getRequestHeaders().getFirst("Host");
			if (req.host == null) {
				req.host = "127.0.0.1:" + port();
			}
			req.remote = exchange.getRemoteAddress().getAddress().getHostAddress();
			parseForm(exchange.getRequestURI().getRawQuery(), req.params);
			parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1), req.params);
			if ("GET".equals(req.method) && req.path.endsWith(".png")) {
				send(exchange, 200, "image/png", png, null);
			} else if ("GET".equals(req.method) && req.path.equals("/client/android/" + seed.version.apkName)) {
				sendApk(exchange);
			} else {
				JsonObject reply;
				synchronized (this) {
					reply = route(req);
				}
				if (reply == null) {
					send(exchange, 404, "application/json;charset=UTF-8",
							fail("unknown path " + req.path).toString().getBytes(StandardCharsets.UTF_8), null);
				} else {
					send(exchange, 200, "application/json;charset=UTF-8",
							gson.toJson(reply).getBytes(StandardCharsets.UTF_8), req.cookie);
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
		} finally {
			exchange.close();
		}
	}

	private JsonObject route(Request req) {
		String path = req.path;
		switch (path) {
		case "/cityservice/url": return cityService(req);
		case "/u/services/init": return cityConfig(req);
		case "/user.login": return login(req);
		case "/u/customer/verifycode": return sendVerifyCode(req);
		case "/u/customer/create": return register(req);
		case "/u/resetpwd/savepwd": return resetPassword(req);
		case "/u/resetpwd/modifypwd": return modifyPassword(req);
		case "/u/customerphone/check": return checkPhone(req);
		case "/u/myaccount/index": return account(req);
		case "/u/nearbydriver/index": return nearbyDrivers(req);
		case "/u/driverevaluation/index": return driverEvaluations(req);
		case "/u/driverevaluation/create": return evaluate(req);
		case "/u/onlineorder/create": return createOrder(req);
		case "/u/customerorder/index": return listOrders(req);
		case "/promotion/customerCode/create": return customerCode(req);
		case "/promotion/validedPromotionCard/index": return validCards(req);
		case "/promotion/bindCardCode/create": return bindCard(req);
		case "/u/feedback/create":
		case "/u/usershare/create":
		case "/u/telephonerecord/create": return record(req);
		case "/client/android/": return version(req);
		case "/startpage": return startImage(req);
		case "/stub/order/advance": return advance(req);
		default:
			break;
		}
		// orderId or driverId as the last path segment
		String last = path.substring(path.lastIndexOf('/') + 1);
		if (path.startsWith("/u/customerorder/detail/")) {
			return orderDetail(req, last);
		} else if (path.startsWith("/u/drivercoordinate/show/")) {
			return driverPosition(req, last);
		} else if (path.startsWith("/u/customerorder/trace/")) {
			return orderTrace(req, last);
		} else if (path.startsWith("/u/customerorder/delete/")) {
			return deleteOrder(req, last);
		}
		return null;
	}

	// ---- city ----

	private JsonObject cityService(Request req) {
		req.cookie = "JSESSIONID=" + token() + "; Path=/";
		City city = city(req.get("cityName"));
		if (city == null) {
			return fail("您所在的城市暂未开通服务");
		}
		JsonObject reply = cityJson(city, req);
		reply.addProperty("serviceUrl", "http://" + req.host);
		return reply;
	}

	private JsonObject cityConfig(Request req) {
		String name = req.get("cityName");
		City city = name == null ? seed.cities.get(0) : city(name);
		return city == null ? fail("该城市暂未开通服务") : cityJson(city, req);
	}

	private City city(String name) {
		for (City c : seed.cities) {
			if (c.cityName.equals(name)) {
				return c;
			}
		}
		return null;
	}

	/** The city's settings plus the asking client's address as ipAddress. */
	private JsonObject cityJson(City city, Request req) {
		JsonObject json = ok();
		for (Map.Entry<String, JsonElement> e : gson.toJsonTree(city).getAsJsonObject().entrySet()) {
			json.add(e.getKey(), e.getValue());
		}
		json.addProperty("ipAddress", req.remote);
		return json;
	}

	// ---- account ----

	private JsonObject sendVerifyCode(Request req) {
		String phone = req.get("phone");
		String type = req.get("type");
		User user = phone == null ? null : userByPhone(phone);
		if ("register".equals(type)) {
			if (phone == null) {
				return fail("请输入手机号");
			}
			if (user != null) {
				return fail("该手机号已注册");
			}
		} else if ("user".equals(type)) {
			if (user == null) {
				return fail("该手机号不存在");
			}
		} else if (!"login".equals(type)) {
			return fail("验证码类型错误");
		}
		String key = (phone == null ? "" : phone) + "/" + type;
		StringBuilder code = new StringBuilder();
		for (int i = 4; i > 0; i--) { // four digits, as the bind-phone screen takes
			code.append(random.nextInt(10));
		}
		verifyCodes.put(key, code.toString());
		System.out.println("[stub sms] " + key + " code " + code);
		JsonObject reply = ok();
		reply.addProperty("userId", user == null ? "" : user.userId);
		// the code goes out by SMS only
		reply.addProperty("verifyCode", "");
		return reply;
	}

	/** True when the code matches the one sent, which is then used up. */
	private boolean takeCode(String phone, String type, String code) {
		String key = phone + "/" + type;
		if (code == null || !code.equals(verifyCodes.get(key))) {
			return false;
		}
		verifyCodes.remove(key);
		return true;
	}

	private JsonObject register(Request req) {
		String phone = req.get("userPhone");
		String password = req.get("userPassword");
		if (phone == null || password == null) {
			return fail("请输入手机号和密码");
		}
		if (userByPhone(phone) != null) {
			return fail("该手机号已注册");
		}
		if (!takeCode(phone, "register", req.get("verifyCode"))) {
			return fail("验证码错误");
		}
		newUser(req.get("userName"), phone, password, req.get("cityName"));
		return ok("注册成功");
	}

	private JsonObject login(Request req) {
		User user = userByPhone(req.get("loginName"));
		if (user == null || !user.password.equals(req.get("loginPwd"))) {
			JsonObject reply = fail("用户名或密码错误");
			reply.addProperty("verifyCode", "");
			return reply;
		}
		String session = token();
		req.cookie = "JSESSIONID=" + session + "; Path=/";
		City city = city(user.cityName);
		JsonObject reply = cityJson(city == null ? seed.cities.get(0) : city, req);
		for (Map.Entry<String, JsonElement> e : gson.toJsonTree(user).getAsJsonObject().entrySet()) {
			reply.add(e.getKey(), e.getValue());
		}
		reply.addProperty("sessionId", session);
		reply.addProperty("sessionTimeout", "1800");
		reply.addProperty("verifyCode", "");
		return reply;
	}

	private JsonObject resetPassword(Request req) {
		User user = user(req.get("userId"));
		String password = req.get("password");
		if (user == null) {
			return fail("用户不存在");
		}
		if (password == null) {
			return fail("请输入新密码");
		}
		if (!takeCode(user.userPhone, "user", req.get("verifyCode"))) {
			return fail("验证码错误");
		}
		user.password = password;
		return ok("密码已重置");
	}

	private JsonObject modifyPassword(Request req) {
		User user = user(req.get("userId"));
		String password = req.get("newPassword");
		if (user == null) {
			return fail("用户不存在");
		}
		if (!user.password.equals(req.get("oldPassword"))) {
			return fail("原密码错误");
		}
		if (password == null) {
			return fail("请输入新密码");
		}
		user.password = password;
		return ok("密码修改成功");
	}

	private JsonObject checkPhone(Request req) {
		User user = userByPhone(req.get("phone"));
		JsonObject reply = ok();
		reply.addProperty("userId", user == null ? "" : user.userId);
		return reply;
	}

	private JsonObject account(Request req) {
		User user = user(req.get("userId"));
		if (user == null) {
			return fail("用户不存在");
		}
		JsonObject reply = gson.toJsonTree(user).getAsJsonObject();
		reply.addProperty("result", true);
		return reply;
	}

	private User user(String userId) {
		return userId == null ? null : users.get(userId);
	}

	private User userByPhone(String phone) {
		for (User u : users.values()) {
			if (u.userPhone.equals(phone)) {
				return u;
			}
		}
		return null;
	}

	private User newUser(String name, String phone, String password, String cityName) {
		int n = ++sequence;
		User user = new User();
		user.userId = "u" + n;
		user.customerId = "c" + n;
		user.userNo = "KH" + n;
		user.userName = name == null ? phone : name;
		user.userPhone = phone;
		user.password = password;
		user.cityName = cityName;
		user.createTime = LocalDateTime.now().format(SECOND);
		users.put(user.userId, user);
		return user;
	}

	// ---- drivers ----

	private JsonObject nearbyDrivers(Request req) {
		double[] here = point(req.get("lat"), req.get("lng"));
		String cityName = req.get("cityName");
		if (here == null) {
			return fail("无法获取您的位置");
		}
		if (cityName != null && city(cityName) == null) {
			return fail("该城市暂未开通服务");
		}
		List<Driver> near = new ArrayList<Driver>();
		for (Driver d : drivers.values()) {
			if (meters(here, new double[] { d.lat, d.lng }) <= seed.nearbyRadiusKm * 1000) {
				near.add(d);
			}
		}
		// free drivers first, nearest first within each status
		near.sort(Comparator.comparingInt((Driver d) -> d.workStatus)
				.thenComparingDouble(d -> meters(here, new double[] { d.lat, d.lng })));
		JsonArray list = new JsonArray();
		for (Driver d : near) {
			JsonObject json = gson.toJsonTree(d).getAsJsonObject();
			json.addProperty("distance", String.format(Locale.ROOT, "%.2f", meters(here, new double[] { d.lat, d.lng }) / 1000));
			json.addProperty("evaluationTimes", evaluations.get(d.id).size());
			list.add(json);
		}
		JsonObject reply = ok();
		reply.add("driverInfos", list);
		return reply;
	}

	private JsonObject driverEvaluations(Request req) {
		List<Evaluation> all = evaluations.get(String.valueOf(req.get("driverId")));
		JsonObject reply = all == null ? fail("司机不存在") : ok();
		List<Evaluation> list = all == null ? new ArrayList<Evaluation>() : all;
		int page = Math.max(1, integer(req.get("pageNo"), 1));
		int from = Math.min(list.size(), (page - 1) * EVALUATION_PAGE);
		int to = Math.min(list.size(), from + EVALUATION_PAGE);
		reply.add("driverEvaluationInfo", gson.toJsonTree(list.subList(from, to)));
		reply.addProperty("pageNo", page);
		reply.addProperty("more", to < list.size());
		return reply;
	}

	private JsonObject evaluate(Request req) {
		Order order = orders.get(String.valueOf(req.get("orderId")));
		int level = integer(req.get("evaluateLevel"), 0);
		if (order == null || order.deleted || !mine(order, req)) {
			return fail("订单不存在");
		}
		if (order.status != 3) {
			return fail("订单未完成，不能评价");
		}
		if (order.isEvaluated == 1) {
			return fail("该订单已评价");
		}
		if (level < 1 || level > 5) {
			return fail("请选择评价等级");
		}
		Evaluation e = new Evaluation();
		e.id = "e" + (++sequence);
		e.driverId = order.driverId;
		e.orderId = order.orderId;
		e.evaluateLevel = level;
		e.evaluateContent = req.get("evaluateContent") == null ? "" : req.get("evaluateContent");
		e.evaluatorPhone = req.get("evaluatorPhone") == null ? order.userPhone : req.get("evaluatorPhone");
		e.evaluateTime = LocalDateTime.now().format(MINUTE);
		evaluations.get(order.driverId).add(0, e);
		order.isEvaluated = 1;
		order.evaluateContent = e.evaluateContent;
		return ok("评价成功");
	}

	// ---- orders ----

	private JsonObject createOrder(Request req) {
		String userId = req.get("userId");
		String phone = req.get("userPhone");
		User user = userId != null ? users.get(userId) : phone != null ? userByPhone(phone) : null;
		if (userId != null && user == null) {
			return fail("用户不存在");
		}
		if (user == null && phone == null) {
			return fail("请输入使用人电话");
		}
		String cardId = req.get("cardId");
		Card card = null;
		if (cardId != null) {
			card = usableCard(cardId, user);
			if (card == null) {
				JsonObject reply = fail("优惠券不可用");
				reply.addProperty("deleteCard", true);
				return reply;
			}
		}
		double[] from = point(req.get("reservedPlaceCoordinate"));
		if (from == null || req.get("reservedPlace") == null) {
			return fail("请选择起点");
		}
		City city = req.get("city") == null ? seed.cities.get(0) : city(req.get("city"));
		if (city == null) {
			return fail("该城市暂未开通服务");
		}
		JsonObject reply = ok("下单成功");
		boolean newUser = user == null;
		if (newUser) {
			String password = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
			user = newUser(req.get("userName"), phone, password, city.cityName);
			reply.addProperty("userId", user.userId);
			reply.addProperty("userPassword", password);
		}
		reply.addProperty("isNewRegister", newUser);
		Order o = new Order();
		int n = ++sequence;
		o.orderId = String.valueOf(n);
		o.orderNo = "DJ" + LocalDate.now().format(COMPACT) + n;
		o.userId = user.userId;
		o.showTime = LocalDateTime.now().format(MINUTE);
		o.reservedTime = text(req.get("reservedTime"), o.showTime);
		o.reservedPlace = req.get("reservedPlace");
		o.reservedPlaceCoordinate = req.get("reservedPlaceCoordinate");
		o.from = from;
		o.targetPlace = text(req.get("targetAddress"), "");
		o.targetAddressCoordinate = text(req.get("targetAddressCoordinate"), "");
		o.to = point(req.get("targetAddressCoordinate"));
		o.userName = text(req.get("userName"), user.userName);
		o.userPhone = text(phone, user.userPhone);
		o.bookingPerson = text(req.get("bookingPerson"), o.userName);
		o.bookingPersonPhone = text(req.get("bookingPersonPhone"), o.userPhone);
		o.mapDeviationLat = (float) city.mapDeviationLat;
		o.mapDeviationLng = (float) city.mapDeviationLng;
		for (String id : req.all("driverId")) {
			if (drivers.containsKey(id)) {
				o.chosenDrivers.add(id);
			}
		}
		if (card != null) {
			card.usedByOrder = o.orderId;
			o.cardId = card.cardId;
			o.cardParValue = card.cardParValue;
		}
		orders.put(o.orderId, o);
		reply.addProperty("orderId", o.orderId);
		return reply;
	}

	private JsonObject listOrders(Request req) {
		User user = user(req.get("userId"));
		List<Order> list = new ArrayList<Order>();
		for (Order o : orders.values()) {
			if (user != null && user.userId.equals(o.userId) && !o.deleted) {
				list.add(0, o);
			}
		}
		int page = Math.max(1, integer(req.get("pageNo"), 1));
		int from = Math.min(list.size(), (page - 1) * ORDER_PAGE);
		int to = Math.min(list.size(), from + ORDER_PAGE);
		JsonObject reply = user == null ? fail("用户不存在") : ok();
		reply.add("orderInfos", gson.toJsonTree(list.subList(from, to)));
		reply.addProperty("pageNo", page);
		reply.addProperty("more", to < list.size());
		return reply;
	}

	/** The order named in the path (or by the orderId parameter) if it belongs to the asker. */
	private Order order(Request req, String id) {
		Order o = orders.get(id.isEmpty() ? String.valueOf(req.get("orderId")) : id);
		return o == null || o.deleted || !mine(o, req) ? null : o;
	}

	/** A request without userId (the trace and position polls) is not checked. */
	private static boolean mine(Order o, Request req) {
		return req.get("userId") == null || req.get("userId").equals(o.userId);
	}

	private JsonObject orderDetail(Request req, String id) {
		Order o = order(req, id);
		if (o == null) {
			return fail("订单不存在");
		}
		JsonObject reply = ok();
		reply.add("orderInfo", gson.toJsonTree(o));
		return reply;
	}

	private JsonObject driverPosition(Request req, String driverId) {
		Order o = order(req, "");
		if (o == null) {
			return fail("订单不存在");
		}
		if (o.driverId.isEmpty() || !o.driverId.equals(driverId)) {
			return fail("司机尚未接单");
		}
		Driver d = drivers.get(o.driverId);
		if (o.status == 2 && o.serviceStartTime.isEmpty()) {
			moveDriver(d, o.driverStart, o.from, o.assignMillis);
		}
		JsonObject coordinate = new JsonObject();
		coordinate.addProperty("lat", round(d.lat));
		coordinate.addProperty("lng", round(d.lng));
		JsonObject reply = ok();
		reply.add("coordinate", coordinate);
		reply.addProperty("orderStatus", o.status);
		reply.addProperty("serviceStartTime", o.serviceStartTime);
		return reply;
	}

	private JsonObject orderTrace(Request req, String id) {
		Order o = order(req, id);
		if (o == null) {
			return fail("订单不存在");
		}
		if (o.status == 2 && !o.serviceStartTime.isEmpty()) {
			Driver d = drivers.get(o.driverId);
			moveDriver(d, o.from, destination(o), o.startMillis);
			double[] last = o.trace.get(o.trace.size() - 1);
			if (last[0] != d.lat || last[1] != d.lng) {
				o.trace.add(new double[] { d.lat, d.lng });
			}
		}
		JsonArray coordinates = new JsonArray();
		for (double[] p : o.trace) {
			coordinates.add(String.format(Locale.ROOT, "%.6f,%.6f", p[0], p[1]));
		}
		JsonObject reply = ok();
		reply.add("coordinates", coordinates);
		reply.addProperty("orderStatus", o.status);
		return reply;
	}

	private JsonObject deleteOrder(Request req, String id) {
		Order o = order(req, id);
		if (o == null) {
			return fail("订单不存在");
		}
		if (o.status != 3 && o.status != 4) {
			return fail("订单未完成，不能删除");
		}
		o.deleted = true;
		return ok("删除成功");
	}

	/**
	 * What the driver's side does: accept (a chosen free driver, else the nearest free one), start
	 * the service at the pickup, finish at the destination with the fare.
	 */
	private JsonObject advance(Request req) {
		Order o = orders.get(String.valueOf(req.get("orderId")));
		if (o == null) {
			return fail("订单不存在");
		}
		long now = System.currentTimeMillis();
		if (o.status == 1) {
			// the first free one of the chosen drivers, or the nearest free driver if none was chosen
			Driver d = null;
			for (String id : o.chosenDrivers) {
				if (d == null && drivers.get(id).workStatus == 0) {
					d = drivers.get(id);
				}
			}
			for (Driver free : drivers.values()) {
				if (o.chosenDrivers.isEmpty() && free.workStatus == 0 && (d == null
						|| meters(o.from, new double[] { free.lat, free.lng }) < meters(o.from, new double[] { d.lat, d.lng }))) {
					d = free;
				}
			}
			if (d == null) {
				return fail("暂无空闲司机");
			}
			d.workStatus = 1;
			o.status = 2;
			o.driverId = d.id;
			o.driverNo = d.driverNo;
			o.driverName = d.name;
			o.driverPhone = d.driverPhone;
			o.photoURI = d.photoURI;
			o.driverLevel = d.level;
			o.drivingTimes = d.drivingTimes;
			o.driverStart = new double[] { d.lat, d.lng };
			o.assignMillis = now;
			o.assignTime = LocalDateTime.now().format(SECOND);
		} else if (o.status == 2 && o.serviceStartTime.isEmpty()) {
			Driver d = drivers.get(o.driverId);
			d.lat = o.from[0];
			d.lng = o.from[1];
			o.startMillis = now;
			o.arriveTime = LocalDateTime.now().format(SECOND);
			o.serviceStartTime = o.arriveTime;
			o.waitTime = (int) ((now - o.assignMillis) / 60000);
			o.trace.add(o.from.clone());
		} else if (o.status == 2) {
			Driver d = drivers.get(o.driverId);
			double[] to = destination(o);
			double[] last = o.trace.get(o.trace.size() - 1);
			for (int i = 1; i <= 5; i++) {
				o.trace.add(new double[] { last[0] + (to[0] - last[0]) * i / 5, last[1] + (to[1] - last[1]) * i / 5 });
			}
			double km = 0;
			for (int i = 1; i < o.trace.size(); i++) {
				km += meters(o.trace.get(i - 1), o.trace.get(i)) / 1000;
			}
			o.status = 3;
			o.serviceEndTime = LocalDateTime.now().format(SECOND);
			o.kilometer = Math.round(km * 10) / 10f;
			o.usedTime = (int) Math.max(1, Math.ceil((now - o.startMillis) / 60000.0));
			o.serviceMoney = String.format(Locale.ROOT, "%.0f", Math.max(0, fare(km) - o.cardParValue));
			d.lat = to[0];
			d.lng = to[1];
			d.workStatus = 0;
			d.drivingTimes++;
		} else {
			return fail("订单已结束");
		}
		JsonObject reply = ok();
		reply.add("orderInfo", gson.toJsonTree(o));
		return reply;
	}

	/** The destination, or a point about 2 km north-east of the pickup when none was given. */
	private static double[] destination(Order o) {
		return o.to != null ? o.to : new double[] { o.from[0] + 0.012, o.from[1] + 0.015 };
	}

	/** Puts the driver where it is now on the straight way from a to b, started at the given time. */
	private static void moveDriver(Driver d, double[] a, double[] b, long since) {
		double length = meters(a, b);
		double part = length == 0 ? 1 : Math.min(1, (System.currentTimeMillis() - since) / 1000.0 * SPEED / length);
		d.lat = round(a[0] + (b[0] - a[0]) * part);
		d.lng = round(a[1] + (b[1] - a[1]) * part);
	}

	private double fare(double km) {
		Records.Tariff t = seed.tariff;
		return t.startPrice + (km <= t.startKm ? 0 : Math.ceil((km - t.startKm) / t.stepKm) * t.stepPrice);
	}

	// ---- coupons ----

	private Card usableCard(String cardId, User user) {
		for (Card c : cards.values()) {
			if (c.cardId.equals(cardId) && user != null && user.userPhone.equals(c.boundPhone)
					&& c.usedByOrder == null && !LocalDate.parse(c.invalidTime, DAY).isBefore(LocalDate.now())) {
				return c;
			}
		}
		return null;
	}

	private JsonObject customerCode(Request req) {
		User user = user(req.get("customerId"));
		if (user == null) {
			return fail("用户不存在");
		}
		if (user.promotionCode.isEmpty()) {
			user.promotionCode = "TJ" + user.userId.substring(1) + token().substring(0, 4).toUpperCase(Locale.ROOT);
			user.cardValue = seed.promotionCardValue;
		}
		JsonObject reply = ok();
		reply.addProperty("promotionCode", user.promotionCode);
		reply.addProperty("cardValue", user.cardValue);
		return reply;
	}

	private JsonObject validCards(Request req) {
		User user = user(req.get("customerId"));
		if (user == null) {
			return fail("用户不存在");
		}
		List<Card> valid = new ArrayList<Card>();
		for (Card c : cards.values()) {
			if (usableCard(c.cardId, user) != null) {
				valid.add(c);
			}
		}
		if (valid.isEmpty()) {
			return fail("您暂无可用的优惠券");
		}
		valid.sort(Comparator.comparing((Card c) -> c.invalidTime));
		JsonObject reply = ok();
		reply.add("cardList", gson.toJsonTree(valid));
		return reply;
	}

	private JsonObject bindCard(Request req) {
		Card card = cards.get(String.valueOf(req.get("cardCode")));
		String phone = req.get("userPhone");
		if (card == null) {
			return fail("优惠券号码无效");
		}
		if (phone == null) {
			return fail("请录入绑定的手机号");
		}
		if (card.boundPhone != null) {
			return fail("该优惠券已被绑定");
		}
		if (LocalDate.parse(card.invalidTime, DAY).isBefore(LocalDate.now())) {
			return fail("该优惠券已过期");
		}
		card.boundPhone = phone;
		return ok("绑定成功");
	}

	// ---- other ----

	private JsonObject record(Request req) {
		records.computeIfAbsent(req.path, k -> new ArrayList<Map<String, List<String>>>())
				.add(new LinkedHashMap<String, List<String>>(req.params));
		return ok("提交成功");
	}

	private JsonObject version(Request req) {
		JsonObject reply = new JsonObject();
		reply.addProperty("url", "http://" + req.host + "/client/android/" + seed.version.apkName);
		reply.addProperty("versionCode", seed.version.versionCode);
		reply.addProperty("forceUpgrade", seed.version.forceUpgrade);
		return reply;
	}

	private JsonObject startImage(Request req) {
		LocalDate today = LocalDate.now();
		JsonObject reply = new JsonObject();
		reply.addProperty("imgUrl", "http://" + req.host + "/startpage/" + seed.startImage.name);
		reply.addProperty("startDate", today.minusDays(seed.startImage.daysBefore).format(DAY));
		reply.addProperty("endDate", today.plusDays(seed.startImage.daysAfter).format(DAY));
		return reply;
	}

	/** The APK, or with "Range: bytes=N-" its rest from N as 206. */
	private void sendApk(HttpExchange exchange) throws IOException {
		String range = exchange.getRequestHeaders().getFirst("Range");
		int start = 0;
		if (range != null && range.matches("bytes=\\d+-\\d*")) {
			start = Integer.parseInt(range.substring(6, range.indexOf('-')));
		}
		if (start >= apk.length && start > 0) {
			exchange.getResponseHeaders().set("Content-Range", "bytes */" + apk.length);
			send(exchange, 416, "application/octet-stream", new byte[0], null);
			return;
		}
		byte[] body = java.util.Arrays.copyOfRange(apk, start, apk.length);
		if (start > 0) {
			exchange.getResponseHeaders().set("Content-Range",
					"bytes " + start + "-" + (apk.length - 1) + "/" + apk.length);
		}
		exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
		send(exchange, start > 0 ? 206 : 200, "application/vnd.android.package-archive", body, null);
	}

	// ---- helpers ----

	private static JsonObject ok() {
		JsonObject json = new JsonObject();
		json.addProperty("result", true);
		return json;
	}

	private static JsonObject ok(String msg) {
		JsonObject json = ok();
		json.addProperty("msg", msg);
		return json;
	}

	private static JsonObject fail(String msg) {
		JsonObject json = new JsonObject();
		json.addProperty("result", false);
		json.addProperty("msg", msg);
		return json;
	}

	private static String text(String value, String otherwise) {
		return value == null ? otherwise : value;
	}

	private static int integer(String value, int otherwise) {
		try {
			return value == null ? otherwise : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/** "lat,lng" as {lat, lng}, or null. */
	private static double[] point(String latLng) {
		String[] parts = latLng == null ? new String[0] : latLng.split(",");
		return parts.length == 2 ? point(parts[0], parts[1]) : null;
	}

	private static double[] point(String lat, String lng) {
		try {
			return new double[] { Double.parseDouble(lat.trim()), Double.parseDouble(lng.trim()) };
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static double round(double degrees) {
		return Math.round(degrees * 1e6) / 1e6;
	}

	/** Great-circle distance in metres. */
	private static double meters(double[] a, double[] b) {
		double dLat = Math.toRadians(b[0] - a[0]);
		double dLng = Math.toRadians(b[1] - a[1]);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	private String token() {
		return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
	}

	/**
	 * Adds the pairs of a query or form body, given as ISO-8859-1 text (one character per byte).
	 * Raw UTF-8 bytes and percent-escapes are both decoded as UTF-8. Quotes and backslashes are
	 * replaced, as the app cannot read them back.
	 */
	private static void parseForm(String form, Map<String, List<String>> params) {
		if (form == null || form.isEmpty()) {
			return;
		}
		String text = new String(form.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = decode(eq < 0 ? pair : pair.substring(0, eq));
			String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
			params.computeIfAbsent(key, k -> new ArrayList<String>())
					.add(value.replace('"', '\u201d').replace('\\', '\uff3c'));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body, String cookie) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		if (cookie != null) {
			exchange.getResponseHeaders().add("Set-Cookie", cookie);
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** A small solid-colour PNG, for the start image and the driver photos. */
	private static byte[] solidPng() {
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 48; x++) {
			for (int y = 0; y < 48; y++) {
				image.setRGB(x, y, new Color(0x2a, 0x7a, 0xc8).getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}
}
