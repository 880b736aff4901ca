/*
 * Serves an in-memory imitation of a messenger's sign-in, API and file hosts through Backend
 * routes added by register, which also makes this instance the one that get returns. Sign-in keeps
 * a five-digit code for each mobile and a waiting mobile for each device. A matching verify finds
 * or creates the user, stores a session token and links the caller key (the city user, else the
 * auth header) to that user; withUser answers 401 to any caller with no linked user. Channels,
 * their messages and event logs, and the mute, block, state, push and file maps all live in fields
 * of this object, so answers reflect calls made earlier in the same process.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The messenger's servers: its sign-in service (OTP codes by phone and device), its API (lookup
 * tables, users, contacts, channels and their messages) and its file server. Each serves under its
 * own host (the app's requests name it in X-Original-Host), so the paths may be the same as other
 * parts'. A caller is known by its "auth" header (the city session, else the header itself),
 * linked to a messenger user when its code is verified.
 */
public final class MessengerRoutes implements Backend.Routes {

    static final String AUTH = "messenger-auth\\.garriren\\.example";
    static final String API = "messenger-api\\.garriren\\.example";
    static final String FILE = "messenger-file\\.garriren\\.example";

    /** Lookup tables: channel types, message types, message states, roles, genders (id, name). */
    static final String[][] CHANNEL_TYPES = {{"1", "direct"}, {"2", "channel"}};
    static final String[][] MESSAGE_TYPES = {{"1", "text"}, {"2", "image"}, {"3", "voice"}, {"4", "file"}, {"5", "location"}, {"6", "contact"}, {"7", "channel"}};
    static final String[][] MESSAGE_STATES = {{"1", "delivered"}, {"2", "seen"}};
    static final String[][] ROLES = {{"1", "owner"}, {"2", "member"}};
    static final String[][] GENDERS = {{"1", "male"}, {"2", "female"}};

    /** A messenger user. */
    public static final class User {
        public String id, mobile, name = "", avatar = "", gender = "", birthDay = "";
    }

    /** A channel: direct (two members) or a channel that its owner writes in. */
    public static final class Channel {
        public String id, type, name = "", avatar = "", description = "", owner;
        public final List<String> members = new ArrayList<>();
        public final List<JsonObject> messages = new ArrayList<>();
        /** What happened to its messages, oldest first: {event: new|edit|delete, timestamp, details: {messageId}}. */
        public final List<JsonObject> events = new ArrayList<>();

        void event(String name, JsonObject message) {
            JsonObject e = new JsonObject();
            e.addProperty("event", name);
            e.addProperty("timestamp", System.currentTimeMillis());
            JsonObject details = new JsonObject();
            details.add("messageId", message.get("id"));
            e.add("details", details);
            synchronized (events) {
                events.add(e);
            }
        }
    }

    private final SecureRandom random = new SecureRandom();
    /** This server's part of its object ids (5 bytes) and their counter. */
    private final long process = random.nextLong() & 0xffffffffffL;
    private final java.util.concurrent.atomic.AtomicInteger made = new java.util.concurrent.atomic.AtomicInteger();
    public final Map<String, User> users = new ConcurrentHashMap<>();
    /** Code last sent to each mobile (digits), for reading by the start command and tests. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Mobile (digits) waiting for a code, by device (identificationCode). */
    private final Map<String, String> pending = new ConcurrentHashMap<>();
    /** Messenger user of each caller. */
    public final Map<String, String> links = new ConcurrentHashMap<>();
    public final Map<String, Channel> channels = new LinkedHashMap<>();

    private static MessengerRoutes running;

    /** The instance serving the backend of this process. */
    public static synchronized MessengerRoutes get() {
        Backend.start();
        return running;
    }

