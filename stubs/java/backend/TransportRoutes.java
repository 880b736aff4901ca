package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The transportation module's server (under /transport/) and its routing server (under
 * /routing/directions/). Ride requests, trips, ratings, tips, favourites and tickets are kept
 * for real. A trip moves through the driver's calls (client/job/accept, arrive, start, end: the
 * endpoints the driver app calls), so a test can play the driver against a passenger's request.
 * Every change a driver or passenger makes is also queued as the module's push (types 201-217)
 * for the other side, to be handed to the app by the host's push path. Address search looks up a
 * small list of the city's named places; ride discount codes are the city's (ScreensRoutes' list).
 */
public final class TransportRoutes implements Backend.Routes {

    /** The transport module's service key, its pushes' service id. */
    public static final String PUSH_SERVICE_ID = "6091802d0b1af9254d63c6dd";

    static final String BASE = "/transport/client/";

    final Object lock = new Object();
    private int nextId = 100;
    final Map<Integer, JsonObject> requests = new LinkedHashMap<>();
    final Map<Integer, JsonObject> tasks = new LinkedHashMap<>();
    final Map<Integer, String> requestOwner = new LinkedHashMap<>();
    final Map<Integer, String> taskDriver = new LinkedHashMap<>();
    final Map<String, Map<Integer, JsonObject>> favourites = new LinkedHashMap<>();
    final List<JsonObject> tickets = new ArrayList<>();
    /** Pushes waiting for each user, oldest first. */
    final Map<String, List<JsonObject>> pushes = new LinkedHashMap<>();

    private static TransportRoutes instance;

    /** The routes registered in the running backend. */
    public static TransportRoutes get() {
        Backend.start();
        return instance;
    }

    @Override
    public void register(Backend b) {
        instance = this;
        b.route("GET", BASE + "user/StartUpInfo/?", c -> startUpInfo(c));
        b.route("POST", BASE + "user/languages/file", c -> ok(obj("file", obj("key", "transportation", "strings", new JsonArray()))));
        b.route("POST", BASE + "user/profile/?", c -> ok(obj("profile", profile(user(c)))));
        b.route("POST", BASE + "user/sendLocation", c -> ok(new JsonObject()));
        b.route("POST", BASE + "user/getSupportNumber", c -> ok(obj("support", obj("city", "City", "number", "1800"))));
        b.route("POST", BASE + "user/accounts", c -> accounts(c));
        b.route("POST", BASE + "tickets/create", c -> ticket(c));
        b.route("POST", BASE + "services/detail", c -> serviceDetail(c));
        b.route("POST", BASE + "address", c -> address(c));
        b.route("POST", BASE + "address/search", c -> search(c));
        b.route("POST", BASE + "job/getActive", c -> active(c));
        b.route("POST", BASE + "job/getPrice", c -> price(c));
        b.route("POST", BASE + "job/getPrice/taskPoint", c -> taskPointPrice(c));
        b.route("POST", BASE + "job/discountCode", c -> discountCode(c));
        b.route("POST", BASE + "job/new", c -> newRequest(c));
        b.route("POST", BASE + "job/cancelRequest", c -> cancelRequest(c));
        b.route("POST", BASE + "job/setPosition", c -> taskAnswer(c, "id"));
        b.route("GET", BASE + "cancelReason/?", c -> ok(obj("cancel_reasons", reasons())));
        b.route("POST", BASE + "job/cancelTask", c -> cancelTask(c));
        b.route("POST", BASE + "job/rate/save", c -> rate(c));
        b.route("POST", BASE + "job/payment/tip", c -> tip(c));
        b.route("POST", BASE + "job/payment/change", c -> changePayment(c));
        b.route("POST", BASE + "job/accept", c -> accept(c));
        b.route("POST", BASE + "job/arrive", c -> move(c, "task_id", 2, 3, 205));
        b.route("POST", BASE + "job/start", c -> move(c, "id", 3, 4, 206));
        b.route("POST", BASE + "job/end", c -> move(c, "id", 4, 20, 208));
        b.route("GET", BASE + "favorites/?", c -> ok(obj("favourites", list(favs(user(c)).values()))));
        b.route("POST", BASE + "favorites/store", c -> storeFavourite(c, null));
        b.route("POST", BASE + "favorites/update", c -> storeFavourite(c, c.form().get("id")));
        b.route("POST", BASE + "favorites/destroy", c -> destroyFavourite(c));
        b.route("GET", BASE + "tasks/?", c -> pastTrips(c, requestOwner));
        b.route("POST", BASE + "tasks/show", c -> tripDetail(c, requestOwner));
        b.route("GET", BASE + "tasks/servants/?", c -> pastTrips(c, taskDriver));   // the driver's own trips
        b.route("POST", BASE + "tasks/servants/show", c -> tripDetail(c, taskDriver));
        b.route("GET", "/routing/directions/fastest-car", c -> directions(c));
    }

    // ----- helpers -----

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v == null) o.add(k, null);
            else if (v instanceof com.google.gson.JsonElement) o.add(k, (com.google.gson.JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v.toString());
        }
        return o;
    }

    static JsonArray list(Iterable<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o);
        return a;
    }

    static JsonObject ok(JsonObject data) {
        return obj("error", false, "code", "200", "message", "", "show_message", false, "data", data);
    }

    static JsonObject error(String code, String message) {
        return obj("error", true, "code", code, "message", message, "show_message", true, "data", null);
    }

    /** The signed-in user (Kak session, as CityRoutes reads it), else the auth header itself. */
    static String user(Backend.Call c) {
        String signedIn = CityRoutes.user(c);
        if (signedIn != null) return signedIn;
        String token = c.header("auth");
        if (token == null || token.isEmpty()) return "guest";
        String id = c.backend.sessions.get(token);
        return id != null ? id : token;
    }

    static double num(Map<String, String> form, String key, double fallback) {
        String v = form.get(key);
        if (v == null || v.isEmpty()) return fallback;
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static int id(Map<String, String> form, String key) {
        return (int) num(form, key, -1);
    }

    /** Distance in metres between two points (haversine). */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000, p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The fare of a ride of so many metres: a base fare and a rate per kilometre. */
    static double fare(double metres, boolean twoWay) {
        double price = 20000 + Math.round(metres / 1000.0 * 8000);
        return Math.round((twoWay ? price * 1.8 : price) / 1000.0) * 1000.0;
    }

    void push(String userId, int type, JsonObject task, JsonObject request) {
        if (userId == null) return;
        if (task != null && task.has("pay_type")) {   // the push's trip names its payment type as the app's push model does
            task = task.deepCopy();
            task.add("paymentType", task.get("pay_type"));
        }
        JsonObject p = obj("type", type, "expireAt", 0, "task", task, "request", request, "notification", null);
        synchronized (lock) {
            pushes.computeIfAbsent(userId, k -> new ArrayList<>()).add(p);
        }
    }

    /** A ride request as the passenger sent it (a copy), or null. */
    public JsonObject request(int id) {
        synchronized (lock) {
            JsonObject r = requests.get(id);
            return r == null ? null : r.deepCopy();
        }
    }

    /** Takes the pushes waiting for a user (the payloads of the module's push messages). */
    public List<JsonObject> takePushes(String userId) {
        synchronized (lock) {
            List<JsonObject> out = pushes.remove(userId);
            return out == null ? new ArrayList<>() : out;
        }
    }

    private Map<Integer, JsonObject> favs(String user) {
        synchronized (lock) {
            return favourites.computeIfAbsent(user, k -> new LinkedHashMap<>());
        }
    }

    // ----- start-up, profile, services -----

    private Object startUpInfo(Backend.Call c) {
        String server = c.backend.url().replaceAll("/$", "");
        return ok(obj("authentication", obj("transportation_id", user(c), "server", server),
                "duties", new JsonArray(), "reserved", new JsonArray(),
                "file_server", obj("server", server), "push", obj("service_id", PUSH_SERVICE_ID)));
    }

    static JsonObject profile(String user) {
        return obj("id", Math.abs(user.hashCode() % 100000), "mobile", user, "name", "User " + user, "first_name", "User", "last_name", user,
                "balance", 0, "score", 5, "currency", "IRR", "roles", new JsonArray());
    }

    static JsonArray serviceTypes(double metres) {
        JsonArray a = new JsonArray();
        a.add(obj("id", 1, "title", "Taxi", "icon", "taxi.png", "amount", metres < 0 ? null : fare(metres, false),
                "currency", "IRR", "canRequest", 1, "inCity", 1, "priority", 1, "selected", true, "type", "taxi",
                "requirements", new JsonArray(), "keys", requiredDestination(), "options", new JsonArray(), "region", city()));
        JsonArray options = new JsonArray();
        options.add(obj("id", 1, "type", "switch", "title", "A second helmet", "price", 0));
        a.add(obj("id", 2, "title", "Motorcycle", "icon", "motorcycle.png", "amount", metres < 0 ? null : fare(metres, false) * 0.6,
                "currency", "IRR", "canRequest", 1, "inCity", 1, "priority", 2, "selected", false, "type", "motorcycle",
                "requirements", rideRequirements(), "keys", requiredDestination(), "options", options, "region", city()));
        for (com.google.gson.JsonElement t : a) {   // a price of the passenger's own: steps of 1,000 from 80% to 150% of the quote
            JsonObject type = t.getAsJsonObject();
            if (type.get("amount").isJsonNull()) continue;
            type.addProperty("tip", 1000);
            type.addProperty("min", Math.round(type.get("amount").getAsDouble() * 0.8 / 1000) * 1000.0);
            type.addProperty("max", Math.round(type.get("amount").getAsDouble() * 1.5 / 1000) * 1000.0);
        }
        return a;
    }

    /** The fare of a ride of so many metres on a service type: its quote (getPrice's amount). */
    static double fare(int serviceId, double metres) {
        for (com.google.gson.JsonElement t : serviceTypes(metres))
            if (t.getAsJsonObject().get("id").getAsInt() == serviceId) return t.getAsJsonObject().get("amount").getAsDouble();
        return fare(metres, false);
    }

    /** A trip's service type id. */
    static int serviceOf(JsonObject task) {
        return task.getAsJsonObject("service").get("id").getAsInt();
    }

    /** The motorcycle's requirement page, shown after the destination: the luggage and the passengers. */
    static JsonArray rideRequirements() {
        JsonArray values = new JsonArray();
        values.add(obj("id", 1, "title", "No luggage", "default", true));
        values.add(obj("id", 2, "title", "A small bag", "default", false));
        JsonArray fields = new JsonArray();
        fields.add(obj("id", 11, "type", "singleSelection", "title", "Luggage", "values", values));
        fields.add(obj("id", 12, "type", "switch", "title", "I wear my own helmet"));
        JsonArray segments = new JsonArray();
        segments.add(obj("id", 1, "title", "Your ride", "fields", fields));
        JsonArray a = new JsonArray();
        a.add(obj("id", 1, "type", "page", "show_in", "AFTER_DESTINATION", "title", "Ride details", "segments", segments));
        return a;
    }

    /** The taxi's key: a ride needs a destination. */
    static JsonArray requiredDestination() {
        JsonArray a = new JsonArray();
        a.add(obj("id", "ride", "actions", obj("origin", "required", "destination", "required", "reserve", "null", "two_way", "null")));
        return a;
    }

    /** The service area: its id and its bound as [lng, lat] pairs. */
    static JsonObject city() {
        JsonArray bound = new JsonArray();
        double[][] corners = {{51.0, 35.4}, {51.8, 35.4}, {51.8, 36.0}, {51.0, 36.0}};
        for (double[] p : corners) { JsonArray pair = new JsonArray(); pair.add(p[0]); pair.add(p[1]); bound.add(pair); }
        return obj("id", "1", "title", "City", "bound", bound);
    }

    private Object serviceDetail(Backend.Call c) {
        Map<String, String> f = c.form();
        return ok(obj("detail", obj("id", id(f, "service_id"), "title", "Taxi", "pin", "taxi", "service_types", serviceTypes(-1))));
    }

    private Object price(Backend.Call c) {
        Map<String, String> f = c.form();
        double m = metres(num(f, "origin[lat]", 0), num(f, "origin[lng]", 0),
                num(f, "destination[0][lat]", 0), num(f, "destination[0][lng]", 0));
        if (f.get("destination[0][lat]") == null) return error("422", "The destination is required");
        return ok(obj("list", serviceTypes(m), "tracking_id", "p" + System.nanoTime()));
    }

    /**
     * A new destination's price on a running trip: the fare so far (trip origin to the passenger's
     * point, once on board), the service types' fares from there to the new destination, and their sum.
     */
    private Object taskPointPrice(Backend.Call c) {
        Map<String, String> f = c.form();
        int id = id(f, "task_id");
        JsonObject origin;
        int status, service;
        synchronized (lock) {
            JsonObject task = tasks.get(id);
            if (task == null || !user(c).equals(requestOwner.get(id))) return error("404", "No such trip");
            origin = task.getAsJsonArray("origin").get(0).getAsJsonObject();
            status = task.get("status").getAsInt();
            service = serviceOf(task);
        }
        if (f.get("destination[0][lat]") == null) return error("422", "The destination is required");
        double lat = num(f, "origin[lat]", origin.get("lat").getAsDouble()), lng = num(f, "origin[lng]", origin.get("lng").getAsDouble());
        double gone = metres(origin.get("lat").getAsDouble(), origin.get("lng").getAsDouble(), lat, lng);
        double soFar = status >= 4 ? fare(service, gone) : 0;
        double ahead = metres(lat, lng, num(f, "destination[0][lat]", 0), num(f, "destination[0][lng]", 0));
        JsonArray list = new JsonArray();   // the trip's own service type
        for (com.google.gson.JsonElement t : serviceTypes(ahead)) if (t.getAsJsonObject().get("id").getAsInt() == service) list.add(t);
        double rest = fare(service, ahead);
        return ok(obj("price_so_far", obj("lat", lat, "lng", lng, "price", soFar, "distance", (int) gone, "duration", (int) (gone / 10), "step", 0),
                "list", list, "total", obj("price", soFar + rest, "offer", null)));
    }

    private Object accounts(Backend.Call c) {
        JsonArray accounts = new JsonArray();
        accounts.add(obj("account_number", "0", "title", "Cash", "amount", 0, "blocked_amount", 0, "currency", "IRR"));
        accounts.addAll(MoneyRoutes.rideAccounts(user(c)));   // the user's wallet accounts
        return ok(obj("accounts", accounts, "costs", new JsonArray(), "currency", "IRR"));
    }

    /** Named places of the city: name, lat, lng. */
    static final Object[][] PLACES = {{"Azadi Tower", 35.6997, 51.3380}, {"Milad Tower", 35.7448, 51.3753},
            {"Tajrish Square", 35.8044, 51.4337}, {"Grand Bazaar", 35.6722, 51.4214}};

    /** The address of a point: a named place's name within 30 m of it, else its street. */
    static String addressAt(double lat, double lng) {
        for (Object[] p : PLACES)
            if (metres(lat, lng, (Double) p[1], (Double) p[2]) < 30) return (String) p[0];
        return String.format(java.util.Locale.US, "Street at %.4f, %.4f", lat, lng);
    }

    private Object address(Backend.Call c) {
        Map<String, String> f = c.form();
        double lat = num(f, "lat", 0), lng = num(f, "lng", 0);
        return ok(obj("address", addressAt(lat, lng), "position", obj("lat", lat, "lng", lng)));
    }

    /** The named places whose name holds the keyword (any case), with their distance from the user. */
    private Object search(Backend.Call c) {
        Map<String, String> f = c.form();
        String text = f.getOrDefault("keyword", "").trim().toLowerCase(java.util.Locale.ROOT);
        JsonArray a = new JsonArray();
        for (Object[] p : PLACES) {
            if (text.isEmpty() || !((String) p[0]).toLowerCase(java.util.Locale.ROOT).contains(text)) continue;
            a.add(obj("address", p[0], "position", obj("lat", p[1], "lng", p[2]),
                    "distance", (int) metres(num(f, "lat", 0), num(f, "lng", 0), (Double) p[1], (Double) p[2])));
        }
        return ok(obj("address_list", a));
    }

    /**
     * A ride discount code the city holds (ScreensRoutes' list, type "taxi"), unexpired with a step
     * left for the user, as the app reads it: its id (place in the list), the price after it, its offer.
     * Null if there is none. [codeOrId] is the code the user typed or the id a request carries.
     */
    static JsonObject rideDiscount(String user, String codeOrId, double price) {
        int id = 0;
        for (ScreensRoutes.Discount d : ScreensRoutes.registered.discountCodes.values()) {
            id++;
            if (!d.type.equals("taxi") || !(d.code.equalsIgnoreCase(codeOrId) || String.valueOf(id).equals(codeOrId))) continue;
            int used = ScreensRoutes.registered.usedDiscountSteps.getOrDefault(user, Map.of()).getOrDefault(d.code, 0);
            if (System.currentTimeMillis() / 1000L >= d.expiresAt || used >= d.steps) return null;
            boolean rate = d.discountType.equals("rate");
            double step = Double.parseDouble(d.stepValue);
            double off = rate ? Math.min(price * step, Double.parseDouble(d.stepMax)) : step;
            return obj("id", id, "code", d.code, "type", rate ? "Percent" : "Value", "currency", "IRR", "price", Math.max(0, price - off),
                    "offer", obj("text", rate ? "@% off" : "@ off", "value", (int) Math.round(rate ? step * 100 : step)));
        }
        return null;
    }

    /** A code checked for a ride's price; on the user's running trip (task_id) it lowers the trip's fare at once. */
    private Object discountCode(Backend.Call c) {
        Map<String, String> f = c.form();
        String user = user(c);
        JsonObject discount = rideDiscount(user, f.getOrDefault("string", ""), num(f, "price", 0));
        if (discount == null) return error("404", "The discount code is not valid");
        int id = id(f, "task_id");
        synchronized (lock) {
            JsonObject task = tasks.get(id);
            if (task != null && user.equals(requestOwner.get(id)) && ScreensRoutes.registered.useDiscount(user, discount.get("code").getAsString())) {
                task.addProperty("price", discount.get("price").getAsDouble());
                expense(task);
            }
        }
        return ok(obj("discount", discount));
    }

    private Object ticket(Backend.Call c) {
        Map<String, String> f = c.form();
        if (f.getOrDefault("subject", "").isEmpty() || f.getOrDefault("message", "").isEmpty())
            return error("422", "Subject and message are required");
        synchronized (lock) {
            tickets.add(obj("user", user(c), "subject", f.get("subject"), "message", f.get("message"), "task_id", f.get("task_id")));
        }
        return ok(new JsonObject());
    }

    // ----- requests and trips -----

    static JsonArray reasons() {
        JsonArray a = new JsonArray();
        a.add(obj("id", 1, "title", "The driver is too far"));
        a.add(obj("id", 2, "title", "I changed my plans"));
        a.add(obj("id", 3, "title", "Other"));
        return a;
    }

    private Object newRequest(Backend.Call c) {
        Map<String, String> f = c.form();
        if (f.get("destination[0][lat]") == null) return error("422", "The destination is required");
        String user = user(c);
        double olat = num(f, "origin[lat]", 0), olng = num(f, "origin[lng]", 0);
        JsonArray destinations = new JsonArray();
        for (int i = 0; f.get("destination[" + i + "][lat]") != null; i++) {
            double lat = num(f, "destination[" + i + "][lat]", 0), lng = num(f, "destination[" + i + "][lng]", 0);
            destinations.add(obj("id", i + 1, "status", 0, "is_final", 1, "lat", lat, "lng", lng,
                    "distance", (int) metres(olat, olng, lat, lng), "address", addressAt(lat, lng)));
        }
        JsonArray origin = new JsonArray();
        origin.add(obj("point", addressAt(olat, olng), "lat", olat, "lng", olng, "address", addressAt(olat, olng)));
        // the fare as quoted for the service type (getPrice) less the ride discount code it holds, unless the passenger
        // changed it (a price of their own is the panel's changed figure: its discount is already taken off)
        double own = num(f, "price", 0), price = own;
        JsonObject type = null;
        for (com.google.gson.JsonElement t : serviceTypes(metres(olat, olng, num(f, "destination[0][lat]", 0), num(f, "destination[0][lng]", 0))))
            if (t.getAsJsonObject().get("id").getAsInt() == id(f, "id")) type = t.getAsJsonObject();
        if (price <= 0 && type != null) price = type.get("amount").getAsDouble();
        JsonObject discount = f.get("discount_code_id") == null ? null : rideDiscount(user, f.get("discount_code_id"), price);
        if (discount != null && ScreensRoutes.registered.useDiscount(user, discount.get("code").getAsString()) && own <= 0)
            price = discount.get("price").getAsDouble();
        JsonArray members = new JsonArray();
        JsonObject member = profile(user);
        member.addProperty("lat", olat);
        member.addProperty("lng", olng);
        member.addProperty("address", addressAt(olat, olng));
        members.add(member);
        JsonObject request;
        synchronized (lock) {
            int id = nextId++;
            request = obj("id", id, "service", obj("id", id(f, "id"), "title", type == null ? null : type.get("title")), "amount", price,
                    "currency", "IRR", "origin", origin, "destinations", destinations, "members", members,
                    "two_way", (int) num(f, "twoWay", 0), "reserve_time", f.get("reserve"), "setting", obj("ttw", 60),
                    "payment_type", f.getOrDefault("payment_type", ""), "created_at", System.currentTimeMillis() / 1000);
            for (Map.Entry<String, String> e : f.entrySet())   // the chosen requirements, options and discount, as sent
                if (e.getKey().matches("requirements\\[.*|options\\[.*|discount_code_id")) request.addProperty(e.getKey(), e.getValue());
            requests.put(id, request);
            requestOwner.put(id, user);
        }
        DriverRoutes.get().offerNew(request.get("id").getAsInt(), request);
        return ok(obj("request", request));
    }

    private Object cancelRequest(Backend.Call c) {
        Map<String, String> f = c.form();
        int id = id(f, "id");
        synchronized (lock) {
            JsonObject request = requests.get(id);
            if (request == null || !user(c).equals(requestOwner.get(id))) return error("404", "No such request");
            JsonObject task = tasks.get(id);
            if (task != null) return ok(obj("task", task));
            requests.remove(id);
            return ok(obj("task", null));
        }
    }

    /** The driver accepts an open request: a trip starts with the driver coming (status 2). */
    private Object accept(Backend.Call c) {
        Map<String, String> f = c.form();
        int id = id(f, "request_id");
        JsonObject task;
        String passenger;
        synchronized (lock) {
            JsonObject request = requests.get(id);
            if (request == null || tasks.containsKey(id)) return error("404", "The request is no longer available");
            String driver = user(c);
            JsonObject servant = profile(driver);
            servant.addProperty("lat", num(f, "lat", 0));
            servant.addProperty("lng", num(f, "lng", 0));
            int service = serviceOf(request);   // the driver's vehicle of the trip's service type
            servant.add("vehicle", obj("id", service, "title", service == 2 ? "Motorcycle" : "Car", "info", obj("color", "White",
                    "plaque", obj("code", "12", "text", "345", "city", "11", "color", "White", "country", "iran"))));
            task = obj("id", id, "status", 2, "price", request.get("amount"), "currency", "IRR", "servant", servant,
                    "destinations", request.get("destinations"), "origin", request.get("origin"),
                    "member", request.getAsJsonArray("members").get(0), "members", request.get("members"),
                    "service", request.get("service"), "two_way", request.get("two_way"),
                    "pay_type", payType(request.get("payment_type").getAsString()), "chat", obj("channelId", "trip-" + id),
                    "tips", obj("step", 5000, "min", 0, "max", 50000));
            expense(task);
            tasks.put(id, task);
            taskDriver.put(id, driver);
            passenger = requestOwner.get(id);
        }
        push(passenger, 204, task, null);
        return ok(obj("task", task));
    }

    /** A trip's payment type as the app reads it: CASH for the cash account ("0", or none chosen), else CREDIT (a wallet account). */
    static String payType(String account) {
        return List.of("", "0", "cash").contains(account) ? "CASH" : "CREDIT";
    }

    /**
     * What the passenger pays for the trip as it stands (its price and tip, in cash to the driver or from their
     * balance), kept from the accept on: set again whenever the price, the tip or the payment type changes.
     */
    static void expense(JsonObject task) {
        boolean cash = task.get("pay_type").getAsString().equals("CASH");
        JsonArray expense = new JsonArray();
        expense.add(obj("type", cash ? "CASH" : "CREDIT", "amount", task.get("price"), "tip", task.has("tip") ? task.get("tip") : 0,
                "description", cash ? "In cash" : "From balance"));
        task.add("expense", expense);
    }

    /** A driver's step on a trip: only from the status before it; the passenger gets the push. */
    private Object move(Backend.Call c, String key, int from, int to, int pushType) {
        int id = id(c.form(), key);
        JsonObject task;
        synchronized (lock) {
            task = tasks.get(id);
            if (task == null || !user(c).equals(taskDriver.get(id))) return error("404", "No such trip");
            if (task.get("status").getAsInt() != from) return error("409", "The trip is not at that step");
            task.addProperty("status", to);
        }
        push(requestOwner.get(id), pushType, task, null);
        return ok(obj("task", task));
    }

    /** The trip as it is now, for either side (setPosition is the screens' periodic poll). */
    private Object taskAnswer(Backend.Call c, String key) {
        int id = id(c.form(), key);
        synchronized (lock) {
            JsonObject task = tasks.get(id);
            String user = user(c);
            if (task == null || !(user.equals(requestOwner.get(id)) || user.equals(taskDriver.get(id))))
                return error("404", "No such trip");
            return ok(obj("task", task));
        }
    }

    private Object active(Backend.Call c) {
        String user = user(c);
        synchronized (lock) {
            for (Map.Entry<Integer, JsonObject> e : tasks.entrySet()) {
                int status = e.getValue().get("status").getAsInt();
                boolean mine = user.equals(requestOwner.get(e.getKey())) || user.equals(taskDriver.get(e.getKey()));
                if (mine && status > 0 && status < 20)
                    return ok(obj("has_task", true, "task_id", e.getKey(), "status", status, "pin", "taxi"));
            }
        }
        return ok(obj("has_task", false, "task_id", null, "status", 0, "pin", "taxi"));
    }

    private Object cancelTask(Backend.Call c) {
        Map<String, String> f = c.form();
        int id = id(f, "task_id");
        String user = user(c);
        JsonObject task;
        String other;
        synchronized (lock) {
            task = tasks.get(id);
            if (task == null) return error("404", "No such trip");
            boolean passenger = user.equals(requestOwner.get(id));
            if (!passenger && !user.equals(taskDriver.get(id))) return error("404", "No such trip");
            int status = task.get("status").getAsInt();
            if (status <= 0 || status >= 20) return error("409", "The trip has already ended");
            task.addProperty("status", -1);
            task.addProperty("cancel_reason_id", (int) num(f, "cancel_reason_id", 0));
            other = passenger ? taskDriver.get(id) : requestOwner.get(id);
            push(other, passenger ? 202 : 209, task, null);
        }
        return ok(obj("task", task));
    }

    private Object rate(Backend.Call c) {
        Map<String, String> f = c.form();
        int id = id(f, "task_id");
        int rate = (int) num(f, "rate", 0);
        synchronized (lock) {
            JsonObject task = tasks.get(id);
            if (task == null || !user(c).equals(requestOwner.get(id))) return error("404", "No such trip");
            if (rate < 1 || rate > 5) return error("422", "A rate is 1 to 5");
            task.addProperty("score", rate);
        }
        return ok(obj("push_messages", new JsonArray()));
    }

    private Object tip(Backend.Call c) {
        Map<String, String> f = c.form();
        int id = id(f, "task_id");
        int amount = (int) num(f, "amount", 0);
        synchronized (lock) {
            JsonObject task = tasks.get(id);
            if (task == null || !user(c).equals(requestOwner.get(id))) return error("404", "No such trip");
            if (task.get("status").getAsInt() != 20) return error("409", "The trip has not ended");
            if (amount <= 0) return error("422", "The tip must be more than zero");
            task.addProperty("tip", amount);
            expense(task);
        }
        return ok(obj("push_messages", new JsonArray()));
    }

    private Object changePayment(Backend.Call c) {
        Map<String, String> f = c.form();
        int id = id(f, "task_id");
        synchronized (lock) {
            JsonObject task = tasks.get(id);
            if (task == null || !user(c).equals(requestOwner.get(id))) return error("404", "No such trip");
            task.addProperty("pay_type", payType(f.getOrDefault("payment_type", "")));
            expense(task);
        }
        return ok(new JsonObject());
    }

    // ----- favourites -----

    private Object storeFavourite(Backend.Call c, String existing) {
        Map<String, String> f = c.form();
        if (f.getOrDefault("title", "").isEmpty()) return error("422", "The title is required");
        Map<Integer, JsonObject> mine = favs(user(c));
        synchronized (lock) {
            int id = existing == null ? nextId++ : (int) num(f, "id", -1);
            if (existing != null && !mine.containsKey(id)) return error("404", "No such favourite");
            JsonObject fav = obj("id", id, "title", f.get("title"), "lat", num(f, "lat", 0), "lng", num(f, "lng", 0),
                    "image", f.get("image"), "address", addressAt(num(f, "lat", 0), num(f, "lng", 0)));
            mine.put(id, fav);
            return ok(obj("favourite", fav, "favourites", list(mine.values())));
        }
    }

    private Object destroyFavourite(Backend.Call c) {
        Map<Integer, JsonObject> mine = favs(user(c));
        synchronized (lock) {
            JsonObject removed = mine.remove(id(c.form(), "id"));
            if (removed == null) return error("404", "No such favourite");
            return ok(obj("favourite", removed, "favourites", list(mine.values())));
        }
    }

    // ----- past trips -----

    /** The user's trips ([owners]: the passengers' requests or the drivers' trips), paged. */
    private Object pastTrips(Backend.Call c, Map<Integer, String> owners) {
        String user = user(c);
        int page = (int) num(c.query, "page", 1);
        JsonArray list = new JsonArray();
        synchronized (lock) {
            for (Map.Entry<Integer, JsonObject> e : requests.entrySet()) {
                if (!user.equals(owners.get(e.getKey()))) continue;
                JsonObject r = e.getValue();
                JsonObject task = tasks.get(e.getKey());
                JsonObject dest = (task == null ? r : task).getAsJsonArray("destinations").get(0).getAsJsonObject();
                list.add(obj("id", e.getKey(), "created_at", r.get("created_at"), "status", task == null ? 0 : task.get("status").getAsInt(),
                        "origin_address", r.getAsJsonArray("origin").get(0).getAsJsonObject().get("address"), "destination_address", dest.get("address")));
            }
        }
        // the app asks for the page it holds whenever its last row shows: each page names the next one, past the last an empty one
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * 20; i >= 0 && i < Math.min(page * 20, list.size()); i++) rows.add(list.get(i));
        return ok(obj("tasks", rows,
                "paginate", obj("page", page, "nextPage", rows.isEmpty() ? null : page + 1, "itemsPerPage", 20, "totalItems", list.size())));
    }

    private Object tripDetail(Backend.Call c, Map<Integer, String> owners) {
        int id = id(c.form(), "id");
        synchronized (lock) {
            JsonObject r = requests.get(id);
            if (r == null || !user(c).equals(owners.get(id))) return error("404", "No such trip");
            JsonObject task = tasks.get(id);
            boolean ended = task != null && task.get("status").getAsInt() == 20;
            JsonArray destinations = (task == null ? r : task).getAsJsonArray("destinations");
            JsonObject from = r.getAsJsonArray("origin").get(0).getAsJsonObject();
            double metres = 0;   // along the route the routing server draws: straight legs, at 10 m/s
            for (com.google.gson.JsonElement d : destinations) {
                JsonObject to = d.getAsJsonObject();
                metres += metres(from.get("lat").getAsDouble(), from.get("lng").getAsDouble(), to.get("lat").getAsDouble(), to.get("lng").getAsDouble());
                from = to;
            }
            return ok(obj("detail", obj("id", id, "created_at", r.get("created_at"), "price", task == null ? r.get("amount") : task.get("price"),
                    "tip", task == null ? null : task.get("tip"), "currency", "IRR", "origin", r.getAsJsonArray("origin").get(0), "destinations", destinations,
                    "distance", (int) metres, "duration", (int) (metres / 10),
                    "factor", ended ? factor(task) : null,
                    "servant", task == null ? null : task.get("servant"), "score", task == null ? null : task.get("score"))));
        }
    }

    /** An ended trip's bill as its detail reads it: the fare and the tip, each split into what was paid in cash and from the balance. */
    private static JsonObject factor(JsonObject task) {
        boolean cash = task.get("pay_type").getAsString().equals("CASH");
        double price = task.get("price").getAsDouble(), tip = task.has("tip") ? task.get("tip").getAsDouble() : 0;
        return obj("expense", obj("amount", obj("cash", cash ? price : 0, "credit", cash ? 0 : price),
                "tip", obj("cash", cash ? tip : 0, "credit", cash ? 0 : tip)));
    }

    // ----- routing -----

    /** A route along the straight line between the points, ten steps a leg, as GeoJSON. */
    private Object directions(Backend.Call c) {
        List<double[]> points = new ArrayList<>();
        for (String part : rawPoints(c)) {
            String[] lngLat = part.split(",");
            points.add(new double[] {Double.parseDouble(lngLat[0]), Double.parseDouble(lngLat[1])});
        }
        if (points.size() < 2) return obj("type", "FeatureCollection", "features", new JsonArray());
        JsonArray coords = new JsonArray();
        double metres = 0;
        for (int i = 0; i + 1 < points.size(); i++) {
            double[] a = points.get(i), b = points.get(i + 1);
            metres += metres(a[1], a[0], b[1], b[0]);
            for (int s = 0; s < 10; s++) {
                JsonArray p = new JsonArray();
                p.add(a[0] + (b[0] - a[0]) * s / 10.0);
                p.add(a[1] + (b[1] - a[1]) * s / 10.0);
                coords.add(p);
            }
        }
        double[] last = points.get(points.size() - 1);
        JsonArray end = new JsonArray();
        end.add(last[0]);
        end.add(last[1]);
        coords.add(end);
        JsonObject feature = obj("type", "Feature", "geometry", obj("type", "LineString", "coordinates", coords),
                "properties", obj("name", "Route", "distance", metres, "duration", metres / 10.0));
        JsonArray features = new JsonArray();
        features.add(feature);
        return obj("type", "FeatureCollection", "features", features);
    }

    /** The start point and every end point, in order, from the raw query. */
    private static List<String> rawPoints(Backend.Call c) {
        List<String> out = new ArrayList<>();
        String q = c.rawQuery == null ? "" : c.rawQuery;
        for (String pair : q.split("&")) {
            if (pair.startsWith("start=") || pair.startsWith("end=")) {
                out.add(java.net.URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), java.nio.charset.StandardCharsets.UTF_8));
            }
        }
        return out;
    }
}
