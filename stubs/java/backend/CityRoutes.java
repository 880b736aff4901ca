/*
 * Serves the city shell's start-up and sign-in endpoints from memory, with no real sign-in service
 * behind them. verify hands out a session token that it stores in the backend's shared sessions
 * map. The feed, file and log endpoints then find the user from that token through user(call).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The city shell's start-up endpoints: config discovery, the Kak sign-in service (OTP codes by
 * phone, accounts, profiles, sessions), start-up info, new features, the home feed and its
 * analytics log. State is kept per phone and per signed-in user.
 */
public final class CityRoutes implements Backend.Routes {

    /** Wrong or unknown sign-in code. */
    public static final int WRONG_CODE = 12;

    private final SecureRandom random = new SecureRandom();
    /** The code last sent to each phone (+ and digits). */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Account id of each phone. */
    public final Map<String, String> accounts = new ConcurrentHashMap<>();
    /** Profile of each account id (Kak's login data fields). */
    public final Map<String, JsonObject> profiles = new ConcurrentHashMap<>();
    /** Uploaded files (avatars) by the name the upload answered with. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Analytics events each user sent: "widget_id action". */
    public final Map<String, List<String>> events = new ConcurrentHashMap<>();
    /** Phones the transport company took on as drivers: their feed also carries the Driver (Servant) role. */
    public final java.util.Set<String> drivers = ConcurrentHashMap.newKeySet();
    /** Phones of read-only accounts: their sign-in answers readOnly true (profile fields they may not change). */
    public final java.util.Set<String> readOnly = ConcurrentHashMap.newKeySet();
    /** Phones whose feed also carries a banner card and a wide banner card with no banner in their lists. */
    public final java.util.Set<String> emptyBanners = ConcurrentHashMap.newKeySet();

    private static CityRoutes running;

    /** The instance serving the backend of this process (for reading its state). */
    public static synchronized CityRoutes get() {
        Backend.start();
        return running;
    }

    @Override
    public void register(Backend backend) {
        synchronized (CityRoutes.class) {
            running = this;
        }
        backend.route("POST", "/api/configs", this::configs);
        backend.route("POST", "/api/auth/otp(/login)?", this::sendCode);
        backend.route("POST", "/api/auth/otp/verify(-login)?", this::verify);
        backend.route("PATCH", "/api/user/([^/]+)(/username)?", this::updateUser);
        backend.route("POST", "/file", call -> {
            String name = UUID.randomUUID().toString();
            files.put(name, filePart(call.body));
            JsonObject o = new JsonObject();
            o.addProperty("fileName", name);
            return o;
        });
        backend.route("GET", "(?:/[^/]+)?/file/authenticated/([^/,]+)(,.*)?",   // also at /host/path: Glide's avatars come through ServerAddress.page
                call -> user(call) == null
                ? new Backend.Status(401, kak(401, "EXPIRED_TOKEN", null))
                : files.containsKey(call.param(1)) ? files.get(call.param(1)) : new Backend.Status(404, kak(404, "no such file", null)));
        backend.route("GET", "(?:/[^/]+)?/file/free/([^/]+)", call -> feedPictures.containsKey(call.param(1)) ? feedPictures.get(call.param(1)) : new Backend.Status(404, kak(404, "no such file", null)));
        backend.route("POST", "/api/startupInfo", this::startupInfo);
        backend.route("POST", "/api/client/resources/languages", call -> languagePacks(null));
        backend.route("POST", "/api/client/resources/strings", call -> languagePacks(formField(call.text(), "langs")));
        backend.route("POST", "/api/v1/client/resources/strings", call -> MoneyRoutes.withCodeTexts(languagePacks(formField(call.text(), "langs"))));   // the wallet's packs
        backend.route("POST", "/api/features", this::features);
        backend.route("POST", "/api/get-cards", this::cards);
        backend.route("POST", "/api/log", this::log);
        backend.route("GET", "/offers\\.example/", call -> OFFERS_PAGE);
    }

    /** The offers page a feed banner opens in the app (InternalLinkFragment's WebView, bridge storeWebClient). */
    static final String OFFERS_PAGE = "<!DOCTYPE html><html><head><meta charset='utf-8'><title>Offers</title></head><body>"
            + "<h1>This week's offers</h1><script>storeWebClient.isHomePage(true);function FuncBackPressed(){}</script></body></html>";

