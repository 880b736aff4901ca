/*
 * Each POST route runs its handler while holding the lock on WalletRoutes.WALLETS, passing in the
 * caller's wallet, so the static maps and the shared nextId counter change one request at a time;
 * issueGift, rideAccounts and the gateway route take the same lock. The pre-details routes run the
 * same checks as their "new" routes but only mark the move pending, and never move balances or
 * record it. The "new" routes check the PIN first, then adjust balances and call record, which
 * gives the move its id and bill id and keeps both accounts, with their users, as they were at
 * that moment. Amounts are held as longs in the currency's smallest unit, made by amount() and
 * turned back into text by WalletRoutes.money. One nextId counter numbers transactions, charges,
 * gifts, IBAN entries and payments alike.
 */
package backend;

import backend.WalletRoutes.Account;
import backend.WalletRoutes.Wallet;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stand-in for the wallet API's money moves (https://&lt;API url&gt;/api/v1/client/...): transfers
 * between accounts, cash out to IBANs, QR charges, gift codes, top-ups (the online payment gateway
 * answers unpaid), the transaction history with its filters, and contacts. Balances are the
 * accounts of {@link WalletRoutes}, moved for real; every answer is the wallet envelope.
 */
public final class MoneyRoutes implements Backend.Routes {

    /** Prefix of the codes the wallet prints in its QR codes (config wallet_qr_prefix). */
    static final String QR_PREFIX = "KUPAY:";

    /** One money move as the history shows it. */
    static final class Tx {
        int id;
        String billId, type, status = "done", currency, description = "", date;
        long amount;
        String from, to; // account numbers, null where money comes from or goes out of the wallet
        Charge charge;
        Map<String, Object> checkout, gift;
        Map<String, Object> fromAccount, toAccount; // the accounts (and users) as they were when the move was made
    }

    /** A QR charge: a request for money that another user pays by scanning its code. */
    static final class Charge {
        int id;
        String code, account, currency, status = "not_scanned", scannedBy;
        long amount;
        Tx created;
    }

    /** A gift code that adds its amount to the account of whoever scans it first. */
    static final class Gift {
        int id;
        String code, currency, title, usedBy, account; // account: the operator's account that issued it
        long amount;
    }

    /** An online top-up sent to the payment gateway; the gateway answers unpaid. */
    static final class Payment {
        String id, account, currency, status = "unpaid";
        long amount;
    }

    static final List<Tx> TXS = new ArrayList<>();
    static final Map<String, Charge> CHARGES = new LinkedHashMap<>();
    static final Map<String, Gift> GIFTS = new LinkedHashMap<>();
    static final Map<String, Payment> PAYMENTS = new LinkedHashMap<>();
    /** IBANs by user id. */
    static final Map<String, List<Map<String, Object>>> IBANS = new LinkedHashMap<>();
    /** Phone numbers by user id, as the users' contacts know them. */
    public static final Map<String, String> PHONES = new LinkedHashMap<>();
    private static int nextId = 1;
    /** The wallet's operator: the user whose accounts issue the gift codes, each holding what its unused gifts are worth. */
    static final String OPERATOR = "operator";

