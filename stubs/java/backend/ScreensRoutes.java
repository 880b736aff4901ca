package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The city shell screens' endpoints: invites, rewards (gift list, discount list, gift QR codes),
 * support tickets, genders, regions, wallet info and logout. State is kept per signed-in user.
 */
public final class ScreensRoutes implements Backend.Routes {

    /** Gift codes that can be scanned once per user: code → [title, amount]. */
    public final Map<String, String[]> giftCodes = new LinkedHashMap<>();
    /** Gifts each user has received by scanning a code. */
    public final Map<String, List<Map<String, Object>>> gifts = new ConcurrentHashMap<>();
    /** Discount codes of the city, in the order listed, and the steps of each code each user has used. */
    public final Map<String, Discount> discountCodes = new LinkedHashMap<>();
    public final Map<String, Map<String, Integer>> usedDiscountSteps = new ConcurrentHashMap<>();
    /** Codes each user has used. */
    public final Map<String, Set<String>> usedCodes = new ConcurrentHashMap<>();
    /** Numbers each user has invited (national form, 10 digits). */
    public final Map<String, Set<String>> invites = new ConcurrentHashMap<>();
    /** Tickets sent: one map each with user, subject and issue. */
    public final List<Map<String, String>> tickets = new ArrayList<>();
    /** Push tokens registered per app id: token type → token. */
    public final Map<String, Map<String, String>> pushTokens = new ConcurrentHashMap<>();
    /** Areas (countries/provinces), id → name, and the cities of each area. */
    public final Map<Integer, String> areas = new LinkedHashMap<>();
    public final Map<Integer, Map<Integer, String>> cities = new LinkedHashMap<>();

    public ScreensRoutes() {
        giftCodes.put("GIFT100", new String[] {"Welcome gift", "100000"});
        giftCodes.put("GIFT250", new String[] {"City festival", "250000"});
        giftCodes.put("GIFT500", new String[] {"Loyal citizen", "500000"});
        long now = System.currentTimeMillis() / 1000L, day = 24 * 3600;
        addDiscount(new Discount("TAXI20", "20%", "taxi", "rate", 3, "0.2", "10000", 30000, now + 30 * day, false));
        addDiscount(new Discount("STORE50", "50,000 IQD", "store", "value", 1, "50000", "50000", 50000, now + 14 * day, false));
        addDiscount(new Discount("NEAR10", "10%", "store", "rate", 1, "0.1", "20000", 20000, now + 7 * day, true));
        addDiscount(new Discount("SPRING15", "15%", "taxi", "rate", 2, "0.15", "10000", 20000, now - 3 * day, false));
        addDiscount(new Discount("TAXI10", "10%", "taxi", "rate", 2, "0.1", "20000", 40000, now + 30 * day, false));
        addDiscount(new Discount("RIDE5000", "5,000 IRR", "taxi", "value", 2, "5000", "5000", 10000, now + 30 * day, false));
        areas.put(1, "Iran");
        areas.put(2, "Iraq");
        cities.put(1, cityMap(11, "Tehran", 12, "Sanandaj", 13, "Kermanshah", 14, "Tabriz", 15, "Shiraz"));
        cities.put(2, cityMap(21, "Erbil", 22, "Sulaymaniyah", 23, "Baghdad"));
    }

    private void addDiscount(Discount d) {
        discountCodes.put(d.code, d);
    }

    private static Map<Integer, String> cityMap(Object... pairs) {
        Map<Integer, String> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((Integer) pairs[i], (String) pairs[i + 1]);
        return map;
    }

    /** The instance registered with the running backend (its state, for a look from tests). */
    public static volatile ScreensRoutes registered;

    @Override
    public void register(Backend backend) {
        registered = this;
        backend.route("POST", "/api/portal", call -> portal(call));
        backend.route("POST", "/api/invite", call -> invite(call));
        backend.route("POST", "/api/walletInfo", call -> walletInfo(call));
        backend.route("GET", "/api/gender", call -> genders());
        backend.route("POST", "/api/management/logout", call -> logout(call));
        backend.route("GET", "/api/areas", call -> listAreas());
        backend.route("POST", "/user", call -> addPushTokens(call));
        backend.route("GET", "/api/areas/(\\d+)/search", call -> searchCities(call));
        backend.route("GET", "/store\\.example/", call -> STORE_PAGE);
    }