    @Override
    public void register(Backend backend) {
        synchronized (MessengerRoutes.class) {
            running = this;
        }
        backend.route("POST", AUTH + "/api/auth/otp", call -> sendCode(call, false));
        backend.route("POST", AUTH + "/api/auth/otp/login", call -> sendCode(call, true));
        backend.route("POST", AUTH + "/api/auth/otp/verify", call -> verify(call, false));
        backend.route("POST", AUTH + "/api/auth/otp/verify-login", call -> verify(call, true));
        backend.route("PATCH", AUTH + "/api/user/([^/]+)", this::updateUser);
        backend.route("GET", AUTH + "/api/gender", call -> {
            JsonArray list = new JsonArray();
            for (String[] g : GENDERS) list.add(item("_id", g));
            return list;
        });
        backend.route("POST", API + "/channel-type/get-all", call -> table(CHANNEL_TYPES));
        backend.route("POST", API + "/message-type/get-all", call -> table(MESSAGE_TYPES));
        backend.route("POST", API + "/message-state/get-all", call -> table(MESSAGE_STATES));
        backend.route("POST", API + "/role/get-all", call -> table(ROLES));
        backend.route("POST", API + "/user/info", call -> withUser(call, u -> data(userInfo(u))));
        backend.route("POST", API + "/user/sync/contacts", call -> withUser(call, u -> syncContacts(call)));
        backend.route("POST", API + "/message-manager/sync/user", call -> withUser(call, this::sync));
        backend.route("POST", API + "/channel-manager/create-direct", call -> withUser(call, u -> createDirect(u, call)));
        backend.route("POST", API + "/channel-manager", call -> withUser(call, u -> createChannel(u, call)));
        backend.route("DELETE", API + "/message-manager/channel/left/([^/]+)", call -> withUser(call, u -> leave(u, call.param(1))));
        backend.route("DELETE", API + "/message-manager/channel/([^/]+)", call -> withUser(call, u -> delete(u, call.param(1))));
        backend.route("POST", API + "/message-manager", call -> withUser(call, u -> send(u, call)));
        backend.route("POST", API + "/message-manager/channel", call -> withUser(call, u -> messages(u, call)));
        backend.route("POST", FILE + "/file(/image)?", call -> {
            JsonObject o = new JsonObject();
            o.addProperty("fileName", UUID.randomUUID().toString());
            files.put(o.get("fileName").getAsString(), part(call, "file"));
            return o;
        });
        registerConversation(backend);
        backend.route("GET", FILE + "/avatar/random", call -> {
            JsonObject o = new JsonObject();
            o.addProperty("fileName", "avatar-" + (1 + random.nextInt(8)));
            return o;
        });
    }

    interface UserHandler {
        Object handle(User user) throws Exception;
    }

    /** The caller's messenger user, else 401. */
    private synchronized Object withUser(Backend.Call call, UserHandler handler) throws Exception {
        String id = links.get(caller(call));
        User user = id == null ? null : users.get(id);
        if (user == null) return new Backend.Status(401, answer(true, 401));
        return handler.handle(user);
    }

    private static String caller(Backend.Call call) {
        String city = CityRoutes.user(call);
        if (city != null) return city;
        String auth = call.header("auth");
        return auth == null ? "" : auth;
    }

    static String digits(String phone) {
        return phone == null ? "" : phone.replaceAll("[^0-9]", "");
    }

    private User byMobile(String phone) {
        String d = digits(phone);
        if (d.length() < 8) return null;
        for (User u : users.values()) {
            String m = digits(u.mobile);
            if (m.endsWith(d.substring(d.length() - 8)) && (m.endsWith(d) || d.endsWith(m))) return u;
        }
        return null;
    }

    /** Registration (login=false) or sign-in code; 2 = invalid number, 12 = already registered. */
    private synchronized Object sendCode(Backend.Call call, boolean login) {
        Map<String, String> form = call.form();
        String mobile = digits(form.get("mobile"));
        if (mobile.length() < 8) return new Backend.Status(400, answer(true, 2));
        boolean known = byMobile(mobile) != null;
        if (!login && known) return new Backend.Status(400, answer(true, 12));
        if (login && !known) return new Backend.Status(400, answer(true, 2));
        pending.put(String.valueOf(form.get("identificationCode")), mobile);
        codes.put(mobile, String.format("%05d", random.nextInt(100_000)));
        return answer(false, 100);
    }

