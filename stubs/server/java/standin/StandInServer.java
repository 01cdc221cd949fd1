/*
 * Stand-in for the app's server (https://api.app.example), which can't be had here. It answers the
 * paths of ApiService with real rules over the seed data in seed.json, and serves the shop photos
 * of img/. The app reaches it through the JVM's https.proxyHost / https.proxyPort, which point at
 * the loopback port of its proxy: the proxy joins each CONNECT to its TLS server, whose key and
 * certificate are those of the file the JVM trusts (javax.net.ssl.trustStore, made by the build).
 * State lives in memory for as long as it runs.
 *
 * Every answer is the envelope DefaultResponse reads: code 200 and error 0 with the data, or an
 * error with the user's message as data; page "logout" when a path needs a user and the token is
 * unknown. In place of an SMS gateway, login codes are written to the log.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/**
 * Answers the app's JSON calls through a small loopback proxy placed in front of an in-process
 * HTTPS server. The constructor loads seed.json, starts the HTTPS server on a free loopback port,
 * then opens the proxy socket. Its accept loop gives each client a daemon tunnel that relays bytes
 * to the HTTPS server. Each request there goes through handle, which records it, dispatches by
 * path in answer, and turns a Refused into an error envelope. Codes, sessions and registrations
 * live in maps reached only from answer under handle's lock, while requests and log are
 * copy-on-write lists that tests may read from other threads.
 */
public class StandInServer {

    public static final String HOST = "https://api.app.example";
    /**
     * Rentable shops per page in /index/index; messages use MESSAGE_PAGE_SIZE, and both go to
     * page().
     */
    private static final int PAGE_SIZE = 5;
    private static final int MESSAGE_PAGE_SIZE = 10;
    /**
     * Appended to the unsigned text before hashing in pay, so recomputing either payment signature
     * needs this key.
     */
    private static final String PAY_KEY = "stand-in-key";

    /** One request as the server read it: its path, data, token and Cookie header. */
    public static class Request {
        /**
         * Path only, without the query string, as taken from the request URI in handle.
         */
        public final String path;
        /**
         * Never null: handle substitutes an empty object when the body or its data field is
         * absent.
         */
        public final JSONObject data;
        public final String token;
        public final String cookie;

        Request(String path, JSONObject data, String token, String cookie) {
            this.path = path;
            this.data = data;
            this.token = token;
            this.cookie = cookie;
        }
    }

    /**
     * Every JSON request is appended before it is answered, refused ones included; /img/ fetches
     * are not recorded.
     */
    public final List<Request> requests = new CopyOnWriteArrayList<>();
    /**
     * Filled by say: "SMS <mobile> <code>" from sendCode and "REGISTER <mobile>" from a successful
     * register.
     */
    public final List<String> log = new CopyOnWriteArrayList<>();

    private final JSONObject seed;
    /**
     * Latest code per mobile: a new sendCode overwrites the old one and a successful login removes
     * it, so each code works once.
     */
    private final Map<String, String> codes = new HashMap<>();
    /**
     * Token to mobile, filled by login and never cleared, so a token stays valid until the server
     * stops.
     */
    private final Map<String, String> users = new HashMap<>();
    /**
     * Registration data keyed by mobile, read by register's duplicate check and by home for the
     * name.
     */
    private final Map<String, JSONObject> registrations = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpsServer https;
    private final ServerSocket proxy;

