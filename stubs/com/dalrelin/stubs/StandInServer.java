package com.dalrelin.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A stand-in for the Dalrelin app's server, for local runs and tests.
 *
 * <p>It keeps its whole state in memory, seeded from stubs/seed.json (the system property
 * "dalrelin.seed" may name another file), and listens on 127.0.0.1 only. Nothing is written
 * back to disk. Every answer is computed from the in-memory state and the request.
 *
 * <p>Balances are derived, never stored: a user's credit from a dividend is
 * pool x the user's shares in the asset / the asset's totalShares (2 decimals), counted once the
 * dividend's paymentDate has passed; the available balance is the sum of credits minus the
 * withdrawals that are PENDING or PAID (a REJECTED one gives its reserve back).
 *
 * <p>Run: {@code java -cp <classes>:<jar with org.json> com.dalrelin.stubs.StandInServer [port]}.
 */
public final class StandInServer {
    private static final String JSON_TYPE = "application/json; charset=utf-8";
    private static final String APK_TYPE = "application/vnd.android.package-archive";
    private static final Pattern WALLET = Pattern.compile("0x[0-9a-fA-F]{40}");
    private static final Pattern MONTH = Pattern.compile("\\d{4}-(0[1-9]|1[0-2])");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("d MMM yyyy", Locale.US).withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm", Locale.US).withZone(ZoneOffset.UTC);
    private static final String[] ASSET_TEXT = {"id", "name", "type", "description", "imageUrl", "location", "yearBuilt",
        "manager", "estimatedYieldPct", "nextDistribution", "highlights", "history", "holdPeriod", "riskNote", "legalNote", "ticker"};
    private static final BigDecimal HUNDRED = BigDecimal.valueOf(100);
    private static final SecureRandom RANDOM = new SecureRandom();

    /** One request as an endpoint sees it: the signed-in user (null on open routes), the body, the query, the {id} of the path. */
    private record Call(JSONObject user, JSONObject body, Map<String, String> query, String id) {}
    private record Reply(int status, String type, byte[] body) {}
    private interface Endpoint { Reply answer(Call call) throws Exception; }
    private record Route(String method, Pattern path, boolean open, Endpoint endpoint) {}

    /** A user's credit from one paid dividend. */
    private record Credit(JSONObject dividend, JSONObject asset, BigDecimal amount, Instant paidAt) {}

    /** A refusal, answered with its status and {"message": the sentence}. */
    private static final class Refusal extends Exception {
        final int status;
        Refusal(int status, String message) { super(message); this.status = status; }
    }

    private final List<JSONObject> users, desks, assets, holdings, dividends, withdrawals, notifications, messages;
    private final JSONObject release;
    private final Map<String, String> tokens = new HashMap<>(); // token -> user id
    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;
    private ExecutorService pool;