    /** Checks the device's code; 4 = wrong code (5 on sign-in). */
    private synchronized Object verify(Backend.Call call, boolean login) {
        Map<String, String> form = call.form();
        String mobile = pending.get(String.valueOf(form.get("identificationCode")));
        String code = mobile == null ? null : codes.get(mobile);
        if (code == null || !code.equals(form.get("otp"))) return new Backend.Status(400, answer(true, login ? 5 : 4));
        pending.remove(String.valueOf(form.get("identificationCode")));
        codes.remove(mobile);
        User user = byMobile(mobile);
        if (user == null) {
            user = new User();
            user.id = UUID.randomUUID().toString();
            user.mobile = "+" + mobile;
            users.put(user.id, user);
        }
        String token = UUID.randomUUID().toString();
        call.backend.sessions.put(token, user.id);
        links.put(caller(call), user.id);
        JsonObject data = profile(user);
        JsonObject tokenInfo = new JsonObject();
        tokenInfo.addProperty("token", token);
        tokenInfo.addProperty("serviceId", form.get("serviceId"));
        tokenInfo.addProperty("verified", true);
        data.add("token", tokenInfo);
        JsonObject o = answer(false, 100);
        o.add("data", data);
        return o;
    }

    /** Name, avatar, gender and birth day of the user, sent with its token. */
    private synchronized Object updateUser(Backend.Call call) {
        User user = users.get(call.param(1));
        JsonObject body = call.json();
        String token = body.has("token") && !body.get("token").isJsonNull() ? body.get("token").getAsString() : "";
        if (user == null || !user.id.equals(call.backend.sessions.get(token))) return new Backend.Status(401, answer(true, 401));
        if (has(body, "name")) user.name = body.get("name").getAsString();
        if (has(body, "avatar")) user.avatar = body.get("avatar").getAsString();
        if (has(body, "gender")) user.gender = body.get("gender").getAsString();
        if (has(body, "birthDay")) user.birthDay = body.get("birthDay").getAsString();
        return data(profile(user));
    }

    /** The sent contacts, each with the user id when its phone belongs to a user. */
    private Object syncContacts(Backend.Call call) {
        JsonArray items = new JsonArray();
        JsonElement contacts = call.json().get("contacts");
        if (contacts != null && contacts.isJsonArray()) {
            for (JsonElement e : contacts.getAsJsonArray()) {
                JsonObject c = e.getAsJsonObject();
                String phone = has(c, "phone") ? c.get("phone").getAsString() : "";
                JsonObject item = new JsonObject();
                User found = byMobile(phone);
                if (found != null) item.addProperty("id", found.id);
                item.addProperty("name", has(c, "name") ? c.get("name").getAsString() : "");
                item.addProperty("phone", phone);
                items.add(item);
            }
        }
        return items(items);
    }

    /** The user's channels, newest first, each with its last message. */
    private Object sync(User user) {
        JsonArray items = new JsonArray();
        for (Channel c : channels.values()) {
            if (c.members.contains(user.id)) items.add(syncItem(user, c));
        }
        return items(items);
    }