    public StandInServer(int port) throws IOException {
        // Read from the root of the classpath; if the resource is absent, getResourceAsStream
        // returns null and readAllBytes throws NullPointerException.
        try (InputStream in = StandInServer.class.getResourceAsStream("/seed.json")) {
            seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // Port 0 lets the system pick a free port, which tunnel later reads back through
        // https.getAddress().
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.createContext("/", this::handle);
        https.start();
        // Backlog of 50 on loopback only; a port of 0 picks a free one, which port() reports.
        proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        // The HTTPS server is already started above, so the first tunnel can connect to it at
        // once.
        daemon(this::accept);
    }

    /** The proxy's port. */
    public int port() {
        return proxy.getLocalPort();
    }

    public void stop() {
        // Delay 0 stops without waiting for open exchanges; closing the proxy makes the blocked
        // accept throw, which ends the accept loop.
        https.stop(0);
        try {
            proxy.close();
        } catch (IOException ignored) {
        }
    }

    private static SSLContext tls() throws IOException {
        try {
            // The trust store serves as key store and its password as key password, so the server
            // presents the certificate the JVM trusts; an unset property throws
            // NullPointerException here.
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
            KeyStore keys = KeyStore.getInstance(new File(System.getProperty("javax.net.ssl.trustStore")), password);
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            // Only key managers are given; the null trust managers and random source take the JSSE
            // defaults.
            tls.init(managers.getKeyManagers(), null, null);
            return tls;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private void accept() {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                daemon(() -> tunnel(client));
            } catch (IOException closed) {
                return;
            }
        }
    }

    /** Reads the CONNECT request's head up to its empty line, then joins the two sockets. */
    private void tunnel(Socket client) {
        try (client; Socket server = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            // matched counts how many bytes of CR LF CR LF were seen in a row. Example: after
            // "\r\n\r" it is 3; another '\r' fails index 3 but is a CR, so it drops to 1, and
            // "\n\r\n" then brings it to 4. The target host named in the CONNECT line is never
            // read: every tunnel goes to the HTTPS server.
            for (int matched = 0; matched < 4; ) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                matched = b == "\r\n\r\n".charAt(matched) ? matched + 1 : b == '\r' ? 1 : 0;
            }
            // Sent only after the head is consumed, so what remains in the stream is the client's
            // TLS handshake.
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            // Client-to-server bytes run on a second thread while this one copies
            // server-to-client; join waits for both directions before try-with-resources closes
            // the sockets.
            Thread up = daemon(() -> pipe(in, server));
            pipe(server.getInputStream(), client);
            up.join();
        } catch (IOException | InterruptedException ignored) {
        }
    }

