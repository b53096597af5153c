// Stand-in for the app's backend server: the starting catalogue and reference data it serves.
package backend;

import static backend.BackendServer.m;

import java.util.*;

public final class Catalog {
    public static final class Mod {
        public final String id, name;
        public final int extra;

        Mod(String id, String name, int extra) {
            this.id = id;
            this.name = name;
            this.extra = extra;
        }
    }

    public static final class Product {
        public final int id, categoryId, price, oldPrice, promoMinutes;
        public final String name, weight;
        public final List<Mod> mods = new ArrayList<>();

        Product(int id, int categoryId, String name, int price, int oldPrice, int promoMinutes, String weight) {
            this.id = id;
            this.categoryId = categoryId;
            this.name = name;
            this.price = price;
            this.oldPrice = oldPrice;
            this.promoMinutes = promoMinutes;
            this.weight = weight;
            if (categoryId == 1) {
                mods.add(new Mod(id + "-30", "30 см", 0));
                mods.add(new Mod(id + "-40", "40 см", 0));
            } else if (categoryId == 3) {
                mods.add(new Mod(id + "-05", "0,5 л", 0));
                mods.add(new Mod(id + "-1", "1 л", 0));
            }
        }

        public Mod mod(String modId) {
            for (Mod x : mods) if (x.id.equals(modId)) return x;
            return null;
        }
    }

    public static final int DELIVERY_COST = 150, FREE_DELIVERY_FROM = 1000;
    // Delivery zones: centre lat, centre lon, radius in km, cost.
    static final double[][] ZONES = {{42.98, 47.50, 6, 150}, {42.98, 47.50, 15, 300}};
    public static final String[] PAYMENT_CODES = {"CASH", "CARD", "ONLINE"};
    static final String[][] HOUSES = {
        {"Ресторан на Шамиля", "10:00–23:00", "+78722000001", "42.9831", "47.4720", "проспект Имама Шамиля, 10"},
        {"Ресторан на Ярагского", "09:00–22:00", "+78722000002", "42.9745", "47.5035", "улица Ярагского, 71"}};
    // Geocoder gazetteer: city, street, house, lat, lon.
    static final String[][] PLACES = {
        {"Махачкала", "проспект Имама Шамиля", "10", "42.9831", "47.4720"},
        {"Махачкала", "улица Ярагского", "71", "42.9745", "47.5035"},
        {"Махачкала", "проспект Расула Гамзатова", "5", "42.9842", "47.5047"},
        {"Махачкала", "улица Коркмасова", "15", "42.9790", "47.5102"},
        {"Каспийск", "улица Ленина", "20", "42.8880", "47.6380"}};
    static final String[] FEEDBACK_TYPES = {"Качество блюд", "Доставка", "Работа приложения"};
    static final String[][] BANNERS = {
        {"Пицца недели", "Каждую неделю новая пицца со скидкой 20%"},
        {"Бесплатная доставка", "Доставим бесплатно при заказе от 1000 ₽"},
        {"Сеты роллов", "Сеты роллов для всей компании"}};

    public final Map<Integer, String> categories = new LinkedHashMap<>();
    public final Map<Integer, Product> products = new LinkedHashMap<>();

    Catalog() {
        categories.put(1, "Пицца");
        categories.put(2, "Роллы");
        categories.put(3, "Напитки");
        categories.put(8, "Акции");
        String[] pizzas = {"Маргарита", "Пепперони", "Четыре сыра", "Гавайская", "Мясная", "Овощная", "Барбекю",
            "Карбонара"};
        for (int i = 1; i <= 25; i++) {
            String name = "Пицца " + (i <= pizzas.length ? pizzas[i - 1] : "дня №" + i);
            add(new Product(100 + i, 1, name, 390 + 30 * (i % 6), 0, 0, "450"));
        }
        String[] rolls = {"Филадельфия:450", "Калифорния:420", "Унаги:480", "Спайси лосось:390", "Овощной:250",
            "Темпура:430"};
        for (int i = 0; i < rolls.length; i++) {
            String[] r = rolls[i].split(":");
            add(new Product(201 + i, 2, "Ролл " + r[0], Integer.parseInt(r[1]), 0, 0, "250"));
        }
        String[] drinks = {"Морс клюквенный:120", "Лимонад:150", "Кола:110", "Сок апельсиновый:130"};
        for (int i = 0; i < drinks.length; i++) {
            String[] d = drinks[i].split(":");
            add(new Product(301 + i, 3, d[0], Integer.parseInt(d[1]), 0, 0, "0"));
        }
        add(new Product(801, 8, "Комбо на двоих", 990, 1290, 60, "1200"));
        add(new Product(802, 8, "Пицца и напиток", 499, 650, 30, "700"));
        add(new Product(803, 8, "Сет роллов", 1190, 1490, 120, "1000"));
    }

    private void add(Product p) {
        products.put(p.id, p);
    }

    public List<Product> inCategory(int categoryId) {
        List<Product> out = new ArrayList<>();
        for (Product p : products.values()) if (p.categoryId == categoryId) out.add(p);
        return out;
    }

    public List<Product> search(String query) {
        List<Product> out = new ArrayList<>();
        String q = query == null ? "" : query.trim().toLowerCase();
        for (Product p : products.values()) if (!q.isEmpty() && p.name.toLowerCase().contains(q)) out.add(p);
        return out;
    }

    static Object modificator(Product p) {
        if (p.mods.isEmpty()) return null;
        List<Object> list = new ArrayList<>();
        for (Mod x : p.mods) list.add(m("id", x.id, "name", x.name));
        return m("name", p.categoryId == 1 ? "Размер" : "Объём", "modifications", list);
    }