    /**
     * The web store's page (StoreFragment's WebView, through ServerAddress.page): FuncAuthentication
     * gets "mobile#data#language#latitude#longitude#storeType" and shows the store for that place;
     * FuncBackPressed leaves a product for the list, and the list for the app (storeWebClient).
     */
    static final String STORE_PAGE = "<!DOCTYPE html><html><head><meta charset='utf-8'><title>Store</title></head><body>"
            + "<h1 id='title'>Store</h1><p id='where'>Waiting for your location</p>"
            + "<ul id='list'><li onclick='openItem(this.textContent)'>Bread</li><li onclick='openItem(this.textContent)'>Milk</li></ul>"
            + "<p id='item' hidden></p><script>"
            + "var onItem=false;function home(h){onItem=!h;document.getElementById('list').hidden=!h;"
            + "document.getElementById('item').hidden=h;storeWebClient.isHomePage(h);}"
            + "function openItem(n){document.getElementById('item').textContent=n;home(false);}"
            + "function FuncAuthentication(s){var f=s.split('#');document.getElementById('where').textContent="
            + "'Shop for '+f[0]+' near '+f[3]+', '+f[4]+' ('+f[5]+', '+f[2]+')';home(true);}"
            + "function FuncBackPressed(){if(onItem){home(true);}else{storeWebClient.onBackPressed();}}"
            + "</script></body></html>";

    /** The signed-in user of a call's auth header, null when the session is unknown. */
    private static String user(Backend.Call call) {
        String kak = CityRoutes.user(call);
        if (kak != null) return kak;
        String auth = call.header("auth");
        if (auth == null) return null;
        String token = auth.startsWith("Bearer ") ? auth.substring(7) : auth;
        return call.backend.sessions.get(token);
    }

    private static JsonObject answer(int code, boolean error, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("error", error);
        o.addProperty("message", message);
        return o;
    }

    private static Backend.Status unauthorized() {
        return new Backend.Status(401, answer(401, true, "unauthorized"));
    }

    /** endpointTitle arrives as a JSON array, or as an org.json JSONArray serialized by Gson ({values:[...]}). */
    private static List<String> endpointTitle(JsonObject body) {
        List<String> titles = new ArrayList<>();
        JsonElement e = body.get("endpointTitle");
        if (e != null && e.isJsonObject() && e.getAsJsonObject().has("values")) e = e.getAsJsonObject().get("values");
        if (e != null && e.isJsonArray()) {
            for (JsonElement t : e.getAsJsonArray()) titles.add(t.getAsString());
        } else if (e != null && e.isJsonPrimitive()) {
            titles.add(e.getAsString());
        }
        return titles;
    }

    private Object portal(Backend.Call call) {
        String user = user(call);
        if (user == null) return unauthorized();
        JsonObject body = call.json();
        List<String> titles = endpointTitle(body);
        String first = titles.isEmpty() ? "" : titles.get(0);
        switch (first) {
            case "giftList": {
                JsonObject o = answer(200, false, "ok");
                JsonObject data = new JsonObject();
                JsonArray list = Backend.GSON.toJsonTree(gifts.getOrDefault(user, new ArrayList<>())).getAsJsonArray();
                String now = iso(System.currentTimeMillis());
                for (JsonElement g : list) {   // a gift past its end shows as expired
                    if (g.getAsJsonObject().get("expires_at").getAsString().compareTo(now) <= 0) g.getAsJsonObject().addProperty("status", "expired");
                }
                data.add("gifts", list);
                o.add("data", data);
                return o;
            }
            case "discountList":
                return discounts(user, body);
            case "giftQr":
                return scanGift(user, body.has("qr_code") ? body.get("qr_code").getAsString() : "");
            case "ticket": {
                Map<String, String> ticket = new LinkedHashMap<>();
                ticket.put("user", user);
                ticket.put("subject", body.has("subject") && !body.get("subject").isJsonNull() ? body.get("subject").getAsString() : "");
                ticket.put("issue", body.has("issue") && !body.get("issue").isJsonNull() ? body.get("issue").getAsString() : "");
                synchronized (tickets) {
                    tickets.add(ticket);
                }
                JsonObject o = answer(200, false, "ticket received");
                o.addProperty("success", true);
                return o;
            }
            default:
                return new Backend.Status(404, answer(404, true, "unknown endpoint " + first));
        }
    }

    /** Discount codes of the city; codes for a place are listed only when a location is sent. */
    private Object discounts(String user, JsonObject body) {
        boolean located = body.has("lat") && body.has("lng");
        JsonArray codes = new JsonArray();
        Map<String, Integer> used = usedDiscountSteps.getOrDefault(user, new LinkedHashMap<>());
        for (Discount d : discountCodes.values()) {
            if (!d.nearby || located) codes.add(d.toJson(used.getOrDefault(d.code, 0)));
        }
        JsonObject o = answer(200, false, "ok");
        JsonObject data = new JsonObject();
        data.add("discount_codes", codes);
        o.add("data", data);
        return o;
    }

