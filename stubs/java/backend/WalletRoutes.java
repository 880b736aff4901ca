package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the wallet API (https://&lt;API url&gt;/api/v1/client/...): each user's accounts and
 * balances, wallet password (PIN), one-time codes and identity verification, kept in memory.
 * Every answer is the wallet envelope {code, data, error, message}; success is code "200".
 */
public final class WalletRoutes implements Backend.Routes {

    static final String PREFIX = "/api/v1/client/";

    /** Currencies an account can be opened in. */
    static final String[][] CURRENCIES = {{"USD", "$", "2"}, {"EUR", "€", "2"}, {"IRR", "﷼", "0"}};

    /** One wallet account. */
    static final class Account {
        String number, title, currency, type = "normal", status = "active";
        long amount; // in the currency's smallest unit
        long blocked;
        int id;
    }

    /** One user's wallet. */
    static final class Wallet {
        final String userId;
        final List<Account> accounts = new ArrayList<>();
        String password; // null: no PIN set
        String otp; // last one-time code sent
        String language = "";
        Map<String, Object> verification; // null: never submitted

        Wallet(String userId) {
            this.userId = userId;
        }
    }

    /** Wallets by user id. */
    public static final Map<String, Wallet> WALLETS = new ConcurrentHashMap<>();
    private static int nextAccount = 1;

    @Override
    public void register(Backend backend) {
        post(backend, "get-startup-info", (w, c) -> ok(startup(backend, w)));
        post(backend, "accounts/user", (w, c) -> ok(accounts(w)));
        post(backend, "accounts/get-account", (w, c) -> {
            Account a = find(w, c.form().get("account_number"));
            if (a == null) return fail("06e40", "account not found");
            Map<String, Object> data = accounts(w);
            data.put("account", account(a));
            return ok(data);
        });
        post(backend, "accounts/new", (w, c) -> {
            Map<String, String> f = c.form();
            String currency = f.getOrDefault("currency", "");
            if (currency(currency) == null) return fail("06e41", "unknown currency");
            String title = f.getOrDefault("title", "").trim();
            Account a = open(w, title.isEmpty() ? currency : title, currency);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("account", account(a));
            return ok(data);
        });
        post(backend, "accounts/update", (w, c) -> {
            Map<String, String> f = c.form();
            Account a = find(w, f.get("account_number"));
            if (a == null) return fail("06e40", "account not found");
            String title = f.getOrDefault("title", "").trim();
            if (title.isEmpty()) return fail("06e42", "title is required");
            a.title = title;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("account", account(a));
            return ok(data);
        });
        post(backend, "currencies/list", (w, c) -> {
            List<Object> list = new ArrayList<>();
            for (String[] cur : CURRENCIES) list.add(map("iso", cur[0], "symbol", cur[1], "decimal_points", Integer.parseInt(cur[2])));
            return ok(map("currencies", list));
        });
        post(backend, "configs/change-language", (w, c) -> {
            w.language = c.form().getOrDefault("language", "");
            return ok(map());
        });
        post(backend, "authentication/password/new", (w, c) -> {
            Map<String, String> f = c.form();
            String p = f.getOrDefault("password", "");
            if (w.password != null) return fail("06e20", "password already set");
            if (!p.matches("\\d{4,8}")) return fail("06e21", "password must be 4 to 8 digits");
            if (!p.equals(f.get("password_confirmation"))) return fail("06e22", "passwords do not match");
            w.password = p;
            return ok(map());
        });
        post(backend, "authentication/password/verify", (w, c) ->
                w.password != null && w.password.equals(c.form().get("current_password")) ? ok(map()) : fail("06e23", "Wrong password"));
        post(backend, "authentication/password/remove", (w, c) -> {
            if (w.password == null || !w.password.equals(c.form().get("current_password"))) return fail("06e23", "Wrong password");
            w.password = null;
            return ok(map());
        });
        post(backend, "authentication/password/change", (w, c) -> {
            Map<String, String> f = c.form();
            if (w.password == null || !w.password.equals(f.get("current_password"))) return fail("06e23", "Wrong password");
            String p = f.getOrDefault("new_password", "");
            if (!p.matches("\\d{4,8}")) return fail("06e21", "password must be 4 to 8 digits");
            if (!p.equals(f.get("new_password_confirmation"))) return fail("06e22", "passwords do not match");
            w.password = p;
            return ok(map());
        });
        post(backend, "authentication/otp/new", (w, c) -> {
            w.otp = String.valueOf(10000 + (int) (Math.random() * 90000));
            return ok(map());
        });
        post(backend, "authentication/otp/verify", (w, c) ->
                w.otp != null && w.otp.equals(c.form().get("pin_code")) ? ok(map()) : fail("06e24", "wrong code"));
        post(backend, "authentication/password/forgot", (w, c) -> {
            Map<String, String> f = c.form();
            if (w.otp == null || !w.otp.equals(f.get("old_pin_code"))) return fail("06e24", "wrong code");
            String p = f.getOrDefault("new_pin_code", "");
            if (!p.matches("\\d{4,8}")) return fail("06e21", "password must be 4 to 8 digits");
            if (!p.equals(f.get("repeat_new_pin_code"))) return fail("06e22", "passwords do not match");
            w.password = p;
            w.otp = null;
            return ok(map());
        });
        post(backend, "verifications/view", (w, c) ->
                w.verification == null ? fail("06e60", "no verification") : ok(map("verification", w.verification)));
        post(backend, "verifications/new", (w, c) -> {
            Map<String, String> f = c.form();
            String code = f.getOrDefault("code", "").trim();
            List<String> docs = new ArrayList<>();
            for (String pair : c.text().split("&")) {
                if (pair.startsWith("docs%5B%5D=") || pair.startsWith("docs[]=")) {
                    docs.add(java.net.URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), java.nio.charset.StandardCharsets.UTF_8));
                }
            }
            if (code.isEmpty()) return fail("06e61", "id number is required");
            if (docs.isEmpty()) return fail("06e62", "a document is required");
            w.verification = map("id", 1, "status", "unknown", "code", code, "description", "", "level", "base", "docs", docs);
            return ok(map("verification", w.verification));
        });
    }

    interface WalletHandler {
        Object handle(Wallet wallet, Backend.Call call) throws Exception;
    }

    private static void post(Backend backend, String path, WalletHandler handler) {
        backend.route("POST", PREFIX.replace("/", "\\/") + path.replace("/", "\\/"), call -> {
            synchronized (WALLETS) {
                return handler.handle(wallet(backend, call), call);
            }
        });
    }

    /** The caller's wallet: the user of the session in the auth header; a new user gets one account. */
    static Wallet wallet(Backend backend, Backend.Call call) {
        String token = call.header("auth"), user = CityRoutes.user(call);
        return wallet(user != null ? user : token == null ? "guest" : token);
    }

    /** The user's wallet; a new user gets one account. */
    static Wallet wallet(String user) {
        return WALLETS.computeIfAbsent(user, u -> {
            Wallet w = new Wallet(u);
            open(w, "USD", "USD");
            return w;
        });
    }

    static Account open(Wallet w, String title, String currency) {
        Account a = new Account();
        a.id = nextAccount++;
        a.number = String.format("1001-%04d-%04d-%04d", Math.abs(w.userId.hashCode()) % 10000, a.id / 10000, a.id % 10000);
        a.title = title;
        a.currency = currency;
        w.accounts.add(a);
        return a;
    }

    static Account find(Wallet w, String number) {
        if (number == null) return null;
        for (Account a : w.accounts) if (a.number.replace("-", "").equals(number.replace("-", ""))) return a;
        return null;
    }

    static String[] currency(String iso) {
        for (String[] c : CURRENCIES) if (c[0].equals(iso)) return c;
        return null;
    }

    /** Amount in the smallest unit as text in the currency's unit, e.g. 1250 USD cents as "12.50". */
    static String money(long amount, String iso) {
        int dp = Integer.parseInt(currency(iso)[2]);
        if (dp == 0) return Long.toString(amount);
        return java.math.BigDecimal.valueOf(amount, dp).toPlainString();
    }

    static Map<String, Object> account(Account a) {
        List<Object> configs = new ArrayList<>();
        configs.add(config("payment_method", null, List.of("online", "qr")));
        configs.add(config("can_send_balance", "true", null));
        configs.add(config("can_receive_balance", "true", null));
        configs.add(config("is_scanner_enabled", "true", null));
        configs.add(config("suggested_amounts", null, List.of("10", "20", "50")));
        configs.add(config("send_balance_methods", null, List.of("garriren", "qr", "bank")));
        configs.add(config("default_send_balance_method", "account_number", null));
        configs.add(config("default_checkout_method", "iban", null));
        configs.add(config("online_payment_minimum_amount", null, List.of("1")));
        configs.add(config("online_payment_maximum_amount", null, List.of("1000")));
        return map("id", a.id, "account_number", a.number, "title", a.title, "currency", a.currency,
                "amount", money(a.amount, a.currency), "blocked_amount", money(a.blocked, a.currency),
                "type", a.type, "status", a.status, "configs", configs);
    }

    static Map<String, Object> accounts(Wallet w) {
        List<Object> list = new ArrayList<>();
        long total = 0;
        for (Account a : w.accounts) {
            list.add(account(a));
            if (a.currency.equals(w.accounts.get(0).currency)) total += a.amount;
        }
        Map<String, Object> data = map("accounts", list);
        String iso = w.accounts.get(0).currency;
        data.put("exchanged", map("amount", money(total, iso), "currency", iso, "blocked_amount", money(0, iso)));
        return data;
    }

    static Map<String, Object> startup(Backend backend, Wallet w) {
        Map<String, Object> data = accounts(w);
        List<Object> configs = new ArrayList<>();
        configs.add(config("can_add_account", "true", null));
        configs.add(config("can_see_wallet", "true", null));
        // The app reads the language version from the third entry.
        configs.add(config("language_version", "1", null));
        configs.add(config("wallet_qr_prefix", "KUPAY", null));
        configs.add(config("wallet_share_account_url", backend.url() + "wallet/account/", null));
        configs.add(config("wallet_share_qr_url", backend.url() + "wallet/charge/", null));
        configs.add(config("user_selected_language", w.language, null));
        boolean verified = w.verification != null && "accepted".equals(w.verification.get("status"));
        configs.add(config("user_verification_level", verified ? "verified" : "base", null));
        data.put("configs", configs);
        return data;
    }

    static Map<String, Object> config(String key, String value, List<String> values) {
        Map<String, Object> m = map("key", key);
        if (value != null) m.put("value", value);
        if (values != null) m.put("values", values);
        return m;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(Map<String, Object> data) {
        return map("code", "200", "error", false, "message", "", "data", data);
    }

    /**
     * A refusal as the wallet API answers it: a non-200 status with the envelope and a data object,
     * the form the app's WalletNetworkModule.interceptResponse reads (06e23 keeps its message and
     * loses its code; every other code keeps its code, its words coming from the language pack).
     */
    static Backend.Status fail(String code, String message) {
        return new Backend.Status(400, map("code", code, "error", true, "message", message, "data", map()));
    }
}