    @Override
    public void register(Backend backend) {
        post(backend, "transactions/pre-details", (w, c) -> {
            Map<String, String> f = c.form();
            Object[] move = transfer(w, f.get("from_account"), f.get("amount"), f.get("to_account"), f.get("type"));
            if (move[0] instanceof Backend.Status) return move[0];
            Tx tx = (Tx) move[0];
            tx.status = "pending";
            return ok("receipt", tx(tx, tx.from));
        });
        post(backend, "transactions/new", (w, c) -> {
            Map<String, String> f = c.form();
            Object wrong = pin(w, f.get("pin_code"));
            if (wrong != null) return wrong;
            Object[] move = transfer(w, f.get("from_account"), f.get("amount"), f.get("to_account"), "account_number");
            if (move[0] instanceof Backend.Status) return move[0];
            Tx tx = (Tx) move[0];
            if (!tx.currency.equals(f.getOrDefault("currency", tx.currency))) return WalletRoutes.fail("06e14", "currency does not match the account");
            ((Account) move[1]).amount -= tx.amount;
            ((Account) move[2]).amount += tx.amount;
            record(tx);
            return ok("receipt", tx(tx, tx.from));
        });
        post(backend, "transactions/list", (w, c) -> {
            Map<String, String> f = c.form();
            Account a = WalletRoutes.find(w, f.get("account_number"));
            if (a == null) return WalletRoutes.fail("06e40", "account not found");
            List<Object> list = new ArrayList<>();
            int start = parseInt(f.get("start_index"), 0), count = parseInt(f.get("count"), 15), seen = 0;
            for (int i = TXS.size() - 1; i >= 0 && list.size() < count; i--) {
                Tx tx = TXS.get(i);
                if (!a.number.equals(tx.from) && !a.number.equals(tx.to)) continue;
                if (!matches(tx, a.number, f)) continue;
                if (seen++ >= start) list.add(tx(tx, a.number));
            }
            return ok("transactions", list);
        });
        post(backend, "transactions/filters", (w, c) -> {
            if (WalletRoutes.find(w, c.form().get("account_number")) == null) return WalletRoutes.fail("06e40", "account not found");
            List<Object> filters = new ArrayList<>();
            filters.add(WalletRoutes.map("key", "direction", "items", List.of("all", "deposit", "withdraw")));
            filters.add(WalletRoutes.map("key", "type", "items", List.of("all", "transfer", "transfer_to_bank", "checkout",
                    "create_qr_charge", "consume_qr_charge", "gift")));
            filters.add(WalletRoutes.map("key", "time", "items", List.of("time_all", "time_day", "time_week", "time_month")));
            return ok("filters", filters);
        });
        post(backend, "transactions/details", (w, c) -> {
            Map<String, String> f = c.form();
            Account a = WalletRoutes.find(w, f.get("account_number"));
            for (Tx tx : TXS) {
                if (tx.billId.equals(f.get("bill_id")) && owns(w, tx)) return ok("transaction", tx(tx, a != null ? a.number : tx.from));
            }
            return WalletRoutes.fail("06e30", "transaction not found");
        });
        post(backend, "checkout/pre-details", (w, c) -> {
            Map<String, String> f = c.form();
            Object[] out = checkout(w, f.get("from_account"), f.get("amount"), f.get("iban"));
            if (out[0] instanceof Backend.Status) return out[0];
            Tx tx = (Tx) out[0];
            tx.status = "pending";
            return ok("transaction", tx(tx, tx.from));
        });
        post(backend, "checkout/new", (w, c) -> {
            Map<String, String> f = c.form();
            Object wrong = pin(w, f.get("pin_code"));
            if (wrong != null) return wrong;
            Object[] out = checkout(w, f.get("from_account"), f.get("amount"), f.get("iban"));
            if (out[0] instanceof Backend.Status) return out[0];
            Tx tx = (Tx) out[0];
            ((Account) out[1]).amount -= tx.amount;
            record(tx);
            return ok("transaction", tx(tx, tx.from));
        });
        post(backend, "ibans/list", (w, c) -> ok("ibans", ibans(w)));
        post(backend, "ibans/new", (w, c) -> {
            Map<String, String> f = c.form();
            String iban = normalIban(f.get("iban"));
            if (iban == null) return WalletRoutes.fail("06e50", "invalid IBAN");
            for (Map<String, Object> i : ibans(w)) if (iban.equals(i.get("iban"))) return WalletRoutes.fail("06e52", "IBAN already added");
            Map<String, Object> entry = WalletRoutes.map("id", nextId++, "iban", iban, "title", f.getOrDefault("title", "").trim());
            ibans(w).add(entry);
            return ok("ibans", ibans(w));
        });
        post(backend, "ibans/update", (w, c) -> {
            Map<String, String> f = c.form();
            Map<String, Object> entry = iban(w, f.get("id"));
            if (entry == null) return WalletRoutes.fail("06e51", "IBAN not found");
            String iban = normalIban(f.get("iban"));
            if (iban == null) return WalletRoutes.fail("06e50", "invalid IBAN");
            entry.put("iban", iban);
            entry.put("title", f.getOrDefault("title", "").trim());
            return ok("ibans", ibans(w));
        });
        post(backend, "ibans/delete", (w, c) -> {
            Map<String, Object> entry = iban(w, c.form().get("id"));
            if (entry == null) return WalletRoutes.fail("06e51", "IBAN not found");
            ibans(w).remove(entry);
            return ok("ibans", ibans(w));
        });
        post(backend, "charges/new", (w, c) -> {
            Map<String, String> f = c.form();
            Account a = WalletRoutes.find(w, f.get("from_account"));
            if (a == null) return WalletRoutes.fail("06e40", "account not found");
            Long amount = amount(f.get("amount"), a.currency);
            if (amount == null) return WalletRoutes.fail("06e12", "invalid amount");
            Charge charge = new Charge();
            charge.id = nextId++;
            charge.code = "C" + (100000 + charge.id) + Long.toString(System.nanoTime() % 100000, 36).toUpperCase(Locale.ROOT);
            charge.account = a.number;
            charge.currency = a.currency;
            charge.amount = amount;
            CHARGES.put(charge.code, charge);
            Tx tx = tx("create_qr_charge", amount, a.currency, a.number, null);   // the charge's account, as the app names it (from_account)
            tx.charge = charge;
            tx.status = "not_scanned";
            charge.created = tx;
            record(tx);
            return ok("receipt", tx(tx, a.number));
        });
        post(backend, "qr/scan", (w, c) -> {
            Map<String, String> f = c.form();
            String code = f.getOrDefault("qr_code", "").trim();
            if (code.startsWith(QR_PREFIX)) code = code.substring(QR_PREFIX.length());
            Account mine = WalletRoutes.find(w, f.get("to_account"));
            if (mine == null) return WalletRoutes.fail("06e40", "account not found");
            Charge charge = CHARGES.get(code);
            if (charge != null) return scanCharge(w, mine, charge);
            Object[] owner = findAny(code);
            if (owner != null) {
                Tx tx = tx("transfer", 0, ((Account) owner[1]).currency, mine.number, ((Account) owner[1]).number);
                Map<String, Object> data = WalletRoutes.map("qr_type", "account", "scan_result", tx(tx, mine.number));
                return WalletRoutes.ok(data);
            }
            return redeemGift(mine, code, "qr_type");
        });
        post(backend, "payments/qr", (w, c) -> {
            Map<String, String> f = c.form();
            Account mine = WalletRoutes.find(w, f.get("to_account"));
            if (mine == null) return WalletRoutes.fail("06e40", "account not found");
            String code = f.getOrDefault("qr_code", "").trim();
            if (code.startsWith(QR_PREFIX)) code = code.substring(QR_PREFIX.length());
            return redeemGift(mine, code, null);
        });
        post(backend, "payments/online", (w, c) -> {
            Map<String, String> f = c.form();
            Account a = WalletRoutes.find(w, f.get("account_number"));
            if (a == null) return WalletRoutes.fail("06e40", "account not found");
            Long amount = amount(f.get("amount"), a.currency);
            if (amount == null) return WalletRoutes.fail("06e12", "invalid amount");
            Payment p = new Payment();
            p.id = "P" + nextId++;
            p.account = a.number;
            p.currency = a.currency;
            p.amount = amount;
            PAYMENTS.put(p.id, p);
            return ok("payment", WalletRoutes.map("url", backend.url() + "gateway/pay/" + p.id, "vendor", "gateway"));
        });
        // The payment gateway stand-in: no payment can be made here, so every payment stays unpaid.
        backend.route("GET", "/gateway/pay/([^/]+)", call -> {
            Payment p;
            synchronized (WalletRoutes.WALLETS) {
                p = PAYMENTS.get(call.param(1));
            }
            if (p == null) return new Backend.Status(404, WalletRoutes.map("status", "unknown"));
            return WalletRoutes.map("id", p.id, "status", p.status, "amount", WalletRoutes.money(p.amount, p.currency),
                    "currency", p.currency);
        });
        post(backend, "contacts", (w, c) -> {
            JsonObject body = c.json();
            List<Object> phone = new ArrayList<>(), last = new ArrayList<>();
            if (body.has("contacts") && body.get("contacts").isJsonArray()) {
                for (JsonElement e : body.getAsJsonArray("contacts")) {
                    JsonObject o = e.getAsJsonObject();
                    String number = o.has("phone") && !o.get("phone").isJsonNull() ? o.get("phone").getAsString() : "";
                    String name = o.has("name") && !o.get("name").isJsonNull() ? o.get("name").getAsString() : "";
                    Wallet other = byPhone(number);
                    if (other == null || other == w) continue;
                    phone.add(contact(other, name, number, false));
                }
            }
            List<String> seen = new ArrayList<>();
            for (int i = TXS.size() - 1; i >= 0; i--) {
                Tx tx = TXS.get(i);
                if (!"transfer".equals(tx.type) || !owns(w, tx)) continue;
                Object[] other = findAny(WalletRoutes.find(w, tx.from) != null ? tx.to : tx.from);
                if (other == null || other[0] == w || seen.contains(((Wallet) other[0]).userId)) continue;
                seen.add(((Wallet) other[0]).userId);
                Wallet o = (Wallet) other[0];
                last.add(contact(o, name(o), phone(o), true));
            }
            return WalletRoutes.ok(WalletRoutes.map("phone_contacts", phone, "last_transactions_contacts", last));
        });
    }

