// ShopServer: a stand-in of the Amazing Pizza shop's API server (/api.php?<action>, /images/<file>,
// /place/autocomplete/json) for local runs and tests. Shop data comes from a text file read at start
// (stubs/server/shop-data.txt); users, OTPs, addresses, orders and feedback are kept in memory only.
// Run alone (JDK 11+, no libraries): java stubs/server/src/main/java/shopstub/ShopServer.java 8080 stubs/server/shop-data.txt
package shopstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class ShopServer {
    /** Record kinds of the data file and their fields, in line order. */
    private static final Map<String, List<String>> KINDS = new LinkedHashMap<>();
    static {
        kind("setting", "key", "value");
        kind("category", "c_id", "c_name", "c_image", "c_image_thumb", "c_status");
        kind("product", "p_id", "c_id", "p_name", "p_dec", "p_reg_price", "p_med_price", "p_lar_price", "p_image", "p_status", "featured");
        kind("crust", "cid", "c_name", "c_reg_price", "c_mid_price", "c_lar_price");
        kind("topping", "t_id", "t_name", "t_image");
        kind("topping_price", "t_reg_price", "t_mid_price", "t_lar_price");
        kind("cheese_price", "c_reg_price", "c_mid_price", "c_lar_price");
        kind("banner", "b_id", "b_image", "b_image_thumb", "b_status");
        kind("newbanner", "b_id", "b_image", "b_image_thumb", "b_status");
        kind("promo", "p_id", "p_name", "p_desc", "p_tandc", "p_start_date", "p_end_date", "min_price", "p_discount", "p_status");
        kind("city", "c_id", "c_name");
        kind("area", "ar_id", "c_id", "ar_name");
        kind("place", "id", "reference", "description");
    }
    private static void kind(String name, String... fields) { KINDS.put(name, Arrays.asList(fields)); }

    private static final List<String> SETTINGS = Arrays.asList("about_us", "privacy_policy", "refund_policy", "terms",
            "contact_us", "app_logo", "app_name", "app_contact", "app_email", "app_developer", "start_time", "end_time");
    private static final List<String> ADDRESS_FIELDS = Arrays.asList("a_type", "a_name", "a_number", "a_houser_no", "a_lendmark", "a_adderss", "c_id", "ar_id");
    private static final List<String> ITEM_KEYS = Arrays.asList("cat", "product", "qunt", "crust", "toppings", "cheez", "size", "price");

    private final Map<String, List<Map<String, String>>> data = new HashMap<>();
    private final Map<String, Map<String, String>> users = new LinkedHashMap<>();     // by id
    private final Map<String, String> otps = new HashMap<>();                           // mobile -> last OTP
    private final Map<String, Map<String, String>> addresses = new LinkedHashMap<>();  // by a_id
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();
    private int nextUser = 1, nextAddress = 1, nextOrder = 1;
    private final SecureRandom random = new SecureRandom();
    private final byte[] png = placeholderPng(32, 0xE8, 0x6A, 0x1C);
    private HttpServer server;
    private ExecutorService executor;
    private int port;

    /** Loads the shop data file; throws UncheckedIOException / IllegalArgumentException on a bad file. */
    public ShopServer(Path dataFile) {
        for (String k : KINDS.keySet()) data.put(k, new ArrayList<>());
        List<String> lines;
        try {
            lines = Files.readAllLines(dataFile, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (int n = 0; n < lines.size(); n++) {
            String line = lines.get(n).trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] head = line.split("\\|", 2);
            List<String> fields = KINDS.get(head[0]);
            String[] parts = head.length < 2 ? new String[0] : head[1].split("\\|", fields == null ? 1 : fields.size());
            if (fields == null || parts.length != fields.size())
                throw new IllegalArgumentException(dataFile + ":" + (n + 1) + ": bad record: " + line);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < parts.length; i++) row.put(fields.get(i), parts[i].trim());
            data.get(head[0]).add(row);
        }
    }

    /** Binds 127.0.0.1:port (0 = any free port) and returns the port bound. */
    public synchronized int start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "shopstub"); t.setDaemon(true); return t; });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
        this.port = server.getAddress().getPort();
        return this.port;
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
        server = null;
    }

    /** The last OTP "sent" to that mobile, or null. */
    public synchronized String otpSentTo(String mobile) { return otps.get(mobile); }

    /** Copies of the stored feedback entries (keys user_id, f_star, f_cat, f_desc). */
    public synchronized List<Map<String, String>> feedback() {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> f : feedback) copy.add(new LinkedHashMap<>(f));
        return copy;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path file = Paths.get(args.length > 1 ? args[1] : "stubs/server/shop-data.txt");
        int bound = new ShopServer(file).start(port);
        System.out.println("http://127.0.0.1:" + bound + "/");
        System.out.flush();
    }

    // ---------------------------------------------------------------- HTTP

    /** A refused request: HTTP status plus the JSON body to send. */
    private static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status; final String body;
        Refusal(int status, String body) { super(body, null, false, false); this.status = status; this.body = body; }
    }

    private static Refusal bad(String msg) { return new Refusal(400, json(one("msg", msg))); }

    private void serve(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
            if (path.startsWith("/images/")) {
                // Every path under /images/ gets the same generated one-colour PNG, whatever file
                // name it carries, so all pictures look alike and a missing file never gives a
                // 404.
                send(ex, 200, "image/png", png);
            } else if (path.equals("/place/autocomplete/json")) {
                Map<String, String> p = new HashMap<>();
                parseForm(query, p);
                sendJson(ex, 200, places(p.getOrDefault("input", "")));
            } else if (path.equals("/api.php")) {
                int amp = query.indexOf('&');
                String action = amp < 0 ? query : query.substring(0, amp);
                Map<String, String> p = new HashMap<>();
                if (amp >= 0) parseForm(query.substring(amp + 1), p);
                parseForm(new String(body, StandardCharsets.UTF_8), p);
                String answer;
                int status = 200;
                try {
                    synchronized (this) { answer = api(action, p); }
                } catch (Refusal r) {
                    status = r.status;
                    answer = r.body;
                }
                sendJson(ex, status, answer);
            } else {
                sendJson(ex, 404, json(one("msg", "Not found: " + path)));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, json(one("msg", "Server error: " + e)));
        } finally {
            ex.close();
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException | IOException e) {
                into.put(k, v);
            }
        }
    }

    private static void sendJson(HttpExchange ex, int status, String body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    // ---------------------------------------------------------------- the API

    private String api(String action, Map<String, String> p) {
        switch (action) {
            case "get_crust": return answer(rows("crust"));
            case "get_toppings": {
                Map<String, Object> top = new LinkedHashMap<>(first("topping_price"));
                top.put("pizza_app", withImages(rows("topping")));
                return json(top);
            }
            case "get_cheese": return answer(list(first("cheese_price")));
            case "get_category": return answer(withImages(rows("category")));
            case "get_banner": return answer(withImages(rows("banner")));
            case "get_Newbanner": return answer(withImages(rows("newbanner")));
            case "get_featured": {
                List<Object> items = new ArrayList<>();
                for (Map<String, String> pr : rows("product")) if ("yes".equalsIgnoreCase(pr.get("featured"))) items.add(productItem(pr));
                return answer(items);
            }
            case "get_product": {
                String cid = need(p, "c_id");
                find("category", "c_id", cid, "Unknown category: " + cid);
                List<Object> items = new ArrayList<>();
                for (Map<String, String> pr : rows("product")) if (cid.equals(pr.get("c_id"))) items.add(productItem(pr));
                return answer(items);
            }
            case "view_product": {
                String cid = need(p, "c_id"), pid = need(p, "p_id");
                Map<String, String> pr = find("product", "p_id", pid, "Unknown product: " + pid);
                if (!cid.equals(pr.get("c_id"))) throw bad("Product " + pid + " is not in category " + cid);
                return answer(list(productItem(pr)));
            }
            case "get_promocode": {
                user(need(p, "user_id"));
                return answer(rows("promo"));
            }
            case "postUsermobileRegister": {
                String f = need(p, "f_name"), l = need(p, "l_name"), email = present(p, "email"),
                        mobile = need(p, "mobile"), pass = need(p, "password");
                if (userByMobile(mobile) != null) return answer(list(result("This mobile number is already registered", "0")));
                Map<String, String> u = new LinkedHashMap<>();
                u.put("id", String.valueOf(nextUser++));
                u.put("f_name", f); u.put("l_name", l); u.put("email", email); u.put("mobile", mobile);
                u.put("password", pass); u.put("verified", "0");
                users.put(u.get("id"), u);
                sendOtp(mobile);
                return answer(list(result("Registered. We have sent an OTP to " + mobile, "1")));
            }
            case "mobilenumberverify_setting": {
                String phone = need(p, "phone"), code = need(p, "confirm_code");
                Map<String, String> u = userByMobile(phone);
                if (u == null) return answer(list(result("No registration found for this mobile number", "0")));
                if (!code.equals(otps.get(phone))) return answer(list(result("Wrong OTP, please try again", "0")));
                u.put("verified", "1");
                return answer(list(userResult("Mobile number verified", u)));
            }
            case "postUserLogin": {
                String mobile = p.getOrDefault("mobile", "").trim(), pass = p.getOrDefault("password", "");
                if (mobile.isEmpty() || pass.isEmpty())
                    throw new Refusal(400, answer(list(result("Please enter mobile number and password", "0"))));
                Map<String, String> u = userByMobile(mobile);
                if (u == null || !pass.equals(u.get("password"))) return answer(list(result("Wrong mobile number or password", "0")));
                if (!"1".equals(u.get("verified"))) return answer(list(result("Please verify your mobile number first", "0")));
                return answer(list(userResult("Login successful", u)));
            }
            case "get_adderss": {
                String uid = user(need(p, "user_id")).get("id");
                List<Object> items = new ArrayList<>();
                for (Map<String, String> a : addresses.values()) if (uid.equals(a.get("user_id"))) items.add(a);
                return answer(items);
            }
            case "Deleteaddress": {
                String aid = need(p, "a_id");
                if (addresses.remove(aid) == null) throw bad("Unknown address: " + aid);
                return answer(list(result("Address deleted", "1")));
            }
            case "add_adderss": {
                Map<String, String> a = new LinkedHashMap<>();
                a.put("a_id", String.valueOf(nextAddress));
                fillAddress(a, p);
                nextAddress++;
                addresses.put(a.get("a_id"), a);
                return answer(list(result("Address added", "1")));
            }
            case "update_adderss": {
                String aid = need(p, "a_id");
                Map<String, String> old = addresses.get(aid);
                if (old == null) throw bad("Unknown address: " + aid);
                Map<String, String> a = new LinkedHashMap<>();
                a.put("a_id", aid);
                fillAddress(a, p);
                if (!a.get("user_id").equals(old.get("user_id"))) throw bad("Address " + aid + " belongs to another user");
                addresses.put(aid, a);
                return answer(list(result("Address updated", "1")));
            }
            case "get_city": return answer(rows("city"));
            case "get_area": {
                String cid = need(p, "c_id");
                find("city", "c_id", cid, "Unknown city: " + cid);
                List<Object> items = new ArrayList<>();
                for (Map<String, String> ar : rows("area")) if (cid.equals(ar.get("c_id"))) items.add(ar);
                return answer(items);
            }
            case "get_settings": {
                Map<String, String> s = new LinkedHashMap<>();
                for (String k : SETTINGS) s.put(k, "");
                for (Map<String, String> row : rows("setting")) s.put(row.get("key"), row.get("value"));
                return answer(list(s));
            }
            case "add_order": return addOrder(p);
            case "get_order": {
                Map<String, String> u = user(need(p, "user_id"));
                List<Object> items = new ArrayList<>();
                for (int i = orders.size() - 1; i >= 0; i--) {
                    Map<String, Object> o = orders.get(i);
                    if (!u.get("id").equals(o.get("user_id"))) continue;
                    Map<String, Object> item = new LinkedHashMap<>(o);
                    item.put("f_name", u.get("f_name"));
                    items.add(item);
                }
                return answer(items);
            }
            case "cancel_order": {
                String uid = need(p, "user_id"), oid = need(p, "o_id"), type = need(p, "o_type");
                for (Map<String, Object> o : orders) {
                    if (oid.equals(o.get("o_id")) && uid.equals(o.get("user_id"))) {
                        o.put("o_type", type);
                        return answer(list(result("3".equals(type) ? "Order cancelled" : "Order updated", "1")));
                    }
                }
                throw bad("Unknown order: " + oid);
            }
            case "add_feedback": {
                Map<String, String> f = new LinkedHashMap<>();
                f.put("user_id", user(need(p, "user_id")).get("id"));
                f.put("f_star", need(p, "f_star"));
                f.put("f_cat", present(p, "f_cat"));
                f.put("f_desc", need(p, "f_desc"));
                feedback.add(f);
                return answer(list(result("Thank you for your feedback", "1")));
            }
            default:
                throw new Refusal(404, json(one("msg", "Unknown action: " + action)));
        }
    }

    private String addOrder(Map<String, String> p) {
        Map<String, String> u = user(need(p, "user_id"));
        String detailsText = need(p, "order_details");
        Map<String, String> a = addresses.get(need(p, "a_id"));
        if (a == null || !u.get("id").equals(a.get("user_id"))) throw bad("Unknown address: " + p.get("a_id"));
        List<Map<String, String>> parsed;
        try {
            parsed = new JsonArrayReader(detailsText).read();
        } catch (IllegalArgumentException e) {
            throw bad("order_details is not a JSON array of objects: " + e.getMessage());
        }
        if (parsed.isEmpty()) throw bad("order_details is empty");
        List<Object> details = new ArrayList<>();
        for (Map<String, String> in : parsed) {
            Map<String, String> item = new LinkedHashMap<>();
            for (String k : ITEM_KEYS) item.put(k, in.getOrDefault(k, ""));
            Map<String, String> pr = find("product", "p_id", item.get("product"), "Unknown product: " + item.get("product"));
            String cat = item.get("cat").isEmpty() ? pr.get("c_id") : item.get("cat");
            item.put("cat", find("category", "c_id", cat, "Unknown category: " + cat).get("c_name"));
            item.put("product", pr.get("p_name"));
            details.add(item);
        }
        String proId = p.getOrDefault("pro_id", "").trim();
        Map<String, String> promo = proId.isEmpty() || proId.equals("0") ? null : find("promo", "p_id", proId, "Unknown promo code: " + proId);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("o_id", String.valueOf(nextOrder));
        o.put("user_id", u.get("id"));
        o.put("pro_id", promo == null ? "0" : proId);
        o.put("p_name", promo == null ? "" : promo.get("p_name"));
        o.put("p_desc", promo == null ? "" : promo.get("p_desc"));
        o.put("f_name", u.get("f_name"));
        o.put("order_details", details);
        for (String k : Arrays.asList("a_id", "a_name", "a_number", "a_houser_no", "a_lendmark", "a_adderss")) o.put(k, a.get(k));
        o.put("o_cdate", LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.ROOT)));
        for (String k : Arrays.asList("o_date", "o_time")) o.put(k, need(p, k));
        for (String k : Arrays.asList("ori_amount", "p_price", "dis_amount", "payment_type")) o.put(k, need(p, k));
        o.put("payment_id", p.getOrDefault("payment_id", "0").trim());
        o.put("o_type", need(p, "o_type"));
        o.put("o_status", "1");
        nextOrder++;
        orders.add(o);
        return answer(list(result("Order placed successfully", "1")));
    }

    private void fillAddress(Map<String, String> a, Map<String, String> p) {
        a.put("user_id", user(need(p, "user_id")).get("id"));
        for (String k : ADDRESS_FIELDS) a.put(k, need(p, k));
        find("city", "c_id", a.get("c_id"), "Unknown city: " + a.get("c_id"));
        Map<String, String> area = find("area", "ar_id", a.get("ar_id"), "Unknown area: " + a.get("ar_id"));
        if (!a.get("c_id").equals(area.get("c_id"))) throw bad("Area " + a.get("ar_id") + " is not in city " + a.get("c_id"));
        a.put("a_lat", p.getOrDefault("a_lat", "").trim());
        a.put("a_long", p.getOrDefault("a_long", "").trim());
        a.put("a_status", "1");
    }

    /**
     * Matches a case-insensitive substring of the input against the place records from the data
     * file and ignores every other query parameter, including any key. It answers status OK even
     * when nothing matches, and an empty input matches the first five places. The Google Places
     * Autocomplete service that this path mirrors refuses requests without a valid key, requires
     * input, and reports ZERO_RESULTS when there are no predictions.
     */
    private String places(String input) {
        List<Object> found = new ArrayList<>();
        String needle = input.toLowerCase(Locale.ROOT).trim();
        for (Map<String, String> pl : rows("place")) {
            if (found.size() == 5) break;
            if (!pl.get("description").toLowerCase(Locale.ROOT).contains(needle)) continue;
            Map<String, String> m = new LinkedHashMap<>();
            m.put("description", pl.get("description"));
            m.put("id", pl.get("id"));
            m.put("reference", pl.get("reference"));
            found.add(m);
        }
        Map<String, Object> top = new LinkedHashMap<>();
        top.put("predictions", found);
        top.put("status", "OK");
        return json(top);
    }

    // ---------------------------------------------------------------- helpers

    private void sendOtp(String mobile) {
        String otp = String.valueOf(1000 + random.nextInt(9000));
        otps.put(mobile, otp);
        System.out.println("SMS to " + mobile + ": your OTP is " + otp);
        System.out.flush();
    }

    private static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) throw bad(key + " is required");
        return v.trim();
    }

    /** A field that must be sent but may be empty. */
    private static String present(Map<String, String> p, String key) {
        if (!p.containsKey(key)) throw bad(key + " is required");
        return p.get(key).trim();
    }

    private Map<String, String> user(String id) {
        Map<String, String> u = users.get(id);
        if (u == null) throw bad("Unknown user: " + id);
        return u;
    }

    private Map<String, String> userByMobile(String mobile) {
        for (Map<String, String> u : users.values()) if (u.get("mobile").equals(mobile.trim())) return u;
        return null;
    }

    private List<Map<String, String>> rows(String kind) { return data.get(kind); }

    private Map<String, String> first(String kind) {
        List<Map<String, String>> r = rows(kind);
        if (r.isEmpty()) throw new IllegalStateException("no " + kind + " record in the data file");
        return r.get(0);
    }

    private Map<String, String> find(String kind, String key, String value, String msg) {
        for (Map<String, String> r : rows(kind)) if (r.get(key).equals(value)) return r;
        throw bad(msg);
    }

    private List<Object> withImages(List<Map<String, String>> in) {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> r : in) {
            Map<String, String> m = new LinkedHashMap<>(r);
            for (String k : Arrays.asList("c_image", "c_image_thumb", "b_image", "b_image_thumb", "t_image", "p_image"))
                if (m.containsKey(k)) m.put(k, "http://127.0.0.1:" + port + "/images/" + m.get(k));
            out.add(m);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> productItem(Map<String, String> pr) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("p_id", pr.get("p_id"));
        m.put("c_id", pr.get("c_id"));
        m.put("c_name", find("category", "c_id", pr.get("c_id"), "Unknown category: " + pr.get("c_id")).get("c_name"));
        for (String k : Arrays.asList("p_name", "p_dec", "p_reg_price", "p_med_price", "p_lar_price", "p_image", "p_status")) m.put(k, pr.get(k));
        return (Map<String, String>) withImages(list(m)).get(0);
    }

    private static Map<String, String> result(String msg, String success) {
        Map<String, String> m = one("msg", msg);
        m.put("success", success);
        return m;
    }

    private static Map<String, String> userResult(String msg, Map<String, String> u) {
        Map<String, String> m = result(msg, "1");
        for (String k : Arrays.asList("id", "f_name", "l_name", "mobile")) m.put(k, u.get(k));
        return m;
    }

    private static Map<String, String> one(String k, String v) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put(k, v);
        return m;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> list(Object... items) { return new ArrayList<>((List<T>) Arrays.asList(items)); }

    private static String answer(List<?> items) { return json(Collections.singletonMap("pizza_app", items)); }

    // ---------------------------------------------------------------- JSON out

    static String json(Object v) {
        StringBuilder sb = new StringBuilder();
        write(sb, v);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object v) {
        if (v instanceof Map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                sb.append(sep);
                quote(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (v instanceof List) {
            sb.append('[');
            String sep = "";
            for (Object o : (List<?>) v) { sb.append(sep); write(sb, o); sep = ","; }
            sb.append(']');
        } else {
            quote(sb, v == null ? "" : String.valueOf(v));
        }
    }

    private static void quote(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case '\b': sb.append("\\b"); break;
                case '\f': sb.append("\\f"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        sb.append('"');
    }

    // ---------------------------------------------------------------- JSON in

    /** Reads a JSON array of flat objects; every scalar value becomes a string (null becomes ""). */
    static final class JsonArrayReader {
        private final String s;
        private int i;

        JsonArrayReader(String s) { this.s = s; }

        List<Map<String, String>> read() {
            List<Map<String, String>> out = new ArrayList<>();
            expect('[');
            if (peek() == ']') { i++; }
            else {
                while (true) {
                    out.add(object());
                    char c = next();
                    if (c == ']') break;
                    if (c != ',') throw fail("expected , or ]");
                }
            }
            if (peek() != 0) throw fail("text after the array");
            return out;
        }

        private Map<String, String> object() {
            Map<String, String> m = new LinkedHashMap<>();
            expect('{');
            if (peek() == '}') { i++; return m; }
            while (true) {
                if (peek() != '"') throw fail("expected a key");
                String k = string();
                expect(':');
                m.put(k, scalar());
                char c = next();
                if (c == '}') return m;
                if (c != ',') throw fail("expected , or }");
            }
        }

        private String scalar() {
            if (peek() == '"') return string();
            int start = i;
            while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            String lit = s.substring(start, i);
            if (lit.equals("null")) return "";
            if (lit.equals("true") || lit.equals("false") || lit.matches("-?\\d+(\\.\\d+)?([eE][+-]?\\d+)?")) return lit;
            throw fail("bad value '" + lit + "'");
        }

        private String string() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            while (true) {
                if (i >= s.length()) throw fail("unterminated string");
                char c = s.charAt(i++);
                if (c == '"') return sb.toString();
                if (c != '\\') { sb.append(c); continue; }
                if (i >= s.length()) throw fail("unterminated string");
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': sb.append('\n'); break;
                    case 'r': sb.append('\r'); break;
                    case 't': sb.append('\t'); break;
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'u':
                        if (i + 4 > s.length()) throw fail("bad \\u escape");
                        try { sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); }
                        catch (NumberFormatException x) { throw fail("bad \\u escape"); }
                        i += 4;
                        break;
                    case '"': case '\\': case '/': sb.append(e); break;
                    default: throw fail("bad escape \\" + e);
                }
            }
        }

        private char peek() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
            return i < s.length() ? s.charAt(i) : 0;
        }

        private char next() {
            char c = peek();
            if (c == 0) throw fail("unexpected end");
            i++;
            return c;
        }

        private void expect(char c) { if (next() != c) throw fail("expected " + c); }

        private IllegalArgumentException fail(String why) { return new IllegalArgumentException(why + " at " + i); }
    }

    // ---------------------------------------------------------------- placeholder image

    /** A size x size PNG of one colour, built with java.util.zip. */
    static byte[] placeholderPng(int size, int r, int g, int b) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < size; y++) {
                    z.write(0); // filter: none
                    for (int x = 0; x < size; x++) { z.write(r); z.write(g); z.write(b); }
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
            chunk(png, "IDAT", raw.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        out.write(ByteBuffer.allocate(4).putInt(body.length).array());
        out.write(t);
        out.write(body);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