    /** The signed-in user of a call: its "auth" header is Kak's {"token":..} or the token itself. */
    public static String user(Backend.Call call) {
        String auth = call.header("auth");
        if (auth == null || auth.isEmpty()) return null;
        String token = auth;
        try {
            JsonElement e = JsonParser.parseString(auth);
            if (e.isJsonObject() && e.getAsJsonObject().has("token")) token = e.getAsJsonObject().get("token").getAsString();
        } catch (RuntimeException ignored) {
        }
        return call.backend.sessions.get(token);
    }

    /** Each asked service of a config set, served by this server. */
    private Object configs(Backend.Call call) {
        JsonObject body = call.json();
        JsonArray list = new JsonArray();
        String host = call.header("host");
        if (body.has("services")) {
            for (JsonElement service : body.getAsJsonArray("services")) {
                JsonObject config = new JsonObject();
                config.addProperty("urlName", service.getAsString());
                // Every asked service is pointed at the request's own Host header, so each
                // configured service resolves to this one server whatever its name.
                config.addProperty("url", host);
                list.add(config);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    private static String phone(Map<String, String> form) {
        String mobile = form.getOrDefault("mobile", "").replaceAll("[^0-9+]", "");
        return mobile.startsWith("+") ? mobile : "+" + mobile;
    }

    private Object sendCode(Backend.Call call) {
        String phone = phone(call.form());
        if (phone.length() < 8) return new Backend.Status(400, kak(WRONG_CODE, "invalid mobile", null));
        // The six-digit code is only stored in codes and is not sent to any phone, so whoever
        // signs in must read it from this map.
        codes.put(phone, String.format("%06d", random.nextInt(1_000_000)));
        return kak(0, "code sent", null);
    }

    private Object verify(Backend.Call call) {
        Map<String, String> form = call.form();
        String phone = phone(form);
        String code = codes.get(phone);
        if (code == null || !code.equals(form.get("otp"))) {
            return new Backend.Status(400, kak(WRONG_CODE, "wrong code", null));
        }
        codes.remove(phone);
        String id = accounts.computeIfAbsent(phone, p -> UUID.randomUUID().toString());
        JsonObject profile = profiles.computeIfAbsent(id, k -> {
            JsonObject p = new JsonObject();
            p.addProperty("accountId", id);
            p.addProperty("userName", id);
            p.addProperty("mobile", phone);
            return p;
        });
        profile.addProperty("readOnly", readOnly.contains(phone));
        String token = UUID.randomUUID().toString();
        call.backend.sessions.put(token, id);
        JsonObject data = profile.deepCopy();
        JsonObject auth = new JsonObject();
        auth.addProperty("token", token);
        data.add("auth", auth);
        return kak(0, "ok", data);
    }

    /** Profile changes of the account, sent with its session token. */
    private Object updateUser(Backend.Call call) {
        String id = call.param(1);
        JsonObject values = call.text().trim().startsWith("{") ? call.json() : toJson(call.form());
        String token = values.has("token") && !values.get("token").isJsonNull() ? values.get("token").getAsString() : "";
        if (!id.equals(call.backend.sessions.get(token)) || !profiles.containsKey(id)) {
            return new Backend.Status(401, kak(401, "EXPIRED_TOKEN", null));
        }
        JsonObject profile = profiles.get(id);
        if (values.has("gender") && values.get("gender").isJsonPrimitive()) { // sent as its id
            JsonObject gender = ScreensRoutes.gender(values.get("gender").getAsString());
            if (gender == null) return new Backend.Status(400, kak(400, "unknown gender", null));
            values.add("gender", gender);
        }
        String[][] fields = {{"name", "fullName"}, {"username", "displayUserName"}, {"biography", "bio"},
                {"avatar", "avatar"}, {"nationalCode", "nationalCode"}, {"birthDay", "birthDay"},
                {"gender", "gender"}, {"region", "region"}};
        for (String[] f : fields) {
            if (values.has(f[0]) && !values.get(f[0]).isJsonNull()) profile.add(f[1], values.get(f[0]));
        }

        return kak(0, "ok", profile.deepCopy());
    }

    /** The content of a multipart body's one part (the whole body when it is not multipart). */
    static byte[] filePart(byte[] body) {
        String text = new String(body, java.nio.charset.StandardCharsets.ISO_8859_1);
        int eol = text.indexOf("\r\n"), start = text.indexOf("\r\n\r\n");
        if (!text.startsWith("--") || eol < 0 || start < 0) return body;
        int end = text.lastIndexOf("\r\n" + text.substring(0, eol));
        return java.util.Arrays.copyOfRange(body, start + 4, end > start ? end : body.length);
    }

    private static JsonObject toJson(Map<String, String> form) {
        JsonObject o = new JsonObject();
        form.forEach(o::addProperty);
        return o;
    }

    private static JsonObject kak(int code, String message, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (data != null) o.add("data", data);
        return o;
    }

    private static JsonObject answer(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("error", false);
        o.addProperty("code", 200);
        o.addProperty("message", "ok");
        o.add("data", data);
        return o;
    }

    /** What start-up info answers as use_pwa_version: "no", or the address of the web version the app opens instead. */
    public volatile String pwa = "no";

    private Object startupInfo(Backend.Call call) {
        JsonObject data = new JsonObject();
        // These start-up values are fixed; only use_pwa_version can change, through the pwa field.
        data.addProperty("minimum_version_to_soft_update", "2.2.0");
        data.addProperty("current_version", "2.2.11");
        data.addProperty("gender_version", "1");
        data.addProperty("use_pwa_version", pwa);
        data.addProperty("translation_version", 0);
        data.addProperty("app_share_link", call.backend.url() + "invite");
        data.addProperty("support_number", "+98000000000");
        return answer(data);
    }

    /** The language packs served (key, title, direction, countries); strings start empty: the app's defaults stand. */
    public final Map<String, JsonObject> languages = new ConcurrentHashMap<>();

    {
        JsonObject english = new JsonObject();
        english.addProperty("key", "en");
        english.addProperty("title", "en");
        english.addProperty("direction", "ltr");
        english.addProperty("font", "");
        english.add("numbers", new JsonArray());
        JsonArray countries = new JsonArray();
        JsonObject us = new JsonObject();
        us.addProperty("key", "us");
        us.addProperty("title", "English");
        countries.add(us);
        english.add("countries", countries);
        english.add("strings", new JsonArray());
        languages.put("en", english);
        JsonObject persian = english.deepCopy();
        persian.addProperty("key", "fa");
        persian.addProperty("title", "fa");
        persian.addProperty("direction", "rtl");
        persian.getAsJsonArray("countries").get(0).getAsJsonObject().addProperty("key", "ir");
        persian.getAsJsonArray("countries").get(0).getAsJsonObject().addProperty("title", "Iran");
        languages.put("fa", persian);
    }

    /** The packs asked for by key (comma-separated; none named: all), with their strings when asked. */
    private Object languagePacks(String keys) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonObject> pack : languages.entrySet()) {
            boolean named = keys == null || keys.isEmpty() || java.util.Arrays.asList(keys.split(",")).contains(pack.getKey());
            if (!named) continue;
            JsonObject copy = pack.getValue().deepCopy();
            if (keys == null) copy.remove("strings");
            list.add(copy);
        }
        JsonObject answer = new JsonObject();
        answer.add("languages", list);
        return answer;
    }

    private static String formField(String body, String name) {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return java.net.URLDecoder.decode(pair.substring(eq + 1), java.nio.charset.StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private Object features(Backend.Call call) {
        JsonArray features = new JsonArray();
        features.add("Home feed with the city's modules");
        features.add("Sign-in with a code sent to your phone");
        return answer(features);
    }

    /** The signed-in user's home feed: modules, a tag row, three banners and the store's cards. */
    private Object cards(Backend.Call call) {
        if (user(call) == null) return new Backend.Status(401, kak(401, "EXPIRED_TOKEN", null));
        JsonArray cards = new JsonArray();
        JsonArray modules = new JsonArray();
        String[][] mods = {{"Wallet", "Wallet"}, {"Messaging", "Messenger"}, {"Store", "Store"}, {"Prizes", "Prizes"}};
        int[] iconColors = {0x1E6FD9, 0x43A047, 0x8E24AA, 0xE53935};
        int priority = 1;
        for (String[] m : mods) {
            JsonObject mod = new JsonObject();
            mod.addProperty("name_en", m[0]);
            mod.addProperty("title", m[1]);
            mod.addProperty("color", String.format("#%06X", iconColors[priority - 1]));
            mod.addProperty("background_color", "#DCE8F9");
            mod.addProperty("icon_url", picture("module-" + priority + ".png", iconColors[priority - 1]));
            mod.addProperty("priority", priority++);
            modules.add(mod);
        }
        cards.add(card("1", "module", "Services", modules));
        JsonArray tags = new JsonArray();
        for (String t : new String[] {"Near you", "Offers", "New"}) {
            JsonObject tag = new JsonObject();
            tag.addProperty("title", t);
            tag.addProperty("url", "internal://" + t.toLowerCase().replace(' ', '-'));
            tags.add(tag);
        }
        cards.add(card("2", "tag", "Explore", tags));
        // banners: each opens a page of this server in the app ("internal://" + its address)
        cards.add(card("3", "banner", "Shop", banner(3, "Shop online", "Green Market and Book House", call.backend.url() + "store.example/")));
        cards.add(card("4", "banner_wide", "Offers", banner(4, "This week's offers", "Up to 30% off", call.backend.url() + "offers.example/")));
        if (emptyBanners.contains(profiles.get(user(call)).get("mobile").getAsString())) {
            cards.add(card("11", "banner", "Soon", new JsonArray()));
            cards.add(card("12", "banner_wide", "Soon", new JsonArray()));
        }
        shopCards(cards, "internal://" + call.backend.url() + "store.example/");
        // and one with an app link (DeepLinkParser's scheme), which opens the prizes in the app
        JsonArray prizes = banner(10, "Win a prize", "Points for every purchase", "");
        prizes.get(0).getAsJsonObject().addProperty("url", "acme://prizes");
        cards.add(card("10", "banner", "Gifts", prizes));
        JsonObject data = new JsonObject();
        data.add("data", cards);
        // the transport module's roles: the feed's Passenger button (role "Client", service 1) opens it
        JsonObject taxi = new JsonObject();
        taxi.addProperty("id", 1);
        taxi.addProperty("title", "Taxi");
        JsonArray services = new JsonArray();
        services.add(taxi);
        JsonObject client = new JsonObject();
        client.addProperty("id", 1);
        client.addProperty("flag", "Client");
        client.add("services", services);
        JsonArray roles = new JsonArray();
        roles.add(client);
        if (drivers.contains(profiles.get(user(call)).get("mobile").getAsString())) roles.add(TransportRoutes.obj("id", 2, "flag", "Servant", "services", services));
        JsonObject transform = new JsonObject();
        transform.add("roles", roles);
        data.add("transportData", transform);
        data.addProperty("error", false);
        data.addProperty("code", 200);
        return data;
    }

    /** A banner card's data: its one banner (its picture, the title and the line below it each with its icon). */
    private JsonArray banner(int id, String title, String subtitle, String page) {
        JsonObject b = new JsonObject();
        b.addProperty("id", id);
        b.addProperty("title", title);
        b.addProperty("title_icon_url", picture("banner-" + id + ".png", 0x8E24AA));
        b.addProperty("image_url", picture("banner-image-" + id + ".png", 0x00897B));
        b.addProperty("title_secondary", subtitle);
        b.addProperty("title_secondary_icon_url", picture("banner-line-" + id + ".png", 0xFB8C00));
        b.addProperty("url", "internal://" + page);
        JsonArray list = new JsonArray();
        list.add(b);
        return list;
    }

    /** The feed's pictures by file name (file/free/, no sign-in): one solid colour each. */
    public final Map<String, byte[]> feedPictures = new ConcurrentHashMap<>();

    /** Names a feed picture and keeps it to serve: a plain solid-colour PNG (16 by 16, 8-bit RGB). */
    private String picture(String name, int rgb) {
        feedPictures.computeIfAbsent(name, n -> {
            byte[] rows = new byte[16 * 49];
            for (int i = 0; i < 16 * 48; i++) rows[i / 48 * 49 + 1 + i % 48] = (byte) (rgb >> (16 - i % 3 * 8));
            java.util.zip.Deflater deflater = new java.util.zip.Deflater();
            deflater.setInput(rows);
            deflater.finish();
            byte[] packed = new byte[1024];
            packed = java.util.Arrays.copyOf(packed, deflater.deflate(packed));
            java.nio.ByteBuffer png = java.nio.ByteBuffer.allocate(8 + 25 + 12 + packed.length + 12);
            png.put(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            pngChunk(png, "IHDR", java.nio.ByteBuffer.allocate(13).putInt(16).putInt(16).put((byte) 8).put((byte) 2).array());
            pngChunk(png, "IDAT", packed);
            pngChunk(png, "IEND", new byte[0]);
            return png.array();
        });
        return name;
    }

    private static void pngChunk(java.nio.ByteBuffer png, String type, byte[] data) {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(type.getBytes(java.nio.charset.StandardCharsets.US_ASCII));
        crc.update(data);
        png.putInt(data.length).put(type.getBytes(java.nio.charset.StandardCharsets.US_ASCII)).put(data).putInt((int) crc.getValue());
    }

    /** The store's cards: a slider, popular stores, store discounts, favourites and products, two items each, all linking to the store page. */
    private void shopCards(JsonArray cards, String store) {
        JsonArray slides = new JsonArray(), stores = new JsonArray(), discounts = new JsonArray(), favorites = new JsonArray(), products = new JsonArray();
        String[][] items = {{"Green Market", "4.5", "120", "30% off fruit", "120,000", "84,000", "30%", "Rice 5 kg", "#2E7D32", "\u0628\u0627\u0632\u0627\u0631 \u0633\u0628\u0632"},
                {"Book House", "4.0", "85", "Two books for one", "80,000", "60,000", "25%", "Olive oil", "#F9A825", "\u062e\u0627\u0646\u0647 \u06a9\u062a\u0627\u0628"}};
        for (int i = 1; i <= 2; i++) {
            String[] t = items[i - 1];
            int rgb = i == 1 ? 0x43A047 : 0x1E88E5;
            slides.add(TransportRoutes.obj("id", 50 + i, "image_url", picture("slide-" + i + ".png", rgb), "url", store));
            stores.add(TransportRoutes.obj("id", 60 + i, "name_fa", t[9], "name_en", t[0], "logo_url", picture("logo-" + i + ".png", rgb),
                    "star_count", t[1], "product_count", t[2], "image_wide_url", picture("store-" + i + ".png", rgb), "url", store));
            discounts.add(TransportRoutes.obj("id", 70 + i, "title", t[3], "title_icon_url", picture("tag-" + i + ".png", rgb),
                    "store_name", t[0], "image_url", picture("discount-" + i + ".png", rgb), "url", store));
            favorites.add(TransportRoutes.obj("id", 80 + i, "image_url", picture("favorite-" + i + ".png", rgb),
                    "origin_price", t[4], "discounted_price", t[5], "discount_percent", t[6], "url", store));
            products.add(TransportRoutes.obj("id", 90 + i, "title", t[7], "image_url", picture("product-" + i + ".png", rgb), "background_color", t[8], "url", store));
        }
        cards.add(card("5", "slider", "Highlights", slides));
        String[][] lists = {{"6", "store", "Popular stores"}, {"7", "store_discount", "Store discounts"}, {"8", "store_favorite", "Favourites"}, {"9", "product", "New products"}};
        JsonArray[] data = {stores, discounts, favorites, products};
        for (int i = 0; i < lists.length; i++) {
            JsonObject c = card(lists[i][0], lists[i][1], lists[i][2], data[i]);
            c.addProperty("title_icon_url", picture("card-" + lists[i][0] + ".png", 0xFB8C00));
            c.addProperty("see_more_title", "See all");
            c.addProperty("see_more_url", store);
            cards.add(c);
        }
    }

    private static JsonObject card(String id, String type, String title, JsonElement data) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("widget_id", "w" + id);
        c.addProperty("type", type);
        c.addProperty("order", id);
        c.addProperty("title", title);
        c.add("data", data);
        return c;
    }

    private Object log(Backend.Call call) {
        String user = user(call);
        if (user == null) return new Backend.Status(401, kak(401, "EXPIRED_TOKEN", null));
        JsonObject body = call.json();
        String widget = body.has("widget_id") ? body.get("widget_id").getAsString() : "";
        String action = body.has("action") ? body.get("action").getAsString() : "";
        events.computeIfAbsent(user, u -> java.util.Collections.synchronizedList(new ArrayList<>())).add(widget + " " + action);   // posts arrive at once
        JsonObject data = new JsonObject();
        data.addProperty("id", widget);
        data.addProperty("actionType", action);
        return answer(data);
    }
}