    private JsonObject syncItem(User user, Channel c) {
        boolean direct = c.type.equals("1");
        User other = direct ? users.get(c.members.get(0).equals(user.id) && c.members.size() > 1 ? c.members.get(1) : c.members.get(0)) : null;
        JsonObject info = new JsonObject();
        info.addProperty("channelId", c.id);
        info.addProperty("type", c.type);
        info.addProperty("name", other != null ? other.name : c.name);
        info.addProperty("avatar", other != null ? other.avatar : c.avatar);
        info.addProperty("description", c.description);
        info.addProperty("phone", other != null ? other.mobile : "");
        info.addProperty("userId", other != null ? other.id : c.owner);
        // Both users own a direct chat (the app gives a channel's members no composer).
        info.addProperty("role", direct || user.id.equals(c.owner) ? ROLES[0][0] : ROLES[1][0]);
        info.addProperty("subscribers", String.valueOf(c.members.size()));
        for (String flag : new String[] {"isBlocked", "isDeactivate", "isMuted", "isOnline", "isTemporary", "isVerified"}) {
            info.addProperty(flag, false);
        }
        info.addProperty("isMuted", muted.containsKey(c.id) && muted.get(c.id).contains(user.id));
        info.addProperty("isBlocked", blocked.containsKey(c.id) && blocked.get(c.id).contains(user.id));
        JsonObject item = new JsonObject();
        item.add("channelInfo", info);
        JsonArray ids = new JsonArray();
        for (JsonObject m : c.messages) {
            JsonObject id = new JsonObject();
            id.add("id", m.get("id"));
            id.add("createdAt", m.get("createdAt"));
            ids.add(id);
        }
        item.add("messages", ids);
        item.add("unseen", new JsonArray());
        item.add("lastMessage", c.messages.isEmpty() ? JsonNull.INSTANCE : c.messages.get(c.messages.size() - 1));
        return item;
    }

    /** The direct channel of the two users, made on first asking. */
    private Object createDirect(User user, Backend.Call call) {
        JsonObject body = call.json();
        User receiver = has(body, "receiverId") ? users.get(body.get("receiverId").getAsString()) : null;
        if (receiver == null) return new Backend.Status(404, answer(true, 404));
        Channel found = direct(user, receiver);
        JsonObject info = new JsonObject();
        info.addProperty("channelId", found.id);
        info.addProperty("type", found.type);
        info.addProperty("name", receiver.name);
        info.addProperty("avatar", receiver.avatar);
        JsonObject data = new JsonObject();
        data.add("channelInfo", info);
        JsonObject o = new JsonObject();
        o.addProperty("hasError", false);
        o.add("data", data);
        return o;
    }

    private Channel direct(User user, User receiver) {
        for (Channel c : channels.values()) {
            if (c.type.equals("1") && c.members.contains(user.id) && c.members.contains(receiver.id)) return c;
        }
        Channel found = newChannel("1", user.id);
        if (!receiver.id.equals(user.id)) found.members.add(receiver.id);
        return found;
    }

    private Object createChannel(User user, Backend.Call call) {
        JsonObject body = call.json();
        String name = has(body, "name") ? body.get("name").getAsString().trim() : "";
        if (name.isEmpty()) return new Backend.Status(400, answer(true, 400));
        Channel c = newChannel("2", user.id);
        c.name = name;
        c.avatar = has(body, "avatar") ? body.get("avatar").getAsString() : "";
        c.description = has(body, "description") ? body.get("description").getAsString() : "";
        JsonObject data = new JsonObject();
        data.addProperty("channelId", c.id);
        data.addProperty("owner", c.owner);
        data.addProperty("name", c.name);
        data.addProperty("description", c.description);
        data.addProperty("link", "channel/join/" + c.id);
        data.addProperty("limit", 0);
        data.add("messages", new JsonArray());
        return data(data);
    }

    private Channel newChannel(String type, String owner) {
        Channel c = new Channel();
        c.id = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        c.type = type;
        c.owner = owner;
        c.members.add(owner);
        channels.put(c.id, c);
        return c;
    }

    /** Deletes a channel (a direct one, or one the user owns) for all its members. */
    private Object delete(User user, String channelId) {
        Channel c = channels.get(channelId);
        if (c == null || !c.members.contains(user.id) || !(c.type.equals("1") || user.id.equals(c.owner))) {
            return new Backend.Status(403, answer(true, 403));
        }
        channels.remove(channelId);
        return channelAnswer(channelId);
    }