    /** Reads stubs/seed.json relative to the working directory, or the file named by -Ddalrelin.seed. */
    public static JSONObject seed() throws IOException {
        Path file = Path.of(System.getProperty("dalrelin.seed", "stubs/seed.json"));
        try {
            return new JSONObject(Files.readString(file, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("The seed " + file + " is not a JSON object: " + e.getMessage(), e);
        }
    }

    /** Fresh in-memory state from a copy of the seed; the seed object itself is only read. */
    public StandInServer(JSONObject seed) {
        try {
            JSONObject copy = new JSONObject(seed.toString());
            users = rows(copy, "users");
            desks = rows(copy, "desks");
            assets = rows(copy, "assets");
            holdings = rows(copy, "holdings");
            dividends = rows(copy, "dividends");
            withdrawals = rows(copy, "withdrawals");
            notifications = rows(copy, "notifications");
            messages = rows(copy, "supportMessages");
            release = copy.optJSONObject("release") != null ? copy.optJSONObject("release") : new JSONObject();
        } catch (JSONException e) {
            throw new IllegalArgumentException("Unreadable seed: " + e.getMessage(), e);
        }
        route("POST", "/api/auth/login", true, this::login);
        route("POST", "/api/auth/register", true, this::register);
        route("GET", "/api/auth/me", false, c -> ok(obj("user", userJson(c.user()))));
        route("GET", "/api/session", false, this::session);
        route("POST", "/api/onboarding/done", false, this::onboard);
        route("GET", "/api/notifications", false, this::notifications);
        route("GET", "/api/desk", false, this::desks);
        route("GET", "/api/desk/{id}", false, this::desk);
        route("GET", "/api/portfolio", false, this::portfolio);
        route("GET", "/api/dashboard", false, this::dashboard);
        route("GET", "/api/assets/{id}", false, this::asset);
        route("GET", "/api/dividends/{id}", false, this::dividend);
        route("PATCH", "/api/profile", false, this::profile);
        route("GET", "/api/balance", false, c -> ok(obj("availableUsdt", usdt(balance(c.user(), null)))));
        route("GET", "/api/withdrawals", false, this::withdrawalList);
        route("POST", "/api/withdraw/reserve", false, this::reserve);
        route("GET", "/api/statement", false, this::statement);
        route("GET", "/api/support/messages", false, this::supportMessages);
        route("POST", "/api/support/messages", false, this::sendSupportMessage);
        route("GET", "/api/createur/revenus", false,
            c -> ok(obj("data", obj("disponibleAuRetrait", usdt(balance(c.user(), null))))));
        route("GET", "/api/createur/balance/entrees", false, this::balanceEntries);
        route("GET", "/api/retrait/mes-demandes", false, this::withdrawalRequests);
        route("GET", "/api/app/version", true, this::version);
        route("GET", "/api/app/android.apk", true, c -> new Reply(200, APK_TYPE, stubPackage(release.optInt("apkBytes"))));
    }

    /** Binds 127.0.0.1:port (0 = any free port) and returns the base URL. */
    public synchronized String start(int port) throws IOException {
        if (server != null) throw new IllegalStateException("The stand-in server is already running.");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newFixedThreadPool(4, task -> {
            Thread thread = new Thread(task, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Stops at once and frees the port. */
    public synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        pool.shutdownNow();
        server = null;
        pool = null;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        System.out.println(new StandInServer(seed()).start(port));
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void route(String method, String path, boolean open, Endpoint endpoint) {
        Pattern pattern = Pattern.compile(Pattern.quote(path).replace("{id}", "\\E([^/]+)\\Q"));
        routes.add(new Route(method, pattern, open, endpoint));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(exchange);
        } catch (Refusal refusal) {
            reply = message(refusal.status, refusal.getMessage());
        } catch (Exception e) {
            reply = message(500, "The stand-in server failed: " + e.getMessage());
        }
        try (exchange) {
            exchange.getResponseHeaders().set("Content-Type", reply.type());
            exchange.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
            exchange.getResponseBody().write(reply.body());
        }
    }

    private Reply dispatch(HttpExchange exchange) throws Exception {
        String method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = exchange.getRequestURI().getPath();
        if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        boolean known = false;
        for (Route route : routes) {
            Matcher m = route.path().matcher(path);
            if (!m.matches()) continue;
            known = true;
            if (!route.method().equals(method)) continue;
            JSONObject body = method.equals("GET") ? new JSONObject() : readBody(exchange);
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String id = m.groupCount() > 0 ? m.group(1) : null;
            synchronized (this) {
                JSONObject user = signedIn(exchange.getRequestHeaders().getFirst("Authorization"));
                if (!route.open() && user == null) throw new Refusal(401, "Your session has ended. Sign in again.");
                return route.endpoint().answer(new Call(user, body, query, id));
            }
        }
        if (known) throw new Refusal(405, "This address does not take " + method + " requests.");
        throw new Refusal(404, "Nothing is served at " + path + ".");
    }

    private static JSONObject readBody(HttpExchange exchange) throws IOException, Refusal {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (text.isBlank()) return new JSONObject();
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new Refusal(400, "Send the request body as a JSON object.");
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return out;
    }

    private JSONObject signedIn(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) return null;
        String userId = tokens.get(authorization.substring(7).trim());
        return userId == null ? null : byId(users, userId);
    }

    private static Reply reply(int status, JSONObject json) {
        return new Reply(status, JSON_TYPE, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Reply ok(JSONObject json) { return reply(200, json); }

    private static Reply message(int status, String sentence) { return reply(status, obj("message", sentence)); }

    // ---------------------------------------------------------------- auth, session, profile

    private Reply login(Call c) throws Exception {
        JSONObject user = userByEmail(text(c.body(), "email"));
        if (user == null || !text(user, "password").equals(text(c.body(), "password"))) {
            throw new Refusal(401, "Wrong email or password.");
        }
        return ok(obj("token", issueToken(user), "user", userJson(user)));
    }

    private Reply register(Call c) throws Exception {
        String name = text(c.body(), "name").trim(), email = text(c.body(), "email").trim(), password = text(c.body(), "password");
        if (name.isEmpty()) throw new Refusal(400, "Enter your name.");
        if (!email.contains("@")) throw new Refusal(400, "Enter a valid email address.");
        if (password.length() < 6) throw new Refusal(400, "Use a password of at least 6 characters.");
        if (userByEmail(email) != null) throw new Refusal(409, "An account with this email already exists.");
        JSONObject user = obj("id", newId("u"), "name", name, "email", email, "password", password,
            "walletAddress", null, "onboardingDone", false);
        users.add(user);
        return reply(201, obj("token", issueToken(user), "user", userJson(user)));
    }

    private Reply session(Call c) throws Exception {
        if (!c.user().optBoolean("onboardingDone")) throw new Refusal(403, "Finish onboarding first.");
        return ok(obj("user", userJson(c.user())));
    }

    private Reply onboard(Call c) throws Exception {
        c.user().put("onboardingDone", true);
        return ok(obj("ok", true, "user", userJson(c.user())));
    }

    private Reply profile(Call c) throws Exception {
        JSONObject user = c.user(), body = c.body();
        String name = body.has("name") ? text(body, "name").trim() : text(user, "name");
        if (name.isEmpty()) throw new Refusal(400, "Enter your name.");
        Object wallet = nullable(user, "walletAddress");
        if (body.has("walletAddress")) {
            String typed = text(body, "walletAddress").trim();
            if (!typed.isEmpty() && !WALLET.matcher(typed).matches()) throw new Refusal(400, "Use a valid BEP-20 wallet.");
            wallet = typed.isEmpty() ? JSONObject.NULL : typed;
        }
        user.put("name", name);
        user.put("walletAddress", wallet);
        return ok(obj("user", userJson(user)));
    }

    private JSONObject userByEmail(String email) {
        String wanted = email.trim();
        for (JSONObject user : users) if (text(user, "email").trim().equalsIgnoreCase(wanted)) return user;
        return null;
    }

    private String issueToken(JSONObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, text(user, "id"));
        return token;
    }

    private static JSONObject userJson(JSONObject u) {
        return obj("id", text(u, "id"), "name", text(u, "name"), "email", text(u, "email"),
            "walletAddress", text(u, "walletAddress"), "onboardingDone", u.optBoolean("onboardingDone"));
    }

    // ---------------------------------------------------------------- inbox, desk, portfolio, assets

    private Reply notifications(Call c) throws Exception {
        JSONArray list = new JSONArray();
        int unread = 0;
        for (JSONObject n : newestFirst(mine(notifications, c.user()), "createdAt")) {
            Instant at = instant(n, "createdAt");
            boolean read = !n.isNull("readAt");
            if (!read) unread++;
            list.put(obj("id", text(n, "id"), "k", text(n, "kind"), "title", text(n, "title"), "body", text(n, "body"),
                "d", DAY.format(at), "t", CLOCK.format(at), "s", text(n, "source"), "read_ok", read,
                "readAt", nullable(n, "readAt")));
        }
        return ok(obj("unread", unread, "notifications", list));
    }

    private Reply desks(Call c) throws Exception {
        JSONArray cards = new JSONArray();
        for (JSONObject d : desks) {
            cards.put(obj("id", text(d, "id"), "title", text(d, "title"), "kind", text(d, "kind"), "tone", text(d, "tone"),
                "imageDataUrl", text(d, "imageDataUrl"),
                "meta", obj("category", text(d, "category"), "subtitle", text(d, "subtitle"))));
        }
        return ok(obj("cards", cards));
    }

    private Reply desk(Call c) throws Exception {
        JSONObject d = find(desks, c.id(), "There is no desk card with this id.");
        JSONArray listed = new JSONArray();
        if ("opportunity".equals(text(d, "kind"))) {
            JSONArray ids = list(d, "assetIds");
            for (int i = 0; i < ids.length(); i++) {
                JSONObject a = byId(assets, ids.optString(i));
                if (a != null) listed.put(obj("id", text(a, "id"), "name", text(a, "name"), "type", text(a, "type"),
                    "description", text(a, "description"), "imageUrl", text(a, "imageUrl")));
            }
        }
        JSONObject detail = obj("title", text(d, "title"), "category", text(d, "category"), "summary", text(d, "summary"),
            "lead", text(d, "lead"), "body", list(d, "body"), "highlights", list(d, "highlights"), "note", text(d, "note"),
            "cta", text(d, "cta"), "imageDataUrl", text(d, "imageDataUrl"));
        JSONObject card = obj("id", text(d, "id"), "title", text(d, "title"), "kind", text(d, "kind"), "tone", text(d, "tone"));
        return ok(obj("card", card, "detail", detail, "assets", listed));
    }

    private Reply portfolio(Call c) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject h : mine(holdings, c.user())) {
            JSONObject a = byId(assets, text(h, "assetId"));
            String assetId = text(h, "assetId");
            list.put(obj("id", text(h, "id"), "assetId", assetId, "symbol", assetId, "shares", h.optLong("shares"),
                "investedUsdt", usdt(dec(h, "investedUsdt")),
                "asset", obj("id", assetId, "name", text(a, "name"), "type", text(a, "type"), "imageUrl", text(a, "imageUrl"))));
        }
        return ok(obj("holdings", list));
    }

    private Reply dashboard(Call c) throws Exception {
        BigDecimal invested = BigDecimal.ZERO, thisMonth = BigDecimal.ZERO, lifetime = BigDecimal.ZERO;
        for (JSONObject h : mine(holdings, c.user())) invested = invested.add(dec(h, "investedUsdt"));
        YearMonth month = YearMonth.now(ZoneOffset.UTC);
        for (Credit credit : credits(c.user())) {
            lifetime = lifetime.add(credit.amount());
            if (YearMonth.from(credit.paidAt().atZone(ZoneOffset.UTC)).equals(month)) thisMonth = thisMonth.add(credit.amount());
        }
        return ok(obj("availableUsdt", usdt(balance(c.user(), null)), "investedUsdt", usdt(invested),
            "dividendsThisMonthUsdt", usdt(thisMonth), "dividendsLifetimeUsdt", usdt(lifetime), "yieldPct", pct(lifetime, invested)));
    }

    private Reply asset(Call c) throws Exception {
        JSONObject a = find(assets, c.id(), "There is no asset with this id.");
        String id = text(a, "id");
        long totalShares = a.optLong("totalShares"), allocated = 0, mineShares = 0;
        BigDecimal allocatedUsdt = BigDecimal.ZERO, myInvested = BigDecimal.ZERO, earned = BigDecimal.ZERO;
        Set<String> holders = new HashSet<>();
        boolean holds = false;
        for (JSONObject h : holdings) {
            if (!id.equals(text(h, "assetId"))) continue;
            allocated += h.optLong("shares");
            allocatedUsdt = allocatedUsdt.add(dec(h, "investedUsdt"));
            holders.add(text(h, "userId"));
            if (text(h, "userId").equals(text(c.user(), "id"))) {
                holds = true;
                mineShares += h.optLong("shares");
                myInvested = myInvested.add(dec(h, "investedUsdt"));
            }
        }
        BigDecimal value = dec(a, "totalValueUsdt"), total = BigDecimal.valueOf(totalShares);
        boolean some = totalShares > 0;
        JSONObject allocation = obj("totalValueUsdt", usdt(value),
            "raisedPct", some ? BigDecimal.valueOf(allocated).multiply(HUNDRED).divide(total, 0, RoundingMode.HALF_UP).toPlainString() : "0",
            "allocatedUsdt", usdt(allocatedUsdt), "holders", holders.size(),
            "remainingUsdt", usdt(some ? value.multiply(BigDecimal.valueOf(Math.max(0, totalShares - allocated))).divide(total, 2, RoundingMode.HALF_UP) : value),
            "fullyAllocated", some && allocated >= totalShares);
        Map<String, BigDecimal> myCredits = new HashMap<>();
        for (Credit credit : credits(c.user())) {
            if (credit.asset() == a) {
                myCredits.put(text(credit.dividend(), "id"), credit.amount());
                earned = earned.add(credit.amount());
            }
        }
        JSONArray distributions = new JSONArray();
        for (JSONObject d : newestFirst(dividends, "paymentDate")) {
            if (!id.equals(text(d, "assetId")) || instant(d, "paymentDate").isAfter(Instant.now())) continue;
            String dividendId = text(d, "id");
            BigDecimal amount = holds ? myCredits.getOrDefault(dividendId, BigDecimal.ZERO) : dec(d, "pool");
            distributions.put(obj("id", dividendId, "runId", "run-" + dividendId, "periodLabel", text(d, "periodLabel"),
                "amountUsdt", usdt(amount), "createdAt", text(d, "paymentDate")));
        }
        JSONObject fields = new JSONObject();
        for (String key : ASSET_TEXT) fields.put(key, text(a, key));
        JSONObject out = obj("asset", fields, "allocation", allocation, "distributions", distributions);
        if (holds) {
            out.put("holding", obj("shares", mineShares, "investedUsdt", usdt(myInvested)));
            out.put("ownershipPct", pct(BigDecimal.valueOf(mineShares), total));
            out.put("earnedUsdt", usdt(earned));
            out.put("yieldPct", pct(earned, myInvested));
        }
        return ok(out);
    }

    private Reply dividend(Call c) throws Exception {
        JSONObject d = find(dividends, c.id(), "There is no dividend with this id.");
        JSONObject a = byId(assets, text(d, "assetId"));
        JSONObject asset = obj("id", text(d, "assetId"), "name", text(a, "name"), "ticker", text(a, "ticker"),
            "sec_doc_url", text(a, "secDocUrl"), "perf_url", text(a, "perfUrl"), "market_data_url", text(a, "marketDataUrl"));
        return ok(obj("id", text(d, "id"), "amount", dec(d, "pool").doubleValue(), "period", text(d, "period"),
            "payment_frequency", text(d, "paymentFrequency"), "period_start", text(d, "periodStart"),
            "period_end", text(d, "periodEnd"), "declaration_date", text(d, "declarationDate"),
            "record_date", text(d, "recordDate"), "payment_date", text(d, "paymentDate"), "basis", text(d, "basis"),
            "note", text(d, "note"), "periodLabel", text(d, "periodLabel"), "asset", asset));
    }

    // ---------------------------------------------------------------- money: balance, withdrawals, statement

    /** The user's credits from paid dividends, newest first. */
    private List<Credit> credits(JSONObject user) {
        List<Credit> out = new ArrayList<>();
        Instant now = Instant.now();
        List<JSONObject> held = mine(holdings, user);
        for (JSONObject d : dividends) {
            JSONObject a = byId(assets, text(d, "assetId"));
            long shares = 0;
            for (JSONObject h : held) if (text(h, "assetId").equals(text(d, "assetId"))) shares += h.optLong("shares");
            Instant paidAt = instant(d, "paymentDate");
            if (a == null || shares <= 0 || a.optLong("totalShares") <= 0 || paidAt.isAfter(now)) continue;
            BigDecimal amount = dec(d, "pool").multiply(BigDecimal.valueOf(shares))
                .divide(BigDecimal.valueOf(a.optLong("totalShares")), 2, RoundingMode.HALF_UP);
            out.add(new Credit(d, a, amount, paidAt));
        }
        out.sort(Comparator.comparing(Credit::paidAt).reversed());
        return out;
    }

    /** Credits minus PENDING and PAID withdrawals, counting only what happened before {@code before} (null: everything). */
    private BigDecimal balance(JSONObject user, Instant before) {
        BigDecimal total = BigDecimal.ZERO;
        for (Credit credit : credits(user)) if (before == null || credit.paidAt().isBefore(before)) total = total.add(credit.amount());
        for (JSONObject w : mine(withdrawals, user)) {
            if (reserves(w) && (before == null || instant(w, "createdAt").isBefore(before))) total = total.subtract(dec(w, "amountUsdt"));
        }
        return total;
    }

    private static boolean reserves(JSONObject withdrawal) {
        String status = text(withdrawal, "status");
        return status.equals("PENDING") || status.equals("PAID");
    }

    private static JSONObject withdrawalJson(JSONObject w) {
        return obj("id", text(w, "id"), "amountUsdt", usdt(dec(w, "amountUsdt")), "address", text(w, "address"),
            "status", text(w, "status"), "createdAt", text(w, "createdAt"), "reference", text(w, "reference"));
    }

    private Reply withdrawalList(Call c) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject w : newestFirst(mine(withdrawals, c.user()), "createdAt")) list.put(withdrawalJson(w));
        return ok(obj("withdrawals", list));
    }

    private Reply reserve(Call c) throws Exception {
        BigDecimal amount = BigDecimal.ZERO; // "25", "12.5" or a JSON number; anything else is refused as zero
        try {
            amount = new BigDecimal(text(c.body(), "amount").trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException ignored) { }
        if (amount.signum() <= 0) throw new Refusal(400, "Enter an amount above zero.");
        if (amount.compareTo(balance(c.user(), null)) > 0) throw new Refusal(400, "The amount is above your available balance.");
        String address = text(c.body(), "address").trim();
        if (!WALLET.matcher(address).matches()) throw new Refusal(400, "Use a valid BEP-20 address.");
        JSONObject w = obj("id", newId("wd"), "userId", text(c.user(), "id"), "amountUsdt", usdt(amount), "address", address,
            "status", "PENDING", "reference", newReference(), "createdAt", nowIso(), "rejectionReason", "");
        withdrawals.add(w);
        return reply(201, obj("withdrawal", withdrawalJson(w), "availableUsdt", usdt(balance(c.user(), null))));
    }

    private Reply statement(Call c) throws Exception {
        String m = c.query().getOrDefault("month", "").trim();
        if (!MONTH.matcher(m).matches()) throw new Refusal(400, "Use a month like 2026-11.");
        YearMonth month = YearMonth.parse(m);
        Instant start = month.atDay(1).atStartOfDay(ZoneOffset.UTC).toInstant();
        Instant end = month.plusMonths(1).atDay(1).atStartOfDay(ZoneOffset.UTC).toInstant();
        BigDecimal invested = BigDecimal.ZERO, paid = BigDecimal.ZERO, withdrawn = BigDecimal.ZERO;
        JSONArray held = new JSONArray(), credited = new JSONArray(), asked = new JSONArray();
        for (JSONObject h : mine(holdings, c.user())) {
            if (!instant(h, "acquiredAt").isBefore(end)) continue;
            invested = invested.add(dec(h, "investedUsdt"));
            held.put(obj("asset", text(byId(assets, text(h, "assetId")), "name"), "shares", h.optLong("shares"),
                "investedUsdt", usdt(dec(h, "investedUsdt"))));
        }
        List<Credit> credits = credits(c.user());
        Collections.reverse(credits); // oldest first, like the rest of the statement
        for (Credit credit : credits) {
            if (credit.paidAt().isBefore(start) || !credit.paidAt().isBefore(end)) continue;
            paid = paid.add(credit.amount());
            credited.put(obj("id", text(credit.dividend(), "id"), "amountUsdt", usdt(credit.amount()),
                "createdAt", text(credit.dividend(), "paymentDate")));
        }
        for (JSONObject w : oldestFirst(mine(withdrawals, c.user()), "createdAt")) {
            Instant at = instant(w, "createdAt");
            if (at.isBefore(start) || !at.isBefore(end)) continue;
            if (reserves(w)) withdrawn = withdrawn.add(dec(w, "amountUsdt"));
            asked.put(withdrawalJson(w));
        }
        JSONObject totals = obj("investedUsdt", usdt(invested), "dividendsUsdt", usdt(paid), "withdrawnUsdt", usdt(withdrawn),
            "availableUsdt", usdt(balance(c.user(), end)));
        return ok(obj("month", m, "totals", totals, "holdings", held, "dividends", credited, "withdrawals", asked));
    }

    /** The balance screen's rows: one per credit, newest first. */
    private Reply balanceEntries(Call c) throws Exception {
        JSONArray rows = new JSONArray();
        Instant lockedAfter = Instant.now().minus(Duration.ofDays(14));
        for (Credit credit : credits(c.user())) {
            JSONObject d = credit.dividend();
            rows.put(obj("id", "cr-" + text(d, "id"), "codeCommande", text(d, "reference"), "netUsdt", usdt(credit.amount()),
                "amountUsdt", usdt(credit.amount()), "titre", text(credit.asset(), "name"), "acheteurPseudo", text(d, "periodLabel"),
                "creation", text(d, "paymentDate"), "statut", "disponible", "inLock", credit.paidAt().isAfter(lockedAfter)));
        }
        return ok(obj("data", rows));
    }

    private Reply withdrawalRequests(Call c) throws Exception {
        JSONArray rows = new JSONArray();
        for (JSONObject w : newestFirst(mine(withdrawals, c.user()), "createdAt")) {
            String status = text(w, "status"), statut = status.equals("PAID") ? "verse" : status.equals("REJECTED") ? "refuse" : "en_attente";
            rows.put(obj("id", text(w, "id"), "codeReference", text(w, "reference"), "amountUsdt", usdt(dec(w, "amountUsdt")),
                "montantFcfa", usdt(dec(w, "amountUsdt")), "statut", statut, "methodeLibelle", "USDT \u00b7 BEP-20",
                "motifRefus", text(w, "rejectionReason"), "creation", text(w, "createdAt")));
        }
        return ok(obj("data", rows));
    }

    /** A fresh reference like "WD-7F3K2", unused by any withdrawal. */
    private String newReference() {
        String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder ref = new StringBuilder("WD-");
        for (int i = 0; i < 5; i++) ref.append(letters.charAt(RANDOM.nextInt(letters.length())));
        for (JSONObject w : withdrawals) if (text(w, "reference").contentEquals(ref)) return newReference();
        return ref.toString();
    }

    // ---------------------------------------------------------------- support and app release

    private Reply supportMessages(Call c) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject m : oldestFirst(mine(messages, c.user()), "createdAt")) list.put(messageJson(m));
        return ok(obj("messages", list));
    }