    /** Issues a gift code worth the amount (in the currency's unit), as the wallet's operator does. */
    public static String issueGift(String amount, String currency, String title) {
        synchronized (WalletRoutes.WALLETS) {
            Gift g = new Gift();
            g.id = nextId++;
            g.code = "G" + (100000 + g.id);
            g.currency = currency;
            g.title = title;
            Long value = amount(amount, currency);
            if (value == null) throw new IllegalArgumentException("invalid amount " + amount);
            g.amount = value;
            Wallet op = WalletRoutes.wallet(OPERATOR);
            CityRoutes.get().profiles.computeIfAbsent(OPERATOR, k -> new JsonObject()).addProperty("fullName", "City Wallet");
            Account from = firstIn(op, currency) != null ? firstIn(op, currency) : WalletRoutes.open(op, currency, currency);
            from.amount += value;
            g.account = from.number;
            GIFTS.put(g.code, g);
            return QR_PREFIX + g.code;
        }
    }

    /** Checks a transfer; returns {tx, from account, to account} or {failure}. */
    private static Object[] transfer(Wallet w, String fromNumber, String amountText, String to, String type) {
        Account from = WalletRoutes.find(w, fromNumber);
        if (from == null) return new Object[] {WalletRoutes.fail("06e40", "account not found")};
        Long amount = amount(amountText, from.currency);
        if (amount == null) return new Object[] {WalletRoutes.fail("06e12", "invalid amount")};
        Object[] dest;
        if ("phone_number".equals(type) || "mobile".equals(type)) {
            Wallet other = byPhone(to);
            dest = other == null ? null : new Object[] {other, firstIn(other, from.currency)};
        } else {
            dest = findAny(to);
        }
        if (dest == null || dest[1] == null) return new Object[] {WalletRoutes.fail("06e11", "destination account not found")};
        Account target = (Account) dest[1];
        if (target == from) return new Object[] {WalletRoutes.fail("06e13", "the destination is the same account")};
        if (!target.currency.equals(from.currency)) return new Object[] {WalletRoutes.fail("06e14", "the accounts have different currencies")};
        if (amount > from.amount) return new Object[] {WalletRoutes.fail("06e10", "not enough balance")};
        return new Object[] {tx("transfer", amount, from.currency, from.number, target.number), from, target};
    }