    private Object leave(User user, String channelId) {
        Channel c = channels.get(channelId);
        if (c == null || !c.members.remove(user.id)) return new Backend.Status(403, answer(true, 403));
        return channelAnswer(channelId);
    }

    /** A message (info = {type, data}) from the user to one of its channels. */
    private Object send(User user, Backend.Call call) {
        JsonObject body = call.json();
        Channel c = has(body, "channelId") ? channels.get(body.get("channelId").getAsString()) : null;
        // A user's id names the direct chat with them (a share to a contact).
        if (c == null && has(body, "channelId") && users.containsKey(body.get("channelId").getAsString())) c = direct(user, users.get(body.get("channelId").getAsString()));
        if (c == null || !c.members.contains(user.id) || (c.type.equals("2") && !user.id.equals(c.owner))
                || !blocked.getOrDefault(c.id, java.util.Collections.emptySet()).isEmpty()) {
            return new Backend.Status(403, answer(true, 403));
        }
        JsonObject m = new JsonObject();
        m.addProperty("id", objectId());
        m.addProperty("channelId", c.id);
        m.addProperty("senderId", user.id);
        m.addProperty("createdAt", now());
        m.addProperty("stateId", MESSAGE_STATES[0][0]);
        m.add("info", has(body, "info") ? body.get("info") : new JsonObject());
        c.messages.add(m);
        c.event("new", m);
        for (String member : c.members) {
            if (!member.equals(user.id) && !muted.getOrDefault(c.id, java.util.Collections.emptySet()).contains(member)) push(member, c.id, m);
        }
        return data(m);
    }

    /** The messenger's service key, its pushes' service id. */
    public static final String PUSH_SERVICE_ID = "60ef5a4a077cacbce5bb0d92";
    /** Pushes waiting for each user, to be handed to the app by the host's push path: a new message's {event, details: {channelId, ids}}. */
    private final Map<String, List<JsonObject>> pushes = new ConcurrentHashMap<>();

    private void push(String userId, String channelId, JsonObject message) {
        JsonObject details = new JsonObject();
        details.addProperty("channelId", channelId);
        JsonArray ids = new JsonArray();
        ids.add(message.get("id"));
        details.add("ids", ids);
        JsonObject p = new JsonObject();
        p.addProperty("event", "new");
        p.add("details", details);
        pushes.computeIfAbsent(userId, k -> new ArrayList<>()).add(p);
    }

    /** Takes the pushes waiting for a user (the payloads of the messenger's push messages). */
    public synchronized List<JsonObject> takePushes(String userId) {
        List<JsonObject> out = pushes.remove(userId);
        return out == null ? new ArrayList<>() : out;
    }

    private Object messages(User user, Backend.Call call) {
        JsonObject body = call.json();
        Channel c = has(body, "channelId") ? channels.get(body.get("channelId").getAsString()) : null;
        if (c == null || !c.members.contains(user.id)) return new Backend.Status(403, answer(true, 403));
        JsonArray list = new JsonArray();
        JsonArray ids = body.has("messages") && body.get("messages").isJsonArray() ? body.getAsJsonArray("messages") : new JsonArray();
        // The messages asked for by id; none named, all of them.
        c.messages.stream().filter(m -> ids.size() == 0 || ids.contains(m.get("id"))).forEach(list::add);
        JsonObject data = new JsonObject();
        data.addProperty("channelId", c.id);
        data.add("items", list);
        return data(data);
    }

    private static JsonObject channelAnswer(String channelId) {
        JsonObject data = new JsonObject();
        data.addProperty("channelId", channelId);
        return data(data);
    }

    private static JsonObject profile(User u) {
        JsonObject p = new JsonObject();
        p.addProperty("_id", u.id);
        p.addProperty("mobile", u.mobile);
        p.addProperty("name", u.name);
        p.addProperty("avatar", u.avatar);
        p.addProperty("gender", u.gender);
        p.addProperty("birthDay", u.birthDay);
        return p;
    }