    private Reply sendSupportMessage(Call c) throws Exception {
        String text = text(c.body(), "body").trim();
        if (text.isEmpty()) throw new Refusal(400, "Write a message first.");
        JSONObject m = obj("id", newId("m"), "userId", text(c.user(), "id"), "text", text, "mine", true, "createdAt", nowIso());
        messages.add(m);
        return reply(201, obj("messages", new JSONArray().put(messageJson(m))));
    }

    private static JSONObject messageJson(JSONObject m) {
        return obj("id", text(m, "id"), "text", text(m, "text"), "mine", m.optBoolean("mine"), "createdAt", text(m, "createdAt"));
    }

    private Reply version(Call c) throws Exception {
        return ok(obj("code", release.optInt("code"), "latestVersion", text(release, "latestVersion"), "notes", text(release, "notes"),
            "mandatory", release.optBoolean("mandatory"), "downloadUrl", text(release, "downloadUrl")));
    }

    /** A stand-in package of exactly {@code size} bytes: a valid ZIP whose one stored entry is filler (cut short if too small). */
    private static byte[] stubPackage(int size) throws IOException {
        int overhead = zipWithFiller(0).length; // the ZIP's own headers, the same for any filler length
        return size >= overhead ? zipWithFiller(size - overhead) : Arrays.copyOf(zipWithFiller(0), Math.max(0, size));
    }