    /** Checks a cash out to an IBAN of the user (or in cash when the IBAN is empty); returns {tx, account} or {failure}. */
    private static Object[] checkout(Wallet w, String fromNumber, String amountText, String ibanText) {
        Account from = WalletRoutes.find(w, fromNumber);
        if (from == null) return new Object[] {WalletRoutes.fail("06e40", "account not found")};
        Long amount = amount(amountText, from.currency);
        if (amount == null) return new Object[] {WalletRoutes.fail("06e12", "invalid amount")};
        Map<String, Object> target = null;
        if (ibanText != null && !ibanText.trim().isEmpty()) {
            String iban = normalIban(ibanText);
            for (Map<String, Object> i : ibans(w)) if (i.get("iban").equals(iban)) target = i;
            if (target == null) return new Object[] {WalletRoutes.fail("06e51", "IBAN not found")};
        }
        if (amount > from.amount) return new Object[] {WalletRoutes.fail("06e10", "not enough balance")};
        Tx tx = tx(target != null ? "transfer_to_bank" : "checkout", amount, from.currency, from.number, null);
        tx.checkout = WalletRoutes.map("id", nextId++, "status", "pending", "type", target != null ? "iban" : "cash",
                "value", WalletRoutes.money(amount, from.currency), "currency", from.currency,
                "description", target != null ? target.get("iban") : "", "request_date", now(),
                "from_account", WalletRoutes.account(from));
        if (target != null) {
            tx.to = (String) target.get("iban");
            tx.description = (String) target.get("title");
        }
        return new Object[] {tx, from};
    }