    private static JsonObject userInfo(User u) {
        JsonObject p = new JsonObject();
        p.addProperty("id", u.id);
        p.addProperty("name", u.name);
        p.addProperty("phone", u.mobile);
        p.addProperty("avatar", u.avatar);
        p.addProperty("userName", u.name);
        p.addProperty("bio", "");
        return p;
    }

    private static JsonObject table(String[][] rows) {
        JsonArray list = new JsonArray();
        for (String[] r : rows) list.add(item("id", r));
        return items(list);
    }

    private static JsonObject item(String idKey, String[] row) {
        JsonObject o = new JsonObject();
        o.addProperty(idKey, row[0]);
        o.addProperty("name", row[1]);
        return o;
    }

    private static JsonObject items(JsonArray items) {
        JsonObject data = new JsonObject();
        data.add("items", items);
        return data(data);
    }

    private static JsonObject data(JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("hasError", false);
        o.add("data", data);
        return o;
    }

    private static JsonObject answer(boolean error, int code) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("hasError", error);
        o.addProperty("code", code);
        return o;
    }

    private static boolean has(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull();
    }

    /** An id in the server's object-id form (24 hex digits): its seconds first, then this server's part and a counter, so later ids sort after. */
    private String objectId() {
        return String.format("%08x%010x%06x", System.currentTimeMillis() / 1000, process, made.getAndIncrement() & 0xffffff);
    }

    private static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    // ---- conversation (part 9): reply, edit and delete a message; typing/recording/uploading state ----

    /** Last interim state ("typing", "recording", "uploading") of each user in each channel: channelId → userId → state. */
    public final Map<String, Map<String, String>> states = new ConcurrentHashMap<>();

    private void registerConversation(Backend backend) {
        backend.route("POST", API + "/message-manager/message/reply", call -> withUser(call, u -> reply(u, call)));
        backend.route("PATCH", API + "/message-manager/message", call -> withUser(call, u -> edit(u, call)));
        backend.route("DELETE", API + "/message-manager/message", call -> withUser(call, u -> deleteMessage(u, call)));
        backend.route("POST", API + "/message-manager/channel/user/state", call -> withUser(call, u -> state(u, call)));
        backend.route("POST", API + "/message-manager/channel/polling", call -> withUser(call, u -> poll(u, call)));
        backend.route("POST", API + "/message-manager/channel/(block|unblock)", call -> withUser(call, u -> block(u, call)));
        backend.route("POST", API + "/channel-manager/preview/([^/]+)", call -> withUser(call, u -> preview(call.param(1))));
        backend.route("POST", API + "/channel-manager/join/([^/]+)", call -> withUser(call, u -> join(u, call.param(1))));
        backend.route("POST", API + "/message-manager/channel/(mute|unmute)", call -> withUser(call, u -> mute(u, call)));
        backend.route("GET", "/?" + FILE + "/file/authenticated/([^/,]+)(,.*)?", call -> withUser(call, u -> {
            byte[] file = files.get(call.param(1));
            return file == null ? new Backend.Status(404, answer(true, 404)) : file;
        }));
        // ("/?": also at /host/path, where Glide's requests come through ServerAddress.page.)
    }

    /** Uploaded files by the name the upload answered with. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /** The bytes of the multipart/form-data part with this name (empty when there is none). */
    static byte[] part(Backend.Call call, String name) {
        String type = String.valueOf(call.header("Content-Type"));
        int b = type.indexOf("boundary=");
        if (b < 0) return new byte[0];
        String body = new String(call.body, java.nio.charset.StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(b + 9).replace("\"", "");
        int head = body.indexOf("name=\"" + name + "\"");
        int start = head < 0 ? -1 : body.indexOf("\r\n\r\n", head);
        int end = start < 0 ? -1 : body.indexOf("\r\n" + boundary, start + 4);
        return end < 0 ? new byte[0] : java.util.Arrays.copyOfRange(call.body, start + 4, end);
    }

    /** Users who muted each channel: channelId → user ids. */
    public final Map<String, java.util.Set<String>> muted = new ConcurrentHashMap<>();

    private JsonObject channelInfo(Channel c) {
        JsonObject info = new JsonObject();
        info.addProperty("channelId", c.id);
        info.addProperty("joinId", c.id);
        info.addProperty("type", c.type);
        info.addProperty("name", c.name);
        info.addProperty("avatar", c.avatar);
        info.addProperty("description", c.description);
        info.addProperty("subscribers", String.valueOf(c.members.size()));
        return info;
    }

    /** A channel's card and recent messages, for someone who has not joined it. */
    private Object preview(String channelId) {
        Channel c = channels.get(channelId);
        if (c == null || !c.type.equals(CHANNEL_TYPES[1][0])) return new Backend.Status(404, answer(true, 404));
        JsonObject data = new JsonObject();
        data.add("channelInfo", channelInfo(c));
        JsonArray list = new JsonArray();
        c.messages.forEach(list::add);
        data.add("messages", list);
        return data(data);
    }

    private Object join(User user, String channelId) {
        Channel c = channels.get(channelId);
        if (c == null || !c.type.equals(CHANNEL_TYPES[1][0])) return new Backend.Status(404, answer(true, 404));
        if (!c.members.contains(user.id)) c.members.add(user.id);
        JsonObject data = new JsonObject();
        data.add("channelInfo", channelInfo(c));
        data.add("unseen", new JsonArray());
        return data(data);
    }

    private Object mute(User user, Backend.Call call) {
        JsonObject body = call.json();
        Channel c = has(body, "channelId") ? channels.get(body.get("channelId").getAsString()) : null;
        if (c == null || !c.members.contains(user.id)) return new Backend.Status(403, answer(true, 403));
        java.util.Set<String> users = muted.computeIfAbsent(c.id, k -> ConcurrentHashMap.newKeySet());
        if (call.param(1).equals("mute")) users.add(user.id); else users.remove(user.id);
        return channelAnswer(c.id);
    }

    /** Users who blocked each direct chat: channelId → user ids. While any has, nobody can write in it. */
    public final Map<String, java.util.Set<String>> blocked = new ConcurrentHashMap<>();

    /** Blocks or unblocks a chat for the user; unblocking answers with its messages. */
    private Object block(User user, Backend.Call call) {
        JsonObject body = call.json();
        Channel c = has(body, "channelId") ? channels.get(body.get("channelId").getAsString()) : null;
        if (c == null || !c.members.contains(user.id)) return new Backend.Status(403, answer(true, 403));
        java.util.Set<String> users = blocked.computeIfAbsent(c.id, k -> ConcurrentHashMap.newKeySet());
        if (call.param(1).equals("block")) users.add(user.id); else users.remove(user.id);
        JsonObject answer = channelAnswer(c.id);
        if (call.param(1).equals("unblock")) {
            JsonArray list = new JsonArray();
            c.messages.forEach(list::add);
            answer.getAsJsonObject("data").add("messages", list);
        }
        return answer;
    }

    /** A message answering another of the same channel (replyOf); the answered one lists it in replies. */
    private Object reply(User user, Backend.Call call) {
        JsonObject body = call.json();
        JsonObject original = has(body, "replyOf") && has(body, "channelId")
                ? message(body.get("channelId").getAsString(), body.get("replyOf").getAsString()) : null;
        if (original == null) return new Backend.Status(404, answer(true, 404));
        Object sent = send(user, call);
        if (!(sent instanceof JsonObject)) return sent;
        JsonObject m = ((JsonObject) sent).getAsJsonObject("data");
        m.addProperty("replyOf", original.get("id").getAsString());
        if (!original.has("replies")) original.add("replies", new JsonArray());
        original.getAsJsonArray("replies").add(m.get("id").getAsString());
        return sent;
    }

    /** New text for one of the user's own messages; it is marked edited. */
    private Object edit(User user, Backend.Call call) {
        JsonObject body = call.json();
        JsonObject m = has(body, "channelId") && has(body, "messageId")
                ? message(body.get("channelId").getAsString(), body.get("messageId").getAsString()) : null;
        if (m == null) return new Backend.Status(404, answer(true, 404));
        if (!user.id.equals(m.get("senderId").getAsString())) return new Backend.Status(403, answer(true, 403));
        JsonObject info = has(body, "info") ? body.getAsJsonObject("info") : new JsonObject();
        JsonObject data = info.has("data") && info.get("data").isJsonObject() ? info.getAsJsonObject("data") : new JsonObject();
        data.addProperty("isEdited", true);
        info.add("data", data);
        if (!info.has("type")) info.add("type", m.getAsJsonObject("info").get("type"));
        m.add("info", info);
        m.addProperty("updatedAt", now());
        channels.get(body.get("channelId").getAsString()).event("edit", m);
        return data(m);
    }

    /** Removes one of the user's own messages (or any message of a channel the user owns). */
    private Object deleteMessage(User user, Backend.Call call) {
        JsonObject body = call.json();
        String channelId = has(body, "channelId") ? body.get("channelId").getAsString() : "";
        JsonObject m = has(body, "messageId") ? message(channelId, body.get("messageId").getAsString()) : null;
        if (m == null) return new Backend.Status(404, answer(true, 404));
        Channel c = channels.get(channelId);
        if (!user.id.equals(m.get("senderId").getAsString()) && !user.id.equals(c.owner)) {
            return new Backend.Status(403, answer(true, 403));
        }
        c.messages.remove(m);
        c.event("delete", m);
        return channelAnswer(channelId);
    }

    private Object state(User user, Backend.Call call) {
        JsonObject body = call.json();
        Channel c = has(body, "channelId") ? channels.get(body.get("channelId").getAsString()) : null;
        if (c == null || !c.members.contains(user.id)) return new Backend.Status(403, answer(true, 403));
        JsonObject interim = has(body, "interimData") ? body.getAsJsonObject("interimData") : new JsonObject();
        states.computeIfAbsent(c.id, k -> new ConcurrentHashMap<>())
                .put(user.id, has(interim, "state") ? interim.get("state").getAsString() : "");
        JsonObject o = new JsonObject();
        o.addProperty("hasError", false);
        return o;
    }

    /**
     * A channel's events after the given time (ms), then an "info" event of now: the member count
     * and each member's interim state.
     */
    private Object poll(User user, Backend.Call call) {
        JsonObject body = call.json();
        Channel c = has(body, "channelId") ? channels.get(body.get("channelId").getAsString()) : null;
        if (c == null || !c.members.contains(user.id)) return new Backend.Status(403, answer(true, 403));
        long since = has(body, "timestamp") ? body.get("timestamp").getAsLong() : 0L;
        JsonArray items = new JsonArray();
        long now = System.currentTimeMillis();
        synchronized (c.events) {
            for (JsonObject e : c.events) if (e.get("timestamp").getAsLong() > since) items.add(e);
        }
        JsonArray members = new JsonArray();
        for (String id : c.members) {
            JsonObject member = new JsonObject();
            member.addProperty("userId", id);
            JsonObject interim = new JsonObject();
            interim.addProperty("state", states.getOrDefault(c.id, new ConcurrentHashMap<>()).getOrDefault(id, ""));
            member.add("interimData", interim);
            members.add(member);
        }
        JsonObject details = new JsonObject();
        details.addProperty("subscribers", c.members.size());
        details.add("users", members);
        JsonObject info = new JsonObject();
        info.addProperty("event", "info");
        info.addProperty("timestamp", now);
        info.add("details", details);
        items.add(info);
        return items(items);
    }

    private JsonObject message(String channelId, String messageId) {
        Channel c = channels.get(channelId);
        if (c == null) return null;
        for (JsonObject m : c.messages) if (m.get("id").getAsString().equals(messageId)) return m;
        return null;
    }
}