    /** One ride or purchase paid with the code: the user's next step of it is used. False when none is left or it expired. */
    public boolean useDiscount(String user, String code) {
        Discount d = discountCodes.get(code);
        if (d == null || System.currentTimeMillis() / 1000L >= d.expiresAt) return false;
        Map<String, Integer> used = usedDiscountSteps.computeIfAbsent(user, k -> new ConcurrentHashMap<>());
        synchronized (used) {
            int n = used.getOrDefault(code, 0);
            if (n >= d.steps) return false;
            used.put(code, n + 1);
            return true;
        }
    }

    /**
     * A discount code: [steps] uses, each worth [stepValue] ("rate": a fraction of the price up to
     * [stepMax]; "value": an amount), [value] in all, valid until [expiresAt] (epoch seconds).
     */
    public static final class Discount {
        final String code, title, type, discountType, stepValue, stepMax;
        final int value, steps;
        final long expiresAt;
        final boolean nearby;

        Discount(String code, String title, String type, String discountType, int steps, String stepValue, String stepMax,
                 int value, long expiresAt, boolean nearby) {
            this.code = code; this.title = title; this.type = type; this.discountType = discountType; this.steps = steps;
            this.stepValue = stepValue; this.stepMax = stepMax; this.value = value; this.expiresAt = expiresAt; this.nearby = nearby;
        }

        JsonObject toJson(int usedSteps) {
            JsonObject d = new JsonObject();
            d.addProperty("code", code);
            d.addProperty("value", value);
            d.addProperty("type", type);
            d.addProperty("expire_at", (int) expiresAt);
            d.addProperty("currency", "IQD");
            boolean expired = System.currentTimeMillis() / 1000L >= expiresAt;
            d.addProperty("status", expired ? "expired" : usedSteps >= steps ? "used" : "active");
            d.addProperty("title", title);
            d.addProperty("discount_type", discountType);
            JsonArray list = new JsonArray();
            for (int i = 1; i <= steps; i++) {
                JsonObject s = new JsonObject();
                s.addProperty("step", i);
                s.addProperty("max", stepMax);
                s.addProperty("value", stepValue);
                s.addProperty("used", i <= usedSteps);
                list.add(s);
            }
            d.add("steps", list);
            return d;
        }
    }