    private static byte[] zipWithFiller(int length) throws IOException {
        byte[] filler = new byte[length];
        for (int i = 0; i < length; i++) filler[i] = (byte) ('a' + i % 26);
        CRC32 crc = new CRC32();
        crc.update(filler);
        ZipEntry entry = new ZipEntry("stand-in.txt");
        entry.setMethod(ZipEntry.STORED);
        entry.setSize(length);
        entry.setCrc(crc.getValue());
        entry.setTimeLocal(LocalDateTime.of(2026, 1, 1, 0, 0));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(entry);
            zip.write(filler);
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    // ---------------------------------------------------------------- small helpers

    private static List<JSONObject> rows(JSONObject seed, String key) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray array = seed.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) out.add(array.getJSONObject(i));
        return out;
    }

    /** An object from key, value pairs; a null value is written as JSON null. */
    private static JSONObject obj(Object... pairs) {
        JSONObject out = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) out.put((String) pairs[i], pairs[i + 1] == null ? JSONObject.NULL : pairs[i + 1]);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return out;
    }

    /** A string field, "" when the object or the field is missing or null. */
    private static String text(JSONObject o, String key) {
        return o == null || o.isNull(key) ? "" : o.optString(key);
    }

    private static Object nullable(JSONObject o, String key) {
        return o.isNull(key) ? JSONObject.NULL : o.optString(key);
    }

    private static JSONArray list(JSONObject o, String key) {
        JSONArray array = o.optJSONArray(key);
        return array == null ? new JSONArray() : array;
    }

    private static BigDecimal dec(JSONObject o, String key) {
        return text(o, key).isEmpty() ? BigDecimal.ZERO : new BigDecimal(text(o, key));
    }

    private static String usdt(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** part / whole x 100 with 2 decimals, "0.00" when whole is zero. */
    private static String pct(BigDecimal part, BigDecimal whole) {
        return whole.signum() == 0 ? "0.00" : part.multiply(HUNDRED).divide(whole, 2, RoundingMode.HALF_UP).toPlainString();
    }

    private static Instant instant(JSONObject o, String key) {
        return text(o, key).isEmpty() ? Instant.EPOCH : Instant.parse(text(o, key));
    }

    private static String nowIso() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    private static String newId(String prefix) {
        return prefix + "-" + UUID.randomUUID().toString().substring(0, 8);
    }

    private static JSONObject byId(List<JSONObject> list, String id) {
        for (JSONObject o : list) if (text(o, "id").equals(id)) return o;
        return null;
    }

    private static JSONObject find(List<JSONObject> list, String id, String missing) throws Refusal {
        JSONObject found = byId(list, id);
        if (found == null) throw new Refusal(404, missing);
        return found;
    }

    private static List<JSONObject> mine(List<JSONObject> list, JSONObject user) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : list) if (text(o, "userId").equals(text(user, "id"))) out.add(o);
        return out;
    }

    /** Sorted by the instant under key, newest first; among equal instants the later-added row comes first. */
    private static List<JSONObject> newestFirst(List<JSONObject> list, String key) {
        List<JSONObject> out = new ArrayList<>(list);
        Collections.reverse(out);
        out.sort(Comparator.comparing((JSONObject o) -> instant(o, key)).reversed());
        return out;
    }

    /** Sorted by the instant under key, oldest first; among equal instants the earlier-added row comes first. */
    private static List<JSONObject> oldestFirst(List<JSONObject> list, String key) {
        List<JSONObject> out = new ArrayList<>(list);
        out.sort(Comparator.comparing((JSONObject o) -> instant(o, key)));
        return out;
    }
}