    Map<String, Object> json(Product p, boolean favorite, String base) {
        return m("id", p.id, "name", p.name, "image", base + "img/p" + p.id + ".png", "price", p.price,
            "oldPrice", p.oldPrice, "description", p.categoryId == 1 ? "Тесто, томатный соус, моцарелла" : p.name + " от шефа",
            "nutritionFacts", m("calories", String.valueOf(180 + p.id % 90), "protein", "11", "fat", "9",
                "carbohydrates", "30", "weight", p.weight),
            "isFavorite", favorite, "modificator", modificator(p), "count", 0, "categoryId", p.categoryId,
            "categoryName", categories.get(p.categoryId), "modificatorId", null);
    }

    // Running timed offers: windows of each offer's length rolled from the epoch, so none is expired.
    List<Object> promoProducts(long nowSeconds, String base) {
        List<Object> out = new ArrayList<>();
        for (Product p : products.values()) {
            if (p.promoMinutes <= 0) continue;
            long len = p.promoMinutes * 60L;
            out.add(m("id", p.id, "name", p.name, "image", base + "img/p" + p.id + ".png", "price", p.price,
                "oldPrice", p.oldPrice, "count", 0, "modificator", modificator(p), "modificatorId", null,
                "duration", p.promoMinutes, "beginTimestamp", nowSeconds - nowSeconds % len));
        }
        return out;
    }

    List<Object> categoriesJson() {
        List<Object> out = new ArrayList<>();
        categories.forEach((id, name) -> out.add(m("id", id, "name", name)));
        return out;
    }

    Map<String, Object> banner(int id, String base) {
        if (id < 1 || id > BANNERS.length) return null;
        return m("id", id, "title", BANNERS[id - 1][0], "text", BANNERS[id - 1][1], "image", base + "img/b" + id + ".png");
    }

    List<Object> banners(String base) {
        List<Object> out = new ArrayList<>();
        for (int i = 1; i <= BANNERS.length; i++) out.add(banner(i, base));
        return out;
    }

    static List<Object> restaurants() {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < HOUSES.length; i++) {
            String[] h = HOUSES[i];
            out.add(m("id", i + 1, "name", h[0], "address", h[5],
                "coordinates", List.of(Double.parseDouble(h[3]), Double.parseDouble(h[4])),
                "workTimeBegin", h[1].substring(0, 5) + ":00", "workTimeEnd", h[1].substring(6) + ":00"));
        }
        return out;
    }

    static List<Object> houses() {
        List<Object> out = new ArrayList<>();
        for (String[] h : HOUSES) out.add(m("name", h[0], "schedule", h[1], "phone", h[2], "latitude", h[3], "longitude", h[4]));
        return out;
    }

    static List<Object> paymentTypes() {
        return List.of(m("title", "Наличными", "code", "CASH", "info", null),
            m("title", "Картой курьеру", "code", "CARD", "info", null),
            m("title", "Онлайн", "code", "ONLINE", "info", "Оплата картой на странице банка"));
    }

    static List<Object> feedbackTypes() {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < FEEDBACK_TYPES.length; i++) out.add(m("id", i + 1, "name", FEEDBACK_TYPES[i]));
        return out;
    }

    // Delivery price for a point: free from the threshold inside a zone, zone cost below it, null outside all zones.
    static Integer delivery(double[] point, int goodsSum) {
        if (point == null) return null;
        for (double[] z : ZONES) {
            if (km(point[0], point[1], z[0], z[1]) <= z[2]) return goodsSum >= FREE_DELIVERY_FROM ? 0 : (int) z[3];
        }
        return null;
    }

    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dx = (lon2 - lon1) * Math.cos(Math.toRadians((lat1 + lat2) / 2)) * 111.32, dy = (lat2 - lat1) * 110.57;
        return Math.sqrt(dx * dx + dy * dy);
    }

    static double[] point(String coordinates) {
        if (coordinates == null) return null;
        String[] p = coordinates.split(",");
        try {
            return p.length == 2 ? new double[] {Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // Geocoder: "lon, lat" finds the nearest place within 1 km, text finds places whose address has every word.
    static Map<String, Object> geocode(String query) {
        List<Object> found = new ArrayList<>();
        String q = query == null ? "" : query.trim().toLowerCase();
        double[] lonLat = point(q);
        String[] nearest = null;
        double nearestKm = 1;
        for (String[] pl : PLACES) {
            if (lonLat != null) {
                double d = km(lonLat[1], lonLat[0], Double.parseDouble(pl[3]), Double.parseDouble(pl[4]));
                if (d <= nearestKm) {
                    nearestKm = d;
                    nearest = pl;
                }
                continue;
            }
            boolean hit = !q.isEmpty();
            for (String w : q.split("[\\s,.]+")) if (!formatted(pl).toLowerCase().contains(w)) hit = false;
            if (hit) found.add(feature(pl));
        }
        if (nearest != null) found.add(feature(nearest));
        return m("response", m("GeoObjectCollection", m("featureMember", found)));
    }

    static String formatted(String[] pl) {
        return "Россия, " + pl[0] + ", " + pl[1] + ", " + pl[2];
    }

    static Object feature(String[] pl) {
        return m("GeoObject", m(
            "metaDataProperty", m("GeocoderMetaData", m("Address", m("formatted", formatted(pl), "Components", List.of(
                m("kind", "country", "name", "Россия"), m("kind", "locality", "name", pl[0]),
                m("kind", "street", "name", pl[1]), m("kind", "house", "name", pl[2]))))),
            "Point", m("pos", pl[4] + " " + pl[3])));
    }
}