    private static Object scanCharge(Wallet w, Account mine, Charge charge) {
        if (charge.account.equals(mine.number) || WalletRoutes.find(w, charge.account) != null) {
            return WalletRoutes.ok(WalletRoutes.map("qr_type", "qr_charge", "scan_result", tx(charge.created, charge.account)));
        }
        if (!"not_scanned".equals(charge.status)) return WalletRoutes.fail("06e71", "the charge was already paid");
        Object[] owner = findAny(charge.account);
        if (owner == null) return WalletRoutes.fail("06e70", "charge not found");
        Account target = (Account) owner[1];
        if (!mine.currency.equals(charge.currency)) return WalletRoutes.fail("06e14", "the accounts have different currencies");
        if (charge.amount > mine.amount) return WalletRoutes.fail("06e10", "not enough balance");
        mine.amount -= charge.amount;
        target.amount += charge.amount;
        charge.status = "scanned";
        charge.scannedBy = w.userId;
        charge.created.status = "scanned";
        Tx tx = tx("consume_qr_charge", charge.amount, charge.currency, mine.number, target.number);
        tx.charge = charge;
        record(tx);
        return WalletRoutes.ok(WalletRoutes.map("qr_type", "qr_charge", "scan_result", tx(tx, mine.number)));
    }

    private static Object redeemGift(Account mine, String code, String qrTypeKey) {
        Gift g = GIFTS.get(code);
        if (g == null) return WalletRoutes.fail("06e72", "unknown code");
        if (g.usedBy != null) return WalletRoutes.fail("06e73", "the gift was already used");
        if (!g.currency.equals(mine.currency)) return WalletRoutes.fail("06e14", "the gift is in another currency");
        g.usedBy = mine.number;
        ((Account) findAny(g.account)[1]).amount -= g.amount;
        mine.amount += g.amount;
        Tx tx = tx("gift", g.amount, g.currency, g.account, mine.number);
        tx.gift = WalletRoutes.map("id", g.id, "amount", WalletRoutes.money(g.amount, g.currency), "title", g.title,
                "currency", g.currency, "remained_amount", "0", "status", "used", "created_at", tx.date);
        tx.description = g.title;
        record(tx);
        Map<String, Object> data = WalletRoutes.map("transaction", tx(tx, mine.number), "scan_result", tx(tx, mine.number));
        if (qrTypeKey != null) data.put(qrTypeKey, "gift");
        return WalletRoutes.ok(data);
    }

