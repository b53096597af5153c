// Stand-in for the app's backend server: every route of GambitApi served from memory over plain HTTP.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.charset.*;
import java.security.*;
import java.text.*;
import java.util.*;
import java.util.concurrent.*;
import javax.imageio.ImageIO;

public final class BackendServer {
    public static final int PAGE = 20;

    public static final class User {
        public final String phone;
        public String firstName = "", lastName = "", birthDate = "", gender = "", photo = "";
        public final List<Map<String, Object>> addresses = new ArrayList<>();
        public final Set<Integer> favorites = new LinkedHashSet<>();
        public final Map<String, String> devices = new LinkedHashMap<>();

        User(String phone) {
            this.phone = phone;
        }
    }

    public static final class Order {
        public final String guid = UUID.randomUUID().toString(), paymentToken = UUID.randomUUID().toString().replace("-", "");
        public final long created = System.currentTimeMillis();
        public String owner, deliveryType, paymentType;
        public int number, goodsSum, deliveryPrice, sum, changeSum;
        public List<Map<String, Object>> items;
        public JsonObject request;
        /** Only test code sets this; no route marks an order paid. */
        public volatile boolean paid;
        /** The order's feedback request (rating, comment, files), or null. */
        public Request feedback;

        public String status() {
            long min = (System.currentTimeMillis() - created) / 60000;
            return min < 5 ? "Принят" : min < 25 ? "Готовится" : min < 60 ? "В пути" : "Доставлен";
        }
    }