    /** A time as the app reads gift dates (CalendarUtils.parseTimestamp): ISO 8601 in UTC with milliseconds. */
    private static String iso(long millis) {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);
        f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return f.format(new java.util.Date(millis));
    }

    /** A known unused code adds its gift; a used or unknown one answers error=true (the app shows "invalid code"). */
    private Object scanGift(String user, String code) {
        String key = code.trim().toUpperCase(Locale.ROOT);
        String[] gift = giftCodes.get(key);
        if (gift == null) return answer(404, true, "invalid gift code");
        Set<String> used = usedCodes.computeIfAbsent(user, k -> new LinkedHashSet<>());
        JsonObject o;
        synchronized (used) {
            if (!used.add(key)) {
                o = answer(409, true, "gift code already used");
            } else {
                Map<String, Object> g = new LinkedHashMap<>();
                g.put("amount", gift[1]);
                g.put("currency", "IQD");
                long now = System.currentTimeMillis();
                g.put("starts_at", iso(now));
                g.put("expires_at", iso(now + 90L * 24 * 3600 * 1000));
                g.put("created_at", iso(now));
                g.put("remained_amount", gift[1]);
                g.put("title", gift[0]);
                g.put("all_scope", true);
                g.put("scopes", new ArrayList<String>());
                g.put("status", "active");
                g.put("max_scan_per_user", "1");
                gifts.computeIfAbsent(user, k -> new ArrayList<>()).add(g);
                o = answer(200, false, "gift added");
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("qr_type", "gift");
        o.add("data", data);
        return o;
    }

    /** Codes: 1 sent, 2 already registered, 3 invalid number, 4 already sent (2-4 with HTTP 400). */
    private Object invite(Backend.Call call) {
        String user = user(call);
        if (user == null) return unauthorized();
        JsonObject body = call.json();
        String number = body.has("invited_number") ? body.get("invited_number").getAsString() : "";
        String digits = number.replaceAll("\\D", "");
        if (digits.length() > 10) digits = digits.substring(digits.length() - 10);
        if (digits.length() != 10) return new Backend.Status(400, answer(3, true, "invalid number"));
        final String national = digits;   // people who already use the app: the phones signed in (CityRoutes' accounts)
        if (CityRoutes.get().accounts.keySet().stream().anyMatch(p -> p.endsWith(national))) return new Backend.Status(400, answer(2, true, "already registered"));
        Set<String> sent = invites.computeIfAbsent(user, k -> ConcurrentHashMap.newKeySet());
        if (!sent.add(digits)) return new Backend.Status(400, answer(4, true, "already sent"));
        return answer(1, false, "invitation sent");
    }

    /** The user's wallet balance: WalletRoutes' total of the accounts in the first account's currency. */
    @SuppressWarnings("unchecked")
    private Object walletInfo(Backend.Call call) {
        String user = user(call);
        if (user == null) return unauthorized();
        Map<String, Object> total;
        synchronized (WalletRoutes.WALLETS) {
            total = (Map<String, Object>) WalletRoutes.accounts(WalletRoutes.wallet(user)).get("exchanged");
        }
        JsonObject exchanged = new JsonObject();
        exchanged.addProperty("amount", (String) total.get("amount"));
        exchanged.addProperty("currency", (String) total.get("currency"));
        JsonObject data = new JsonObject();
        data.add("exchanged", exchanged);
        JsonObject o = answer(200, false, "ok");
        o.add("data", data);
        return o;
    }

    /** The genders offered (id, name). */
    static final String[][] GENDERS = {{"1", "Male"}, {"2", "Female"}};

    /** The gender of an id as a profile holds it ({_id, name}); null for an unknown id. */
    static JsonObject gender(String id) {
        for (String[] g : GENDERS) {
            if (g[0].equals(id)) {
                JsonObject item = new JsonObject();
                item.addProperty("_id", g[0]);
                item.addProperty("name", g[1]);
                return item;
            }
        }
        return null;
    }

    private Object genders() {
        JsonArray items = new JsonArray();
        for (String[] g : GENDERS) items.add(gender(g[0]));
        JsonObject data = new JsonObject();
        data.add("items", items);
        JsonObject o = answer(200, false, "ok");
        o.add("data", data);
        return o;
    }

    /** Ends the session of the body's token. */
    private Object logout(Backend.Call call) {
        JsonObject body = call.json();
        String token = body.has("token") && !body.get("token").isJsonNull() ? body.get("token").getAsString() : "";
        if (token.startsWith("Bearer ")) token = token.substring(7);
        if (token.startsWith("{")) { // the signed-in account's stored data: {..., "auth": {"token": ...}}
            JsonObject data = JsonParser.parseString(token).getAsJsonObject();
            JsonObject auth = data.has("auth") && data.get("auth").isJsonObject() ? data.getAsJsonObject("auth") : data;
            token = auth.has("token") && !auth.get("token").isJsonNull() ? auth.get("token").getAsString() : "";
        }
        if (call.backend.sessions.remove(token) == null) return new Backend.Status(401, answer(401, true, "EXPIRED_TOKEN"));
        JsonObject data = new JsonObject();
        data.addProperty("message", "logged out");
        JsonObject o = answer(200, false, "ok");
        o.add("data", data);
        return o;
    }

    /** Registers an app's push tokens ({appId, tokens:[{tokenType, token}]}). */
    private Object addPushTokens(Backend.Call call) {
        JsonObject body = call.json();
        if (!body.has("appId") || !body.has("tokens") || !body.get("tokens").isJsonArray()) {
            return new Backend.Status(400, answer(400, true, "appId and tokens are needed"));
        }
        Map<String, String> tokens = pushTokens.computeIfAbsent(body.get("appId").getAsString(), k -> new ConcurrentHashMap<>());
        for (JsonElement t : body.getAsJsonArray("tokens")) {
            JsonObject o = t.getAsJsonObject();
            tokens.put(o.get("tokenType").getAsString(), o.get("token").getAsString());
        }
        return answer(200, false, "tokens saved");
    }

    private Object listAreas() {
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, String> a : areas.entrySet()) list.add(region(a.getKey(), a.getValue()));
        JsonObject o = answer(200, false, "ok");
        o.add("data", list);
        return o;
    }

    /** Cities of an area whose name contains the title (any case); all of them for an empty title. */
    private Object searchCities(Backend.Call call) {
        int area = Integer.parseInt(call.param(1));
        String title = call.query.getOrDefault("title", "").trim().toLowerCase(Locale.ROOT);
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, String> c : cities.getOrDefault(area, new LinkedHashMap<>()).entrySet()) {
            if (c.getValue().toLowerCase(Locale.ROOT).contains(title)) list.add(region(c.getKey(), c.getValue()));
        }
        JsonObject o = answer(200, false, "ok");
        o.add("data", list);
        return o;
    }

    private static JsonObject region(int id, String name) {
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        r.addProperty("name", name);
        return r;
    }
}