    /** Wrong PIN: when the wallet has a password and a PIN is given, it must match. */
    private static Object pin(Wallet w, String pin) {
        if (pin == null || pin.isEmpty() || w.password == null || w.password.equals(pin)) return null;
        return WalletRoutes.fail("06e23", "Wrong password");
    }

    private static boolean matches(Tx tx, String account, Map<String, String> f) {
        boolean incoming = account.equals(tx.to);
        String direction = f.get("direction");
        if ("deposit".equals(direction) && !incoming) return false;
        if ("withdraw".equals(direction) && incoming) return false;
        String type = f.get("type");
        if (type != null && !type.equals(tx.type)) return false;
        String time = f.get("time");
        if (time != null && !time.equals("time_all")) {
            long age = System.currentTimeMillis() - parseDate(tx.date);
            long day = 24L * 3600 * 1000;
            long limit = "time_day".equals(time) ? day : "time_week".equals(time) ? 7 * day : "time_month".equals(time) ? 31 * day : Long.MAX_VALUE;
            if (age > limit) return false;
        }
        return true;
    }

    private static Map<String, Object> tx(Tx tx, String viewer) {
        boolean incoming = viewer != null && viewer.equals(tx.to) && !viewer.equals(tx.from);
        Map<String, Object> m = WalletRoutes.map("id", tx.id, "bill_id", tx.billId, "type", tx.type, "status", tx.status,
                "date", tx.date, "amount", WalletRoutes.money(tx.amount, tx.currency), "currency", tx.currency,
                "description", tx.description, "reason", "", "is_incoming", incoming);
        Object[] from = tx.from == null ? null : findAny(tx.from);
        Object[] to = tx.to == null ? null : findAny(tx.to);
        if (from != null) m.put("from_account", tx.fromAccount != null ? tx.fromAccount : accountWithUser(from));
        if (to != null) m.put("to_account", tx.toAccount != null ? tx.toAccount : accountWithUser(to));
        else if (tx.to != null) m.put("to_account", WalletRoutes.map("account_number", tx.to, "title", tx.description));
        if (from != null) m.put("who_acted", user((Wallet) (incoming ? from[0] : to != null ? to[0] : from[0])));
        if (tx.charge != null) {
            Charge c = tx.charge;
            Object[] scanner = c.scannedBy == null ? null : new Object[] {WalletRoutes.WALLETS.get(c.scannedBy)};
            m.put("charge", WalletRoutes.map("id", c.id, "code", QR_PREFIX + c.code, "status", c.status, "currency", c.currency,
                    "amount", WalletRoutes.money(c.amount, c.currency), "who_scanned", scanner == null ? null : user((Wallet) scanner[0])));
        }
        if (tx.checkout != null) m.put("checkout", tx.checkout);
        if (tx.gift != null) m.put("gift", tx.gift);
        return m;
    }

    /** The user's wallet accounts as the ride's payment chooser reads them (transport client/user/accounts). */
    public static JsonArray rideAccounts(String user) {
        JsonArray list = new JsonArray();
        synchronized (WalletRoutes.WALLETS) {
            for (Account a : WalletRoutes.wallet(user).accounts) {
                JsonObject o = new JsonObject();
                o.addProperty("account_number", a.number);
                o.addProperty("title", a.title);
                o.addProperty("amount", new BigDecimal(WalletRoutes.money(a.amount, a.currency)));
                o.addProperty("blocked_amount", new BigDecimal(WalletRoutes.money(a.blocked, a.currency)));
                o.addProperty("currency", a.currency);
                list.add(o);
            }
        }
        return list;
    }