    private static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final class Raw {
        final String type;
        final byte[] data;

        Raw(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    public final Catalog catalog = new Catalog();
    /** The minimal app version v2/minimal-version answers; only test code changes it. */
    public volatile String minimalVersion = "3.5.5";
    /** Answers a test holds back: the next request of the path is answered when the test completes its future. */
    public final Map<String, CompletableFuture<Void>> held = new ConcurrentHashMap<>();
    private final List<Request> requests = new ArrayList<>();
    private final Map<String, String[]> pendingCodes = new HashMap<>(); // phone -> {code, expiry millis}
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>(); // token -> phone
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> devices = new LinkedHashMap<>(); // deviceId -> push token
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Request> feedbacks = new ArrayList<>();
    private final Map<String, Request.Part> uploads = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final List<Map<String, Object>> notifications = new ArrayList<>();
    private final DatagramSocket sntp;
    private int nextOrderNumber = 1001, nextAddressId = 1;

    private BackendServer(int port) throws IOException {
        long now = System.currentTimeMillis();
        for (int id = 23; id >= 1; id--) {
            String kind = id % 3 == 0 ? "PROMO" : "NEWS";
            notifications.add(m("id", id, "title", (kind.equals("NEWS") ? "Новость №" : "Акция №") + id,
                "text", "Текст уведомления №" + id, "date", format("yyyy-MM-dd HH:mm:ss", now - (24 - id) * 3600_000L),
                "type", kind, "data", m("productId", id % 3 == 1 ? String.valueOf(100 + id) : null,
                    "categoryId", id % 3 == 2 ? "2" : null, "promotionId", id % 3 == 0 ? String.valueOf(1 + id / 3 % 3) : null)));
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        sntp = new DatagramSocket(new InetSocketAddress("127.0.0.1", http.getAddress().getPort()));
        Thread time = new Thread(this::answerTime, "sntp");
        time.setDaemon(true);
        time.start();
    }

    /** The network-time server's stand-in: answers SNTP (RFC 4330) on the same port number, over UDP. */
    private void answerTime() {
        byte[] buf = new byte[48];
        while (!sntp.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, 48);
                sntp.receive(p);
                ByteBuffer out = ByteBuffer.allocate(48);
                out.put(0, (byte) 0x1C).put(1, (byte) 1); // version 3, server mode, stratum 1
                long now = System.currentTimeMillis();
                out.position(24);
                out.put(buf, 40, 8); // originate = the client's transmit time
                for (int i = 0; i < 2; i++) out.putInt((int) (now / 1000 + 2_208_988_800L)).putInt((int) (now % 1000 * 0x100000000L / 1000));
                sntp.send(new DatagramPacket(out.array(), 48, p.getSocketAddress()));
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.err.println("Backend stand-in listening on " + s.baseUrl() + " (SNTP on the same port, UDP)");
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        sntp.close();
    }

    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    public synchronized List<Request> requests() {
        return new ArrayList<>(requests);
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders.values());
    }

    public synchronized Order order(String guid) {
        return orders.get(guid);
    }

    public synchronized User user(String phone) {
        return users.get(phone);
    }

    public synchronized Map<String, String> devices() {
        return new LinkedHashMap<>(devices);
    }

    public synchronized List<Request> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    private void handle(HttpExchange ex) throws IOException {
        CompletableFuture<Void> hold = held.remove(ex.getRequestURI().getPath().substring(1));
        if (hold != null) {
            hold.thenRun(() -> { try { handle(ex); } catch (IOException e) { /* the client gave up */ } });
            return;
        }
        int status = 200;
        Raw raw;
        try {
            Request r = new Request(ex);
            synchronized (this) {
                requests.add(r);
                raw = raw(route(r));
            }
        } catch (Fail f) {
            status = f.status;
            raw = raw(m("message", f.getMessage()));
        } catch (NumberFormatException | IllegalStateException | JsonParseException e) {
            status = 400;
            raw = raw(m("message", "Неверный запрос: " + e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            raw = raw(m("message", "Ошибка сервера: " + e));
        }
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        if (raw == null) {
            ex.sendResponseHeaders(204, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", raw.type);
            ex.sendResponseHeaders(status, raw.data.length);
            ex.getResponseBody().write(raw.data);
        }
        ex.close();
    }

    private static Raw raw(Object out) {
        if (out == null || out instanceof Raw) return (Raw) out;
        return new Raw("application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private Object route(Request r) {
        String p = r.path, m = r.method, base = base(r);
        String[] s = p.split("/", -1);
        String last = s[s.length - 1];
        boolean get = m.equals("GET"), post = m.equals("POST"), delete = m.equals("DELETE");
        if (post && p.equals("auth")) return auth(r);
        if (get && p.equals("v2/home")) return home(user(r), base);
        if (get && s.length == 2 && s[0].equals("category")) {
            return page(catalog.inCategory(Integer.parseInt(last)), r, user(r), base);
        }
        if (get && p.equals("search")) return page(catalog.search(r.query.get("query")), r, user(r), base);
        if (get && s.length == 2 && s[0].equals("products")) {
            List<Object> found = products(ids(last), user(r), base);
            if (found.isEmpty()) throw new Fail(404, "Товар не найден");
            return found;
        }
        if (get && (p.equals("v2/basket/references") || p.startsWith("v2/basket/references/"))) {
            return m("products", products(s.length == 4 ? ids(last) : List.of(), user(r), base),
                "restaurants", Catalog.restaurants());
        }
        if (get && (p.equals("basket/v2/references") || p.startsWith("basket/v2/references/"))) {
            return basket(s.length == 4 ? ids(last) : List.of(), user(r), base);
        }
        if (post && p.equals("v2/order/checkout")) return checkout(r, base);
        if (m.equals("PUT") && s.length == 3 && p.startsWith("order/update/")) return changePayment(order(last, null), r);
        if (get && s.length == 2 && s[0].equals("order_info")) {
            Order o = order(last, null);
            if (!o.paymentToken.equals(r.query.get("tokent"))) throw new Fail(403, "Неверный токен оплаты");
            return m("isPaid", o.paid, "warning", o.paid ? "" : "ONLINE".equals(o.paymentType)
                ? "Заказ будет отменён через 20 минут, если не будет оплачен" : "Оплата при получении заказа");
        }
        if (get && p.equals("me/orders")) {
            User u = need(r);
            List<Object> out = new ArrayList<>();
            for (Order o : orders.values()) if (u.phone.equals(o.owner)) out.add(0, orderJson(o));
            return out;
        }
        if (post && s.length == 3 && p.startsWith("order/feedback/")) return orderFeedback(order(last, need(r)), r);
        if (get && p.equals("me")) return profile(need(r));
        if (post && p.equals("me")) return saveProfile(need(r), r, base);
        if (post && p.equals("logout")) return logout(r);
        if (post && p.equals("token/send")) {
            String device = r.fields.getOrDefault("deviceId", ""), push = r.fields.getOrDefault("pushToken", "");
            devices.put(device, push);
            if (user(r) != null) user(r).devices.put(device, push);
            return null;
        }
        if (s[0].equals("favorites") && s.length <= 2) return favorites(need(r), m, s.length == 2 ? last : null, base);
        if (get && (p.equals("v2/me/addresses") || p.equals("me/addresses"))) return need(r).addresses;
        if ((p.equals("v2/me/addresses") || s.length == 4 && p.startsWith("v2/me/addresses/")) && (post || delete)) {
            return address(need(r), s.length == 4 ? last : null, delete, r.fields);
        }
        if (post && p.equals("v2/delivery/calculate")) {
            return m("deliveryPrice", Catalog.delivery(Catalog.point(r.fields.get("coordinates")), cartSum(r)));
        }
        if (post && p.equals("v2/address/check")) return checkAddress(r);
        if (get && s.length == 2 && s[0].equals("promotion")) {
            Map<String, Object> b = last.matches("\\d{1,3}") ? catalog.banner(Integer.parseInt(last), base) : null;
            if (b == null) throw new Fail(404, "Акция не найдена");
            return b;
        }
        if (get && p.equals("notifications")) {
            int page = Math.max(1, Integer.parseInt(r.query.getOrDefault("page", "1")));
            return new ArrayList<>(notifications.subList(Math.min(notifications.size(), (page - 1) * PAGE),
                Math.min(notifications.size(), page * PAGE)));
        }
        if (get && p.equals("contacts")) {
            return m("houses", Catalog.houses(), "instagram", "@restaurant_local", "email", "info@restaurant.local",
                "phone", "+78722000000");
        }
        if (get && p.equals("table-booking")) return Catalog.houses();
        if (get && p.equals("feedbackTypes")) return Catalog.feedbackTypes();
        if (post && p.equals("feedback")) {
            String type = r.fields.getOrDefault("feedbackTypeId", "").trim();
            if (!type.matches("[1-9]") || Integer.parseInt(type) > Catalog.FEEDBACK_TYPES.length) {
                throw new Fail(400, "Неизвестный тип обращения");
            }
            if (r.fields.getOrDefault("text", "").isBlank()) throw new Fail(400, "Введите текст обращения");
            feedbacks.add(r);
            return null;
        }
        if (get && p.equals("v2/minimal-version")) return m("android", minimalVersion);
        if (post && p.equals("recaptcha/api/siteverify")) {
            boolean ok = r.query.getOrDefault("response", "").startsWith("local-captcha-");
            return m("success", ok, "hostname", "127.0.0.1", "error-codes", ok ? List.of() : List.of("invalid-input-response"));
        }
        if (get && p.replaceFirst("/$", "").equals("1.x")) return Catalog.geocode(r.query.get("geocode"));
        if (get && s.length == 2 && s[0].equals("pay")) {
            Order o = order(last, null);
            return html("<h1>Оплата заказа №" + o.number + "</h1><p>Сумма: " + o.sum + " ₽</p>"
                + "<p>Онлайн-оплата на этом сервере не проводится.</p><a href=\"/pay/" + o.guid
                + "/gambit05\">Вернуться в приложение</a>");
        }
        if (get && s.length == 3 && s[0].equals("pay") && last.equals("gambit05")) {
            return html("<h1>Заказ №" + order(s[1], null).number + " не оплачен</h1>");
        }
        if (get && s.length == 2 && s[0].equals("img") && last.endsWith(".png")) return image(last);
        if (get && s.length == 2 && s[0].equals("files") && uploads.containsKey(last)) {
            return new Raw(uploads.get(last).contentType, uploads.get(last).data);
        }
        throw new Fail(404, "Нет такого адреса: " + m + " /" + p);
    }

    private static String base(Request r) {
        String host = r.headers.get("host");
        return "http://" + (host == null ? "127.0.0.1" : host) + "/";
    }

    private User user(Request r) {
        String a = r.authorization;
        String phone = a != null && a.startsWith("Bearer ") ? sessions.get(a.substring(7).trim()) : null;
        return phone == null ? null : users.get(phone);
    }

    private User need(Request r) {
        User u = user(r);
        if (u == null) throw new Fail(401, "Требуется авторизация");
        return u;
    }

    private Object auth(Request r) {
        String phone = r.query.getOrDefault("phone", ""), code = r.query.get("code");
        if (!phone.matches("\\d{10}")) throw new Fail(400, "Неверный номер телефона");
        if (code == null) {
            String c = String.format("%04d", random.nextInt(10000));
            pendingCodes.put(phone, new String[] {c, String.valueOf(System.currentTimeMillis() + 5 * 60_000)});
            lastCodes.put(phone, c);
            System.err.println("SMS to " + phone + ": code " + c);
            return m("success", true, "message", "Код отправлен");
        }
        String[] pending = pendingCodes.get(phone);
        if (pending == null || Long.parseLong(pending[1]) < System.currentTimeMillis() || !pending[0].equals(code)) {
            throw new Fail(400, "Неверный код");
        }
        pendingCodes.remove(phone);
        users.computeIfAbsent(phone, User::new);
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, phone);
        return m("token", token);
    }

    private Object logout(Request r) {
        User u = user(r);
        String device = r.fields.getOrDefault("deviceId", "");
        devices.remove(device);
        if (u != null) {
            u.devices.remove(device);
            sessions.remove(r.authorization.substring(7).trim());
        }
        return null;
    }

    private Object home(User u, String base) {
        Order active = null;
        for (Order o : orders.values()) {
            boolean awaitingPayment = "ONLINE".equals(o.paymentType) && !o.paid;
            if (u != null && u.phone.equals(o.owner) && !o.status().equals("Доставлен") && !awaitingPayment) active = o;
        }
        int first = catalog.categories.keySet().iterator().next();
        return m("activeOrder", active == null ? null : orderJson(active), "promotions", catalog.banners(base),
            "categories", catalog.categoriesJson(), "products", pageOf(catalog.inCategory(first), 1, u, base),
            "promoProducts", catalog.promoProducts(System.currentTimeMillis() / 1000, base));
    }

    private List<Object> page(List<Catalog.Product> all, Request r, User u, String base) {
        return pageOf(all, Math.max(1, Integer.parseInt(r.query.getOrDefault("page", "1"))), u, base);
    }

    private List<Object> pageOf(List<Catalog.Product> all, int page, User u, String base) {
        List<Object> out = new ArrayList<>();
        for (int i = (page - 1) * PAGE; i < Math.min(all.size(), page * PAGE); i++) {
            out.add(catalog.json(all.get(i), u != null && u.favorites.contains(all.get(i).id), base));
        }
        return out;
    }

    // Ids of a path segment like "3, 7": trimmed, de-duplicated, unknown ones dropped.
    private List<Integer> ids(String segment) {
        Set<Integer> out = new LinkedHashSet<>();
        for (String id : segment.split(",")) {
            if (id.trim().matches("\\d{1,9}") && catalog.products.containsKey(Integer.parseInt(id.trim()))) {
                out.add(Integer.parseInt(id.trim()));
            }
        }
        return new ArrayList<>(out);
    }

    private List<Object> products(Iterable<Integer> ids, User u, String base) {
        List<Object> out = new ArrayList<>();
        for (int id : ids) out.add(catalog.json(catalog.products.get(id), u != null && u.favorites.contains(id), base));
        return out;
    }

    private Object basket(List<Integer> ids, User u, String base) {
        List<Integer> upSelling = new ArrayList<>();
        for (int id : catalog.products.keySet()) if (!ids.contains(id) && upSelling.size() < 5 && id > 300) upSelling.add(id);
        boolean verified = false;
        for (Order o : orders.values()) verified |= u != null && u.phone.equals(o.owner);
        return m("deliveryCost", Catalog.DELIVERY_COST, "minimalSumForFreeDelivery", Catalog.FREE_DELIVERY_FROM,
            "upSellingProducts", products(upSelling, u, base), "isVerifiedClient", verified,
            "products", products(ids, u, base), "paymentTypes", Catalog.paymentTypes(),
            "restaurants", Catalog.restaurants(), "locations", List.of(m("id", 1, "name", "Махачкала"), m("id", 2, "name", "Каспийск")));
    }

    private static int cartSum(Request r) {
        String sum = r.fields.getOrDefault("cartSum", "0").trim();
        return sum.isEmpty() ? 0 : Integer.parseInt(sum);
    }

    private Object checkAddress(Request r) {
        double[] point = Catalog.point(r.fields.get("coordinates"));
        User u = user(r);
        if (point == null && u != null) {
            for (Map<String, Object> a : u.addresses) {
                if (a.get("id").equals(r.fields.get("addressId"))) point = Catalog.point((String) a.get("coordinates"));
            }
        }
        return m("hasCoordinates", point != null, "deliveryPrice", Catalog.delivery(point, cartSum(r)));
    }

    private static String str(JsonObject o, String... keys) {
        for (String k : keys) if (o.has(k) && !o.get(k).isJsonNull()) return o.get(k).getAsString();
        return null;
    }

    private Object checkout(Request r, String base) {
        JsonObject body = r.json;
        if (body == null || !body.has("items") || !body.get("items").isJsonArray() || body.getAsJsonArray("items").size() == 0) {
            throw new Fail(400, "Корзина пуста");
        }
        List<Map<String, Object>> items = new ArrayList<>();
        int goods = 0;
        for (JsonElement e : body.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject();
            String id = str(it, "id", "productId"), count = str(it, "count", "quantity", "amount");
            String modId = str(it, "modificatorId", "modificationId", "modification");
            Catalog.Product p = id == null || !id.matches("\\d{1,9}") ? null : catalog.products.get(Integer.parseInt(id));
            if (p == null) throw new Fail(400, "Товар " + id + " больше не продаётся");
            int n = count == null ? 1 : (int) Double.parseDouble(count);
            if (n < 1) throw new Fail(400, "Неверное количество товара «" + p.name + "»");
            Catalog.Mod mod = modId == null ? null : p.mod(modId);
            if (modId != null && mod == null) throw new Fail(400, "Неизвестный вариант товара «" + p.name + "»");
            int sum = (p.price + (mod == null ? 0 : mod.extra)) * n;
            goods += sum;
            items.add(m("id", p.id, "name", mod == null ? p.name : p.name + " (" + mod.name + ")",
                "image", base + "img/p" + p.id + ".png", "quantity", n, "sum", sum, "modificatorId", modId));
        }
        String type = str(body, "deliveryType"), payment = str(body, "paymentType");
        int delivery = 0;
        if ("DELIVERY".equals(type)) {
            JsonObject a = body.has("address") && body.get("address").isJsonObject() ? body.getAsJsonObject("address") : null;
            double[] point = a == null ? null : Catalog.point(str(a, "coordinates"));
            if (point == null) throw new Fail(400, "Не указаны координаты адреса");
            Integer price = Catalog.delivery(point, goods);
            if (price == null) throw new Fail(400, "Адрес вне зоны доставки");
            delivery = price;
        } else if ("PICKUP".equals(type)) {
            String rid = str(body, "restaurantId");
            if (rid == null || !rid.matches("[1-9]\\d*(\\.0)?") || Double.parseDouble(rid) > Catalog.HOUSES.length) {
                throw new Fail(400, "Выберите ресторан для самовывоза");
            }
        } else {
            throw new Fail(400, "Неизвестный способ получения");
        }
        if (payment == null || !List.of(Catalog.PAYMENT_CODES).contains(payment)) throw new Fail(400, "Выберите способ оплаты");
        if (str(body, "clientPhone") == null || str(body, "clientPhone").isBlank()) throw new Fail(400, "Укажите телефон");
        User u = user(r);
        Order o = new Order();
        o.number = nextOrderNumber++;
        o.owner = u == null ? null : u.phone;
        o.deliveryType = type;
        o.items = items;
        o.goodsSum = goods;
        o.deliveryPrice = delivery;
        o.sum = goods + delivery;
        o.request = body;
        o.paymentType = payment;
        o.changeSum = payment.equals("CASH") && str(body, "changeSum") != null ? (int) Double.parseDouble(str(body, "changeSum")) : 0;
        orders.put(o.guid, o);
        return m("orderGuid", o.guid, "paymentURL", payment.equals("ONLINE") ? base + "pay/" + o.guid : null,
            "Token", o.paymentToken);
    }

    private Order order(String guid, User owner) {
        Order o = orders.get(guid);
        if (o == null || owner != null && !owner.phone.equals(o.owner)) throw new Fail(404, "Заказ не найден");
        return o;
    }

    private Object changePayment(Order o, Request r) {
        String type = r.fields.get("paymentType"), change = r.fields.getOrDefault("changeSum", "0");
        if (type == null || !List.of(Catalog.PAYMENT_CODES).contains(type)) throw new Fail(400, "Выберите способ оплаты");
        o.paymentType = type;
        o.changeSum = type.equals("CASH") && !change.isBlank() ? (int) Double.parseDouble(change) : 0;
        return null;
    }

    private Object orderFeedback(Order o, Request r) {
        if (!r.fields.getOrDefault("rating", "").trim().matches("[1-5]")) throw new Fail(400, "Поставьте оценку от 1 до 5");
        o.feedback = r;
        return null;
    }

    private static Map<String, Object> orderJson(Order o) {
        return m("id", o.guid, "sum", o.sum, "date", format("yyyy-MM-dd HH:mm:ss.SSS", o.created), "number", o.number,
            "status", o.status(), "isCancelled", false, "items", o.items,
            "deliveryTime", m("totalTime", 60, "cookingTime", 25, "deliveryTime", 35),
            "deliveryType", o.deliveryType, "paymentType", o.paymentType, "deliveryPrice", o.deliveryPrice, "isPaid", o.paid);
    }

    private static Object profile(User u) {
        return m("firstName", u.firstName, "lastName", u.lastName, "birthDate", u.birthDate, "gender", u.gender,
            "photo", u.photo, "phone", u.phone);
    }

    private Object saveProfile(User u, Request r, String base) {
        Map<String, String> f = r.fields;
        String birth = f.getOrDefault("birthDate", u.birthDate), gender = f.getOrDefault("gender", u.gender);
        if (!birth.isEmpty() && !birth.matches("\\d{4}-\\d{2}-\\d{2}")) throw new Fail(400, "Дата рождения: гггг-мм-дд");
        if (!gender.matches("[MF]?")) throw new Fail(400, "Пол: M или F");
        u.firstName = f.getOrDefault("firstName", u.firstName);
        u.lastName = f.getOrDefault("lastName", u.lastName);
        u.birthDate = birth;
        u.gender = gender;
        for (Request.Part part : r.files) {
            if (!part.name.equals("photo")) continue;
            int dot = part.filename.lastIndexOf('.');
            String name = "u" + u.phone + "-" + (uploads.size() + 1) + (dot < 0 ? "" : part.filename.substring(dot));
            uploads.put(name, part);
            u.photo = base + "files/" + name;
        }
        return profile(u);
    }

    private Object favorites(User u, String method, String ids, String base) {
        if (method.equals("POST") && ids != null) {
            List<Integer> found = ids(ids);
            if (found.isEmpty()) throw new Fail(404, "Товар не найден");
            u.favorites.addAll(found);
        } else if (method.equals("DELETE")) {
            if (ids == null) u.favorites.clear();
            else u.favorites.removeAll(ids(ids));
        } else if (!method.equals("GET") || ids != null) {
            throw new Fail(404, "Нет такого адреса");
        }
        return products(u.favorites, u, base);
    }

    private Object address(User u, String id, boolean delete, Map<String, String> f) {
        Map<String, Object> found = null;
        for (Map<String, Object> a : u.addresses) if (a.get("id").equals(id)) found = a;
        if (id != null && found == null) throw new Fail(404, "Адрес не найден");
        if (delete) {
            if (found == null) throw new Fail(404, "Адрес не найден");
            u.addresses.remove(found);
            return u.addresses;
        }
        if (f.getOrDefault("city", "").isBlank()) throw new Fail(400, "Укажите город");
        String coordinates = f.getOrDefault("coordinates", "");
        if (!coordinates.isEmpty() && Catalog.point(coordinates) == null) throw new Fail(400, "Неверные координаты");
        if (found == null) {
            found = m("id", String.valueOf(nextAddressId++), "name", "", "coordinates", "", "city", "", "street", "",
                "home", "", "entrance", "", "floor", "", "apartment", "", "isSelected", false, "isShowAddNewAddress", false);
            u.addresses.add(found);
        }
        for (String k : List.of("name", "coordinates", "city", "street", "home", "entrance", "floor", "apartment")) {
            if (f.containsKey(k)) found.put(k, f.get(k));
        }
        return u.addresses;
    }

    private static Raw html(String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Оплата</title></head><body>" + body + "</body></html>";
        return new Raw("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private Raw image(String name) {
        byte[] png = images.computeIfAbsent(name, n -> {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Color c = Color.getHSBColor((n.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
            for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, c.getRGB());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", bytes);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return bytes.toByteArray();
        });
        return new Raw("image/png", png);
    }
}