    private static void pipe(InputStream from, Socket to) {
        try {
            from.transferTo(to.getOutputStream());
            // Half-closes, so the far side sees end of stream while the other direction can still
            // flow.
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    private static Thread daemon(Runnable work) {
        Thread thread = new Thread(work, "stand-in proxy");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    /**
     * synchronized: the maps and SecureRandom are only reached through answer, which runs only
     * from here, so one exchange at a time touches them.
     */
    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // Photo paths map directly to classpath resources of the same path; a missing one answers
        // 404 with an empty body.
        if (path.startsWith("/img/")) {
            try (InputStream in = StandInServer.class.getResourceAsStream(path)) {
                send(exchange, in == null ? 404 : 200, "image/png", in == null ? new byte[0] : in.readAllBytes(), null);
            }
            return;
        }
        JSONObject body = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        // An empty body parses to null and is replaced here, so every field read below gives null
        // or 0.
        body = body == null ? new JSONObject() : body;
        JSONObject data = body.getJSONObject("data") == null ? new JSONObject() : body.getJSONObject("data");
        String token = body.getString("token");
        // Recorded before answering, so a refused or logged-out request is still visible to tests.
        requests.add(new Request(path, data, token, exchange.getRequestHeaders().getFirst("Cookie")));
        // A one-element array lets login pass a Set-Cookie value out of answer; for every other
        // path it stays null.
        String[] setCookie = new String[1];
        JSONObject answer;
        try {
            answer = answer(path, data, token, setCookie);
        } catch (Refused refused) {
            // Refusals still go out with HTTP status 200; only the envelope carries 400 and error
            // 1.
            answer = envelope(400, 1, null, refused.getMessage());
        }
        send(exchange, 200, "application/json;charset=utf-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8), setCookie[0]);
    }

    private JSONObject answer(String path, JSONObject data, String token, String[] setCookie) {
        // These four paths need no token; any other path falls through to the token check.
        switch (path) {
            case "/login/sms":
                return ok(sendCode(data.getString("mobile")));
            case "/login/login":
                return ok(login(data.getString("mobile"), data.getString("code"), setCookie));
            case "/index/partner-category":
                return ok(seed.getJSONArray("categories"));
            case "/index/register":
                return ok(register(data));
            default:
        }
        // A missing or unknown token gives the logout envelope, even for a path that does not
        // exist.
        String mobile = token == null ? null : users.get(token);
        if (mobile == null) {
            return envelope(401, 1, "logout", "请重新登录");
        }
        switch (path) {
            case "/index/home":
                return ok(home(mobile));
            case "/index/message":
                // The list drops each message's content, which message-detail returns in full;
                // page numbers start at 1.
                return ok(page(seed.getJSONArray("messages").stream().map(m -> without((JSONObject) m, "content"))
                        .collect(Collectors.toList()), data.getIntValue("page"), MESSAGE_PAGE_SIZE));
            case "/index/message-detail":
                // find compares as strings, so id 3 matches 3 or "3" in the seed; an absent id
                // reads as 0.
                return ok(find(seed.getJSONArray("messages"), "id", data.getIntValue("id"), "消息不存在"));
            case "/index/index":
                return ok(shops(mobile, data));
            case "/index/detail":
                return ok(details(find(seed.getJSONArray("shops"), "id", data.getIntValue("id"), "店铺不存在")));
            case "/index/order":
                return ok(bills(mobile));
            case "/index/pay":
                return ok(pay(mobile, data));
            default:
                throw new Refused("接口不存在");
        }
    }

    private String sendCode(String mobile) {
        // Accepts exactly eleven digits: a 1, then a digit from 3 to 9, then nine more.
        if (mobile == null || !mobile.matches("1[3-9]\\d{9}")) {
            throw new Refused("请输入正确的手机号");
        }
        // Always six digits, zero-padded: nextInt giving 4217 yields "004217".
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(mobile, code);
        say("SMS " + mobile + " " + code);
        return "验证码已发送";
    }

    private String login(String mobile, String code, String[] setCookie) {
        // An empty code is refused outright, and a mobile with no pending code has nothing to
        // match.
        if (code == null || code.isEmpty() || !code.equals(codes.get(mobile))) {
            throw new Refused("验证码错误");
        }
        codes.remove(mobile);
        String token = UUID.randomUUID().toString();
        users.put(token, mobile);
        // The cookie value is a fresh random id unrelated to the token; it is never checked,
        // though handle records each Cookie header sent back.
        setCookie[0] = "SESSION=" + UUID.randomUUID() + "; Path=/";
        return token;
    }

    /**
     * Checks run in this order and the first failure is the message returned: name and contact,
     * mobile, category, type-specific number and photos, then the duplicate mobile.
     */
    private String register(JSONObject data) {
        String mobile = data.getString("mobile");
        String number = data.getString("number");
        if (blank(data.getString("name")) || blank(data.getString("contact"))) {
            throw new Refused("用户名称和联系人不能为空");
        }
        if (mobile == null || !mobile.matches("1[3-9]\\d{9}")) {
            throw new Refused("请输入正确手机号");
        }
        // Called only for its exception: the category must equal, as a string, the id of a seeded
        // category.
        find(seed.getJSONArray("categories"), "id", data.getString("category"), "用户分类不存在");
        if ("2".equals(data.getString("type"))) {
            // Type 2 takes 17 digits plus a digit or X/x, or exactly 15 digits, and needs both
            // front and back photos.
            if (number == null || !number.matches("\\d{17}[\\dXx]|\\d{15}")) {
                throw new Refused("身份证号不正确");
            }
            image(data.getString("front"));
            image(data.getString("back"));
        } else if ("1".equals(data.getString("type"))) {
            if (blank(number)) {
                throw new Refused("营业执照号不能为空");
            }
            image(data.getString("license"));
        } else {
            throw new Refused("注册类型不正确");
        }
        // Checked last, so a repeated mobile with a bad photo gets the photo message.
        if (registrations.containsKey(mobile)) {
            throw new Refused("该手机号已注册");
        }
        registrations.put(mobile, data);
        say("REGISTER " + mobile);
        return "注册成功";
    }

    /**
     * Passes only a PNG data URI whose base64 payload decodes to at least one byte; null, another
     * prefix, bad base64 and an empty payload all give the same refusal.
     */
    private void image(String uri) {
        String prefix = "data:image/png;base64,";
        try {
            if (uri != null && uri.startsWith(prefix) && Base64.getDecoder().decode(uri.substring(prefix.length())).length > 0) {
                return;
            }
        } catch (IllegalArgumentException e) {
            // not base64: refused below
        }
        throw new Refused("请上传照片");
    }

    private JSONObject home(String mobile) {
        JSONObject registered = registrations.get(mobile);
        // A registration made during this run wins over the seeded users; with neither, the name
        // comes out null.
        JSONObject user = registered != null ? registered
                : (JSONObject) seed.getJSONArray("users").stream().filter(u -> mobile.equals(((JSONObject) u).getString("mobile")))
                .findFirst().orElse(new JSONObject());
        JSONObject home = new JSONObject();
        home.put("mobile", mobile);
        home.put("name", user.getString("name"));
        return home;
    }

    /** The user's shops as my, the rentable ones as empty (a page of them), both matching searchKey. */
    private JSONObject shops(String mobile, JSONObject data) {
        // An empty key matches every shop, since any string contains "".
        String key = data.getString("searchKey") == null ? "" : data.getString("searchKey");
        Double lat = data.getDouble("lat");
        Double lng = data.getDouble("lng");
        List<JSONObject> mine = new ArrayList<>();
        List<JSONObject> rentable = new ArrayList<>();
        for (Object o : seed.getJSONArray("shops")) {
            JSONObject shop = (JSONObject) o;
            // A shop is kept when either its name or its address contains the key.
            if (!shop.getString("name").contains(key) && !shop.getString("address").contains(key)) {
                continue;
            }
            JSONObject row = new JSONObject();
            for (String field : new String[]{"id", "name", "address", "left_date"}) {
                row.put(field, shop.get(field));
            }
            // Only the first photo becomes the list thumbnail; details returns all of them.
            row.put("pics", photoUrl(shop.getJSONArray("photo").get(0)));
            // Owned shops are neither paged nor given a distance; shops owned by another mobile
            // are left out entirely.
            if (mobile.equals(shop.getString("owner"))) {
                mine.add(row);
            } else if (shop.getString("owner") == null) {
                // Distance is text with two decimals, or "--" unless both lat and lng were sent.
                row.put("dist", lat == null || lng == null ? "--"
                        : String.format("%.2f", distanceKm(lat, lng, shop.getDoubleValue("lat"), shop.getDoubleValue("lng"))));
                rentable.add(row);
            }
        }
        JSONObject shops = new JSONObject();
        shops.put("my", mine);
        shops.put("empty", page(rentable, data.getIntValue("page"), PAGE_SIZE));
        return shops;
    }

    private JSONObject details(JSONObject shop) {
        // Removes the fields from a copy, leaving the seeded shop untouched.
        JSONObject details = without(shop, "owner", "id", "left_date");
        details.put("photo", shop.getJSONArray("photo").stream().map(StandInServer::photoUrl).collect(Collectors.toList()));
        return details;
    }

    private List<JSONObject> bills(String mobile) {
        // Keeps the bills whose mobile matches, then drops the mobile field from each copy.
        return seed.getJSONArray("bills").stream().map(b -> (JSONObject) b)
                .filter(b -> mobile.equals(b.getString("mobile"))).map(b -> without(b, "mobile")).collect(Collectors.toList());
    }

    private String pay(String mobile, JSONObject data) {
        JSONObject order = null;
        // Only this user's bills are searched, so another user's order is not found; if several
        // records share the order_id, the last one wins.
        for (JSONObject bill : bills(mobile)) {
            for (Object record : bill.getJSONArray("list")) {
                if (((JSONObject) record).getIntValue("order_id") == data.getIntValue("order_id")) {
                    order = (JSONObject) record;
                }
            }
        }
        if (order == null) {
            throw new Refused("订单不存在");
        }
        // Status "1" means paid; nothing here updates the seed, so the status stays as seeded.
        if ("1".equals(order.getString("status"))) {
            throw new Refused("订单已支付");
        }
        int payType = data.getIntValue("pay_type");
        if (payType == 2) {
            // The TreeMap keeps keys sorted, so the same order always gives the same JSON text.
            JSONObject content = new JSONObject(new TreeMap<>());
            content.put("out_trade_no", order.getString("order_id"));
            content.put("total_amount", order.getString("cash"));
            content.put("subject", order.getString("title"));
            // Parameters are written in alphabetical key order; the signature is the hex SHA-256
            // of this text with PAY_KEY appended.
            String unsigned = "app_id=2021000000000000&biz_content=" + URLEncoder.encode(content.toJSONString(), StandardCharsets.UTF_8)
                    + "&charset=utf-8&method=alipay.trade.app.pay&version=1.0";
            return unsigned + "&sign=" + digest("SHA-256", unsigned + PAY_KEY);
        }
        if (payType == 1) {
            // TreeMap, so the pairs join in sorted key order: appid, noncestr, package, partnerid,
            // prepayid, timestamp.
            Map<String, String> request = new TreeMap<>();
            request.put("appid", "wx0000000000000000");
            request.put("partnerid", "1900000001");
            request.put("prepayid", "wx" + UUID.randomUUID().toString().replace("-", ""));
            request.put("package", "Sign=WXPay");
            request.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            request.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            String unsigned = request.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"));
            // Uppercase hex MD5 of the sorted pairs plus "&key=" and PAY_KEY; sign is added after
            // the unsigned text is built, so it is not itself signed.
            request.put("sign", digest("MD5", unsigned + "&key=" + PAY_KEY).toUpperCase());
            JSONObject responseData = new JSONObject();
            // The signed map is nested as a JSON string under responseData.app_response, and the
            // whole object is returned as a string, so the envelope's data must be parsed twice.
            responseData.put("app_response", JSON.toJSONString(request));
            JSONObject answer = new JSONObject();
            answer.put("responseData", responseData);
            return answer.toJSONString();
        }
        throw new Refused("不支持的支付方式");
    }

    private static String photoUrl(Object file) {
        // An absolute URL on HOST, which the app fetches back through the proxy and handle serves
        // from the /img/ resources.
        return HOST + "/img/" + file;
    }

    private static List<?> page(List<?> all, int page, int size) {
        // Pages start at 1 and page 0 or below counts as 1. Example: 12 items, size 5: page 3
        // gives from 10 and items 10 to 11; page 4 gives from 15 and an empty array.
        int from = Math.max(page - 1, 0) * size;
        return from >= all.size() ? new JSONArray() : all.subList(from, Math.min(from + size, all.size()));
    }

    private static JSONObject find(JSONArray items, String field, Object value, String missing) {
        for (Object item : items) {
            // Compares as text, so a number and its string form match; the first match wins, and
            // no match throws Refused with the given message.
            if (String.valueOf(value).equals(((JSONObject) item).getString(field))) {
                return (JSONObject) item;
            }
        }
        throw new Refused(missing);
    }

    private static JSONObject without(JSONObject item, String... fields) {
        // clone copies only the top-level map, so removals leave the seed intact while nested
        // arrays and objects stay shared.
        JSONObject copy = (JSONObject) item.clone();
        for (String field : fields) {
            copy.remove(field);
        }
        return copy;
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        // Haversine formula on a sphere of radius 6371 km. Example: points 1 degree of latitude
        // apart on the same longitude give about 111.19 km.
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(a));
    }

    private static String digest(String algorithm, String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
                // Each byte becomes two lowercase hex digits, so SHA-256 gives 64 characters and
                // MD5 gives 32.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean blank(String text) {
        return text == null || text.trim().isEmpty();
    }

    private void say(String line) {
        log.add(line);
        // Printed as well as stored, since this output is where login codes can be read.
        System.out.println("[stand-in server] " + line);
    }

    private static JSONObject ok(Object data) {
        return envelope(200, 0, null, data);
    }

    /**
     * page is null except in the logout answer; data carries either the result or the refusal
     * message.
     */
    private static JSONObject envelope(int code, int error, String page, Object data) {
        JSONObject envelope = new JSONObject();
        envelope.put("code", code);
        envelope.put("error", error);
        envelope.put("page", page);
        envelope.put("data", data);
        return envelope;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body, String setCookie) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if (setCookie != null) {
            exchange.getResponseHeaders().add("Set-Cookie", setCookie);
        }
        // Length -1 tells HttpServer there is no body, as for a missing image; otherwise the exact
        // length is declared.
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A request the rules refuse; its message is what the user reads. */
    private static class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }
}