    /** The wallet's texts for the error codes its answers carry (language pack keys code_<code>, read by MessageLocalizer). */
    static final String[][] CODE_TEXTS = {
        {"06e10", "Not enough balance"}, {"06e11", "Destination account not found"}, {"06e12", "Invalid amount"},
        {"06e13", "The destination is the same account"}, {"06e14", "The currencies do not match"},
        {"06e20", "A password is already set"}, {"06e21", "The password must be 4 to 8 digits"},
        {"06e22", "The passwords do not match"}, {"06e23", "Wrong password"}, {"06e24", "Wrong code"},
        {"06e30", "Transaction not found"}, {"06e40", "Account not found"}, {"06e41", "Unknown currency"},
        {"06e42", "A title is required"}, {"06e50", "Invalid IBAN"}, {"06e51", "IBAN not found"},
        {"06e52", "This IBAN is already added"}, {"06e60", "No verification yet"}, {"06e61", "An ID number is required"},
        {"06e62", "A document is required"}, {"06e70", "Charge not found"}, {"06e71", "The charge was already paid"},
        {"06e72", "Unknown code"}, {"06e73", "The gift was already used"},
    };

    /**
     * The wallet's language packs (resources/strings): one per language and country of the given
     * packs, keyed language_country as the app reads its strings back (LanguageManager: the file of
     * the chosen language and country), each with the wallet's code texts.
     */
    public static Object withCodeTexts(Object packs) {
        JsonArray out = new JsonArray();
        for (JsonElement e : ((JsonObject) packs).getAsJsonArray("languages")) {
            JsonObject pack = e.getAsJsonObject();
            if (!pack.has("strings")) return packs;   // the list of languages, without strings
            for (JsonElement country : pack.getAsJsonArray("countries")) {
                JsonObject copy = pack.deepCopy();
                copy.addProperty("key", pack.get("key").getAsString() + "_" + country.getAsJsonObject().get("key").getAsString());
                for (String[] t : CODE_TEXTS) {
                    JsonObject text = new JsonObject();
                    text.addProperty("key", "code_" + t[0]);
                    text.addProperty("title", t[1]);
                    copy.getAsJsonArray("strings").add(text);
                }
                out.add(copy);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("languages", out);
        return answer;
    }

    private static Map<String, Object> accountWithUser(Object[] found) {
        Map<String, Object> a = WalletRoutes.account((Account) found[1]);
        a.put("user", user((Wallet) found[0]));
        return a;
    }

    private static Map<String, Object> user(Wallet w) {
        return WalletRoutes.map("id", w.userId, "full_name", name(w), "mobile", phone(w), "type", "user");
    }

    /** The name the user's profile holds on the backend (empty before the user gives one). */
    private static String name(Wallet w) {
        JsonObject profile = CityRoutes.get().profiles.get(w.userId);
        return profile != null && profile.has("fullName") ? profile.get("fullName").getAsString() : "";
    }

    /** The user's phone: the one PHONES gives, else the one the user's profile holds on the backend. */
    private static String phone(Wallet w) {
        JsonObject profile = CityRoutes.get().profiles.get(w.userId);
        return PHONES.getOrDefault(w.userId, profile != null && profile.has("mobile") ? profile.get("mobile").getAsString() : w.userId);
    }

    private static Map<String, Object> contact(Wallet other, String name, String phone, boolean didTransaction) {
        Account a = other.accounts.get(0);
        return WalletRoutes.map("id", other.userId, "name", name, "phone", phone, "account_number", a.number,
                "is_garriren", true, "did_the_transaction", didTransaction);
    }

    private static Tx tx(String type, long amount, String currency, String from, String to) {
        Tx tx = new Tx();
        tx.type = type;
        tx.amount = amount;
        tx.currency = currency;
        tx.from = from;
        tx.to = to;
        tx.date = now();
        return tx;
    }

    private static void record(Tx tx) {
        tx.id = nextId++;
        tx.billId = String.valueOf(700000 + tx.id);
        Object[] from = findAny(tx.from), to = findAny(tx.to);
        if (from != null) tx.fromAccount = accountWithUser(from);
        if (to != null) tx.toAccount = accountWithUser(to);
        TXS.add(tx);
    }

    private static boolean owns(Wallet w, Tx tx) {
        return (tx.from != null && WalletRoutes.find(w, tx.from) != null) || (tx.to != null && WalletRoutes.find(w, tx.to) != null);
    }

    /** {wallet, account} of any user's account with this number, or null. */
    static Object[] findAny(String number) {
        if (number == null) return null;
        for (Wallet w : WalletRoutes.WALLETS.values()) {
            Account a = WalletRoutes.find(w, number);
            if (a != null) return new Object[] {w, a};
        }
        return null;
    }

    /** The wallet of the user with this phone number (as its digits, a leading + or 0 aside), or null. */
    static Wallet byPhone(String phone) {
        String digits = digits(phone);
        if (digits.isEmpty()) return null;
        for (Wallet w : WalletRoutes.WALLETS.values()) {
            String known = digits(phone(w));
            if (!known.isEmpty() && (known.endsWith(digits) || digits.endsWith(known))) return w;
        }
        return null;
    }

    private static String digits(String phone) {
        return phone == null ? "" : phone.replaceAll("\\D", "").replaceFirst("^0+", "");
    }

    private static Account firstIn(Wallet w, String currency) {
        for (Account a : w.accounts) if (a.currency.equals(currency)) return a;
        return null;
    }

    private static List<Map<String, Object>> ibans(Wallet w) {
        return IBANS.computeIfAbsent(w.userId, u -> new ArrayList<>());
    }

    private static Map<String, Object> iban(Wallet w, String id) {
        for (Map<String, Object> i : ibans(w)) if (String.valueOf(i.get("id")).equals(id)) return i;
        return null;
    }

    /** An IBAN without spaces in capitals, when it has the form and the check digits (ISO 13616, mod 97) of one. */
    static String normalIban(String text) {
        if (text == null) return null;
        String iban = text.replaceAll("\\s", "").toUpperCase(Locale.ROOT);
        if (!iban.matches("[A-Z]{2}\\d{2}[A-Z0-9]{10,30}")) return null;
        String moved = iban.substring(4) + iban.substring(0, 4);
        StringBuilder digits = new StringBuilder();
        for (char ch : moved.toCharArray()) digits.append(Character.isDigit(ch) ? String.valueOf(ch) : String.valueOf(ch - 'A' + 10));
        return new java.math.BigInteger(digits.toString()).mod(java.math.BigInteger.valueOf(97)).intValue() == 1 ? iban : null;
    }

    /** An amount in the currency's unit as its smallest unit; null unless positive with at most the currency's decimals. */
    static Long amount(String text, String iso) {
        if (text == null) return null;
        try {
            BigDecimal value = new BigDecimal(text.trim().replace(",", ""));
            int dp = Integer.parseInt(WalletRoutes.currency(iso)[2]);
            if (value.signum() <= 0 || value.stripTrailingZeros().scale() > dp) return null;
            return value.movePointRight(dp).longValueExact();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int parseInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static final String DATE = "yyyy-MM-dd HH:mm:ss";

    private static String now() {
        SimpleDateFormat f = new SimpleDateFormat(DATE, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    private static long parseDate(String date) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(DATE, Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            return f.parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    private static Map<String, Object> ok(String key, Object value) {
        return WalletRoutes.ok(WalletRoutes.map(key, value));
    }

    interface Handler {
        Object handle(Wallet wallet, Backend.Call call) throws Exception;
    }

    private static void post(Backend backend, String path, Handler handler) {
        backend.route("POST", WalletRoutes.PREFIX.replace("/", "\\/") + path.replace("/", "\\/"), call -> {
            synchronized (WalletRoutes.WALLETS) {
                return handler.handle(WalletRoutes.wallet(backend, call), call);
            }
        });
    }
}
