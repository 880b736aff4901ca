package backend;

import static backend.TransportRoutes.BASE;
import static backend.TransportRoutes.error;
import static backend.TransportRoutes.id;
import static backend.TransportRoutes.list;
import static backend.TransportRoutes.num;
import static backend.TransportRoutes.obj;
import static backend.TransportRoutes.ok;
import static backend.TransportRoutes.user;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The transport server's driver side (under /transport/client/), over TransportRoutes' requests
 * and trips. A driver is online from its first client/user/sendLocation until client/servant/offCall;
 * while online, each open request within {@link #REACH} metres, of a service type it subscribes to
 * and hasn't rejected, is offered to it once: a new request at once (push 201), a waiting one at
 * its next sendLocation (push 201, and in the answer's push_messages). The positions a trip's
 * driver sends (client/job/setPosition) are kept as the trip's route and move its servant. Passengers' sendLocation
 * answer lists the online drivers. Stops, change-course and change-destination answers move the
 * trip and push to the passenger (207/210, 212/213, 215/216); a passenger's change request pushes
 * 211/214 to the driver with the offer its app shows. Registered before TransportRoutes, so its sendLocation answers.
 */
public final class DriverRoutes implements Backend.Routes {

    private static final int SERVANT = 2;
    /** How far from a driver a request's origin may be to be offered to it (metres). */
    static final double REACH = 5000;

    /** Online drivers: user → last position {lat, lng, bearing, service_id}. */
    final Map<String, JsonObject> online = new LinkedHashMap<>();
    final Map<String, Set<Integer>> offered = new LinkedHashMap<>();
    final Map<String, Set<Integer>> rejected = new LinkedHashMap<>();
    final Map<String, Set<Integer>> delivered = new LinkedHashMap<>();
    /** Service types a driver has turned off (all are on at first). */
    final Map<String, Set<Integer>> unsubscribed = new LinkedHashMap<>();
    /** Positions each trip's driver sent, oldest first: {lat, lng}. */
    final Map<Integer, List<JsonObject>> routes = new LinkedHashMap<>();
    /** Each trip's waiting changes, by kind; kept off the task, whose change_course the apps read as a flag. */
    final Map<Integer, Map<String, JsonObject>> changes = new LinkedHashMap<>();

    private static DriverRoutes instance;

    /** The routes registered in the running backend. */
    public static DriverRoutes get() {
        Backend.start();
        return instance;
    }

    @Override
    public void register(Backend b) {
        instance = this;
        b.route("POST", BASE + "user/sendLocation", c -> sendLocation(c));
        b.route("POST", BASE + "servant/offCall", c -> offCall(c));
        b.route("POST", BASE + "job/setPosition", c -> setPosition(c));
        b.route("GET", BASE + "ServiceSubscriber/?", c -> subscriptions(c));
        b.route("POST", BASE + "ServiceSubscriber/enableOrDisable", c -> toggleSubscriptions(c));
        b.route("POST", BASE + "job/bound/heat-map", c -> heatMap(c));
        b.route("POST", BASE + "job/reserved/servant", c -> reserved(c));
        b.route("POST", BASE + "job/reaction/deliver", c -> react(c, delivered));
        b.route("POST", BASE + "job/reaction/reject", c -> react(c, rejected));
        b.route("POST", BASE + "job/stop", c -> move(c, 4, 5, 207));
        b.route("POST", BASE + "job/stop/end", c -> move(c, 5, 4, 210));
        b.route("POST", BASE + "job/changeCourse/request", c -> changeRequest(c, "change_course", 211));
        b.route("POST", BASE + "job/changeCourse/accept", c -> answer(c, "change_course", true, 212));
        b.route("POST", BASE + "job/changeCourse/reject", c -> answer(c, "change_course", false, 213));
        b.route("POST", BASE + "job/changeCourse/deliver", c -> deliverChange(c, "change_course"));
        b.route("POST", BASE + "job/changeDestination/request", c -> changeRequest(c, "change_destination", 214));
        b.route("POST", BASE + "job/changeDestination/accept", c -> answer(c, "change_destination", true, 215));
        b.route("POST", BASE + "job/changeDestination/reject", c -> answer(c, "change_destination", false, 216));
        b.route("POST", BASE + "job/changeDestination/deliver", c -> deliverChange(c, "change_destination"));
    }

    private static TransportRoutes trips() {
        return TransportRoutes.get();
    }

    private Set<Integer> set(Map<String, Set<Integer>> m, String user) {
        return m.computeIfAbsent(user, k -> new HashSet<>());
    }

    /** Whether a driver is online now (between its sendLocation and its offCall). */
    public boolean isOnline(String user) {
        synchronized (trips().lock) {
            return online.containsKey(user);
        }
    }

    private static int typeOf(JsonObject request) {
        JsonElement service = request.get("service");
        return service != null && service.isJsonObject() ? service.getAsJsonObject().get("id").getAsInt() : 0;
    }

    private Object sendLocation(Backend.Call c) {
        Map<String, String> f = c.form();
        String user = user(c);
        TransportRoutes t = trips();
        List<JsonObject> fresh = new ArrayList<>();
        JsonArray drivers = new JsonArray();
        JsonObject task = null;
        synchronized (t.lock) {
            if ((int) num(f, "role_id", 1) != SERVANT) {
                // the app's DriverEntity: a numeric id (the driver's place in the online list) and its location
                int n = 0;
                for (Map.Entry<String, JsonObject> e : online.entrySet())
                    if (!e.getKey().equals(user)) drivers.add(obj("id", ++n, "location", obj("lat", e.getValue().get("lat"),
                            "lng", e.getValue().get("lng"), "bearing", e.getValue().get("bearing"))));
                return ok(obj("push_messages", new JsonArray(), "drivers", drivers, "task", null));
            }
            online.put(user, obj("lat", num(f, "lat", 0), "lng", num(f, "lng", 0), "bearing", num(f, "bearing", 0),
                    "service_id", (int) num(f, "service_id", 0)));
            for (Map.Entry<Integer, JsonObject> e : t.requests.entrySet())
                if (offer(user, e.getKey(), e.getValue())) fresh.add(e.getValue());
            for (Map.Entry<Integer, JsonObject> e : t.tasks.entrySet()) {
                int status = e.getValue().get("status").getAsInt();
                if (user.equals(t.taskDriver.get(e.getKey())) && status > 1 && status < 20) task = e.getValue();
            }
        }
        JsonArray messages = new JsonArray();
        for (JsonObject request : fresh) {
            t.push(user, 201, null, request);
            messages.add(obj("type", 201, "request", request, "task", null, "notification", null));
        }
        return ok(obj("push_messages", messages, "drivers", drivers, "task", task));
    }

    /** Whether the request is offered to the online driver now (marked offered if so). */
    private boolean offer(String user, int id, JsonObject request) {
        TransportRoutes t = trips();
        JsonObject at = online.get(user);
        JsonObject origin = request.getAsJsonArray("origin").get(0).getAsJsonObject();
        if (at == null || t.tasks.containsKey(id) || set(rejected, user).contains(id) || set(offered, user).contains(id)
                || set(unsubscribed, user).contains(typeOf(request)) || user.equals(t.requestOwner.get(id))
                || TransportRoutes.metres(at.get("lat").getAsDouble(), at.get("lng").getAsDouble(),
                        origin.get("lat").getAsDouble(), origin.get("lng").getAsDouble()) > REACH)
            return false;
        set(offered, user).add(id);
        return true;
    }

    /** A passenger's new request: pushed at once (201) to each online driver it is offered to. */
    void offerNew(int id, JsonObject request) {
        TransportRoutes t = trips();
        synchronized (t.lock) {
            for (String user : new ArrayList<>(online.keySet())) if (offer(user, id, request)) t.push(user, 201, null, request);
        }
    }

    /** Whether the driver turned the request down. */
    public boolean rejected(String user, int request) {
        synchronized (trips().lock) {
            return set(rejected, user).contains(request);
        }
    }

    /** The route of a trip as its driver sent it. */
    public List<JsonObject> route(int taskId) {
        synchronized (trips().lock) {
            return new ArrayList<>(routes.getOrDefault(taskId, new ArrayList<>()));
        }
    }

    /** Either side's poll of its trip; the driver's position is kept on the trip's route and moves its servant. */
    private Object setPosition(Backend.Call c) {
        TransportRoutes t = trips();
        Map<String, String> f = c.form();
        int id = id(f, "id");
        String user = user(c);
        synchronized (t.lock) {
            JsonObject task = t.tasks.get(id);
            if (task == null || !(user.equals(t.requestOwner.get(id)) || user.equals(t.taskDriver.get(id))))
                return error("404", "No such trip");
            if (user.equals(t.taskDriver.get(id)) && f.get("lat") != null) {
                routes.computeIfAbsent(id, k -> new ArrayList<>()).add(obj("lat", num(f, "lat", 0), "lng", num(f, "lng", 0)));
                JsonObject servant = task.getAsJsonObject("servant");
                servant.addProperty("lat", num(f, "lat", 0));
                servant.addProperty("lng", num(f, "lng", 0));
            }
            return ok(obj("task", task));
        }
    }

    private Object offCall(Backend.Call c) {
        synchronized (trips().lock) {
            online.remove(user(c));
        }
        return ok(obj("push_messages", new JsonArray()));
    }

    private JsonObject subscribed(String user) {
        JsonArray types = TransportRoutes.serviceTypes(-1);
        for (JsonElement e : types) {
            JsonObject type = e.getAsJsonObject();
            type.addProperty("is_subscribed", !set(unsubscribed, user).contains(type.get("id").getAsInt()));
        }
        JsonArray services = new JsonArray();
        services.add(obj("id", 1, "title", "Taxi", "icon", "taxi.png", "types", types));
        return ok(obj("subscribed_services", services));
    }

    private Object subscriptions(Backend.Call c) {
        synchronized (trips().lock) {
            return subscribed(user(c));
        }
    }

    /** Fields services[typeId] = 1 (on) or 0 (off). */
    private Object toggleSubscriptions(Backend.Call c) {
        String user = user(c);
        synchronized (trips().lock) {
            for (Map.Entry<String, String> e : c.form().entrySet()) {
                String k = e.getKey();
                if (!k.startsWith("services[") || !k.endsWith("]")) return error("422", "Unknown field " + k);
                int type = Integer.parseInt(k.substring(9, k.length() - 1));
                if ("0".equals(e.getValue())) set(unsubscribed, user).add(type);
                else set(unsubscribed, user).remove(type);
            }
            return subscribed(user);
        }
    }

    /** The open requests' origins, as GeoJSON points weighted by how many start there. */
    private Object heatMap(Backend.Call c) {
        TransportRoutes t = trips();
        Map<String, JsonObject> cells = new LinkedHashMap<>();
        synchronized (t.lock) {
            for (Map.Entry<Integer, JsonObject> e : t.requests.entrySet()) {
                if (t.tasks.containsKey(e.getKey())) continue;
                JsonObject origin = e.getValue().getAsJsonArray("origin").get(0).getAsJsonObject();
                double lat = Math.round(origin.get("lat").getAsDouble() * 100) / 100.0;
                double lng = Math.round(origin.get("lng").getAsDouble() * 100) / 100.0;
                JsonObject cell = cells.get(lat + "," + lng);
                if (cell == null) {
                    JsonArray point = new JsonArray();
                    point.add(lng);
                    point.add(lat);
                    cell = obj("type", "Feature", "properties", obj("id", lat + "," + lng, "mag", 0),
                            "geometry", obj("type", "Point", "coordinates", point));
                    cells.put(lat + "," + lng, cell);
                }
                JsonObject p = cell.getAsJsonObject("properties");
                p.addProperty("mag", p.get("mag").getAsFloat() + 1);
            }
        }
        return ok(obj("type", "FeatureCollection", "crs", obj("type", "name", "properties", obj("name", "EPSG:4326")),
                "features", list(cells.values())));
    }

    private Object reserved(Backend.Call c) {
        TransportRoutes t = trips();
        String user = user(c);
        List<JsonObject> out = new ArrayList<>();
        synchronized (t.lock) {
            for (Map.Entry<Integer, JsonObject> e : t.tasks.entrySet())
                if (user.equals(t.taskDriver.get(e.getKey())) && e.getValue().get("status").getAsInt() == 1)
                    out.add(e.getValue());
        }
        return ok(obj("reserved_tasks", list(out)));
    }

    /** A driver's answer to an offered request: seen (deliver) or turned down (reject). */
    private Object react(Backend.Call c, Map<String, Set<Integer>> into) {
        TransportRoutes t = trips();
        int id = id(c.form(), "request_id");
        synchronized (t.lock) {
            if (!t.requests.containsKey(id)) return error("404", "No such request");
            set(into, user(c)).add(id);
        }
        return ok(obj("push_messages", new JsonArray()));
    }

    private JsonObject driversTask(TransportRoutes t, Backend.Call c) {
        int id = id(c.form(), "task_id");
        JsonObject task = t.tasks.get(id);
        return task != null && user(c).equals(t.taskDriver.get(id)) ? task : null;
    }

    /** A stop (4 → 5) or its end (5 → 4); the passenger gets the push. */
    private Object move(Backend.Call c, int from, int to, int pushType) {
        TransportRoutes t = trips();
        JsonObject task;
        synchronized (t.lock) {
            task = driversTask(t, c);
            if (task == null) return error("404", "No such trip");
            if (task.get("status").getAsInt() != from) return error("409", "The trip is not at that step");
            task.addProperty("status", to);
        }
        t.push(t.requestOwner.get(task.get("id").getAsInt()), pushType, task, null);
        return ok(obj("task", task));
    }

    /** The passenger asks for a change; it waits for the driver's answer. */
    private Object changeRequest(Backend.Call c, String kind, int pushType) {
        TransportRoutes t = trips();
        Map<String, String> f = c.form();
        int id = id(f, "task_id");
        JsonObject task;
        synchronized (t.lock) {
            task = t.tasks.get(id);
            if (task == null || !user(c).equals(t.requestOwner.get(id))) return error("404", "No such trip");
            int status = task.get("status").getAsInt();
            if (status < 2 || status >= 20) return error("409", "The trip is not running");
            JsonObject change = obj("status", "requested", "lat", num(f, "lat", 0), "lng", num(f, "lng", 0));
            for (Map.Entry<String, String> e : f.entrySet())
                if (!e.getKey().equals("task_id") && !e.getKey().equals("lat") && !e.getKey().equals("lng"))
                    change.addProperty(e.getKey(), e.getValue());
            changes.computeIfAbsent(id, k -> new LinkedHashMap<>()).put(kind, change);
        }
        String driver = t.taskDriver.get(id);
        t.push(driver, pushType, task, null);
        synchronized (t.lock) {
            List<JsonObject> queued = t.pushes.get(driver);
            if (queued != null) queued.get(queued.size() - 1).add("toastMessage", offer(kind, task, f));
        }
        return ok(obj("task", task));
    }

    /**
     * The offer the driver's app shows for a change (the push's toastMessage, for 60 s): the fare so
     * far (trip origin to the passenger's point, once on board) and, for a new destination, its fare and the sum.
     */
    private static JsonObject offer(String kind, JsonObject task, Map<String, String> f) {
        JsonObject origin = task.getAsJsonArray("origin").get(0).getAsJsonObject();
        double lat = num(f, "lat", 0), lng = num(f, "lng", 0);
        double soFar = task.get("status").getAsInt() >= 4
                ? TransportRoutes.fare(TransportRoutes.serviceOf(task), TransportRoutes.metres(origin.get("lat").getAsDouble(), origin.get("lng").getAsDouble(), lat, lng)) : 0;
        JsonObject data = obj("so_far", obj("price", soFar, "currency", "IRR",
                "address", String.format(java.util.Locale.US, "Street at %.4f, %.4f", lat, lng)));
        if (!kind.equals("change_destination")) return obj("key", "changeCourse", "ttl", 60, "data", data);
        double rest = TransportRoutes.fare(TransportRoutes.serviceOf(task), TransportRoutes.metres(lat, lng,
                num(f, "destination[0][lat]", lat), num(f, "destination[0][lng]", lng)));
        data.add("new_destination", obj("price", rest, "currency", "IRR"));
        data.add("total", obj("price", soFar + rest, "offer", null));
        return obj("key", "changeDestination", "ttl", 60, "data", data);
    }

    /**
     * The driver takes or turns down the waiting change; taken new destinations (destination[i][lat|lng]) replace the old,
     * and the trip costs the total its offer named.
     */
    private Object answer(Backend.Call c, String kind, boolean accept, int pushType) {
        TransportRoutes t = trips();
        JsonObject task;
        synchronized (t.lock) {
            task = driversTask(t, c);
            if (task == null) return error("404", "No such trip");
            JsonElement change = changes.getOrDefault(task.get("id").getAsInt(), new LinkedHashMap<>()).remove(kind);
            if (change == null || !change.isJsonObject()) return error("409", "No change is waiting");
            JsonObject ch = change.getAsJsonObject();
            if (accept && kind.equals("change_destination") && ch.has("destination[0][lat]")) {
                JsonArray destinations = new JsonArray();
                for (int i = 0; ch.has("destination[" + i + "][lat]"); i++) {
                    double lat = ch.get("destination[" + i + "][lat]").getAsDouble();
                    double lng = ch.get("destination[" + i + "][lng]").getAsDouble();
                    destinations.add(obj("id", i + 1, "status", 0, "is_final", 1, "lat", lat, "lng", lng,
                            "address", TransportRoutes.addressAt(lat, lng)));
                }
                task.add("destinations", destinations);
                Map<String, String> asked = new LinkedHashMap<>();   // the trip takes the total offered for the change
                for (Map.Entry<String, JsonElement> e : ch.entrySet()) asked.put(e.getKey(), e.getValue().getAsString());
                task.add("price", offer(kind, task, asked).getAsJsonObject("data").getAsJsonObject("total").get("price"));
                TransportRoutes.expense(task);
            }
        }
        t.push(t.requestOwner.get(task.get("id").getAsInt()), pushType, task, null);
        return ok(obj("task", task));
    }

    /** The driver's app saw the change request (the push's acknowledgement). */
    private Object deliverChange(Backend.Call c, String kind) {
        TransportRoutes t = trips();
        synchronized (t.lock) {
            JsonObject task = driversTask(t, c);
            if (task == null) return error("404", "No such trip");
            JsonElement change = changes.getOrDefault(task.get("id").getAsInt(), new LinkedHashMap<>()).get(kind);
            if (change != null && change.isJsonObject()) change.getAsJsonObject().addProperty("status", "delivered");
        }
        return ok(obj("push_messages", new JsonArray()));
    }
}
