/*
 * Stand-in for the app's backend (DranotroBackend.Type.Live, a server these machines cannot reach).
 * A small HTTP server on 127.0.0.1 at a free port that speaks the app's wire format: every answer is
 * the {Content, Error} envelope, dates are "/Date(ms)/", keys are PascalCase, requests are
 * authorized by "0"+ApiKey or "usr=<email>&pwd=<md5>". Its state lives in memory, seeded from
 * stubs/server/data.json, and each answer is computed from that state and the request.
 * The app is pointed at it through its global preference com.dranotro.android.API_URL.
 */
package stub.backend;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

public final class BackendServer {

    private static final String BASE = "/cons/api/";
    /** Master sections: name in the document, id key of an entry. */
    private static final String[][] MASTER = {{"Stores", "StoreId"}, {"BonusLevels", "BonusLevelId"},
            {"Coupons", "CouponId"}, {"Geofences", "Id"}};

    final JsonAdapter<Object> mJson = new Moshi.Builder().build().adapter(Object.class);
    final Map<String, Object> mData;
    /** Per master section: id → entry, and id → time of its last change or deletion. */
    final Map<String, Map<Long, Map<String, Object>>> mEntries = new HashMap<>();
    private final Map<String, Map<Long, Long>> mChanged = new HashMap<>();
    private final Map<String, Map<Long, Long>> mDeleted = new HashMap<>();
    private final Map<String, User> mUsersByKey = new HashMap<>();
    /** The users that have an account, by e-mail; "usr=<email>&pwd=<md5>" authorizes one of them. */
    final Map<String, User> mAccounts = new HashMap<>();
    private final AtomicLong mNextUserId = new AtomicLong(1000);
    private HttpServer mServer;
    /** The endpoints of each area of the app, each in a file of its own beside this one. */
    private final List<Endpoints> mAreas = new ArrayList<>();
    /** Every request received, as "METHOD path?query", in order; a test reads what the app sent. */
    public final List<String> received = new ArrayList<>();

    /** An app installation, known by the ApiKey that NewIdentity handed out. */
    static final class User {
        final long id;
        final String apiKey, profileToken, profileSecret, shortToken;
        Map<String, Object> userInfo = new LinkedHashMap<>();
        Map<String, Object> bankInformation = map("PayoutType", 0);
        String pushToken;
        final Set<String> receivedNews = new HashSet<>();
        final List<Map<String, Object>> scans = new ArrayList<>();
        /** A developer's account, as the data's DeveloperAccounts mark them. */
        boolean developer;
        /** The menu area's (MenuEndpoints): pre-orders (seeded on first use), product ratings, uploaded survey images. */
        List<Map<String, Object>> preorders;
        final List<Map<String, Object>> productRatings = new ArrayList<>();
        final Set<String> surveyImages = new HashSet<>();
        /** The survey answer sets sent with Me/NewAnswers. */
        final List<Map<String, Object>> answers = new ArrayList<>();
        /** The account (AccountEndpoints): e-mail and md5 of the password, or the id of a social login. */
        String email, passwordMd5, facebookId, googleId;
        double moneyCollected, moneyReady, moneyInPayout;
        Map<String, Object> card;
        String profileImageUrl;
        /** Offers (OfferEndpoints): activated coupons, coupons used by id, points by bonus level with their scans. */
        final Set<Long> activatedCoupons = new HashSet<>();
        final Map<Long, Integer> usedCoupons = new HashMap<>();
        final Map<Long, List<Long>> pointScans = new HashMap<>();
        int actionPoints;
        final List<Object> externalScans = new ArrayList<>();

        User(long id) {
            this(id, UUID.randomUUID().toString());
        }

        User(long id, String apiKey) {
            this.id = id;
            this.apiKey = apiKey;
            profileToken = Long.toString(id * 7919 + 100000);
            profileSecret = UUID.randomUUID().toString();
            shortToken = String.format("%010d", id * 104729 % 10000000000L);
        }
    }

    private BackendServer(String dataFile) throws IOException {
        @SuppressWarnings("unchecked")
        Map<String, Object> data = (Map<String, Object>) whole(mJson.fromJson(
                new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)));
        mData = data;
        long now = System.currentTimeMillis();
        for (String[] section : MASTER) {
            Map<Long, Map<String, Object>> entries = new LinkedHashMap<>();
            Map<Long, Long> changed = new HashMap<>();
            for (Object o : list(mData.get(section[0]))) {
                @SuppressWarnings("unchecked")
                Map<String, Object> entry = (Map<String, Object>) o;
                long id = ((Number) entry.get(section[1])).longValue();
                entries.put(id, entry);
                changed.put(id, now);
            }
            mEntries.put(section[0], entries);
            mChanged.put(section[0], changed);
            mDeleted.put(section[0], new HashMap<>());
        }
        // One line an area: mAreas.add(new StoreEndpoints(this));
        mAreas.add(new HistoryEndpoints(this));
        mAreas.add(new CoreEndpoints(this));
        mAreas.add(new MenuEndpoints(this));
        mAreas.add(new StoreEndpoints(this));
        mAreas.add(new AccountEndpoints(this));
        mAreas.add(new OfferEndpoints(this));
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext(BASE, this::handle);
    }

    /** Starts a server seeded from stubs/server/data.json (relative to the project folder). */
    public static BackendServer start() throws IOException {
        BackendServer server = new BackendServer("stubs/server/data.json");
        server.mServer.start();
        return server;
    }

    public String getApiUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + BASE;
    }

    public void stop() {
        mServer.stop(0);
    }

    /** Serves again at the same address after stop(), as when the phone is back online. */
    public void restart() throws IOException {
        int port = mServer.getAddress().getPort();
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext(BASE, this::handle);
        mServer.start();
    }

    /** The push token that the user with this id registered last (POST Me/PushToken), or null. */
    public synchronized String pushToken(long userId) {
        for (User user : mUsersByKey.values()) {
            if (user.id == userId) return user.pushToken;
        }
        return null;
    }

    /** Removes a master entry, as the operator of the backend would; the next delta reports it. */
    public synchronized void delete(String section, long id) {
        mEntries.get(section).remove(id);
        mChanged.get(section).remove(id);
        mDeleted.get(section).put(id, System.currentTimeMillis());
    }

    /** Gives every user the data's Scans, as the stores' tills do after the user's visits. */
    public synchronized void giveScans() {
        for (User user : mUsersByKey.values()) {
            for (Object scan : list(mData.get("Scans"))) user.scans.add(asMap(scan));
        }
    }

    /** Publishes the data's LaterNews into the news feed, as the operator sends news while the app is installed. */
    @SuppressWarnings("unchecked")
    public synchronized void publishNews() {
        ((List<Object>) mData.get("News")).addAll(list(mData.remove("LaterNews")));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(this, exchange, readAll(exchange.getRequestBody()));
            Object content;
            synchronized (this) {
                received.add(request.line + (request.rawQuery == null ? "" : "?" + request.rawQuery));
                content = answer(request);
            }
            if (content instanceof byte[]) {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, ((byte[]) content).length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write((byte[]) content);
                }
                return;
            }
            Map<String, Object> envelope = new LinkedHashMap<>();
            envelope.put("Content", content);
            send(exchange, 200, mJson.toJson(envelope));
        } catch (HttpError e) {
            send(exchange, e.code, mJson.toJson(error(1, e.getMessage())));
        } catch (ApiError e) {
            send(exchange, 200, mJson.toJson(error(e.id, e.getMessage())));
        } catch (RuntimeException e) {
            send(exchange, 500, mJson.toJson(error(1, e.toString())));
        }
    }

    private Object answer(Request r) {
        Map<String, String> query = r.query;
        switch (r.line) {
            case "GET NewIdentity":
                return newIdentity(r.header("Date"), query.get("deviceType"));
            case "GET AppTags":
                return mData.get("AppTags");
            case "GET v2/Tags":
                return mData.get("Tags");
            case "GET v2/Master":
                return master(Long.parseLong(query.getOrDefault("since", "0")));
        }
        for (Endpoints area : mAreas) {
            Object content = area.answer(r);
            if (content != Endpoints.NOT_MINE) return content;
        }
        User user = r.user();
        Object body = r.body();
        switch (r.line) {
            case "GET ShortToken":
                return map("ShortToken", user.shortToken);
            case "GET v2/Me/Volatiles":
                return volatiles(user);
            case "POST Me/PushToken":
                if (!(body instanceof String)) throw new ApiError(2, "Push token missing");
                user.pushToken = (String) body;
                return user.id;
            case "GET v2/Scans":
                return map("DranotroScans", user.scans, "ExternalScans", user.externalScans);
            case "POST Transactions/Delta":
                return delta(user, asMap(body));
            case "GET News/Feed":
                return newsFeed(query);
            case "POST News/Received":
                user.receivedNews.addAll(asMap(body).keySet());
                return null;
            case "POST News/MarkReceived":
                for (Object id : list(body)) user.receivedNews.add(id.toString());
                return null;
        }
        throw new HttpError(404, "No such endpoint: " + r.line);
    }

    private Object newIdentity(String date, String deviceType) {
        if (date == null || deviceType == null) throw new HttpError(400, "Date header and deviceType required");
        try {
            ZonedDateTime.parse(date, DateTimeFormatter.RFC_1123_DATE_TIME);
        } catch (RuntimeException e) {
            throw new HttpError(400, "Date header is not RFC 1123: " + date);
        }
        User user = newUser();
        return map("ApiKey", user.apiKey, "UserId", user.id, "ProfileToken", user.profileToken,
                "ProfileSecret", user.profileSecret, "ShortToken", user.shortToken);
    }

    /** Adds an installation with its own ApiKey, such as a developer's account from the data. */
    void addUser(User user) {
        mUsersByKey.put(user.apiKey, user);
    }

    /** A new user, known by its ApiKey. */
    User newUser() {
        User user = new User(mNextUserId.incrementAndGet());
        addUser(user);
        return user;
    }

    User authorize(String authorization) {
        if (authorization != null && authorization.startsWith("usr=") && authorization.contains("&pwd=")) {
            int pwd = authorization.lastIndexOf("&pwd=");
            User account = mAccounts.get(authorization.substring(4, pwd));
            if (account == null || !authorization.substring(pwd + 5).equals(account.passwordMd5)) {
                throw new HttpError(401, "Wrong e-mail or password");
            }
            return account;
        }
        User user = authorization != null && authorization.startsWith("0") ?
                mUsersByKey.get(authorization.substring(1)) : null;
        if (user == null) throw new HttpError(401, "Unknown authorization");
        return user;
    }

    private Map<String, Object> master(long since) {
        Map<String, Object> master = new LinkedHashMap<>();
        StringBuilder ids = new StringBuilder();
        for (String[] section : MASTER) {
            List<Object> updated = new ArrayList<>();
            for (Map.Entry<Long, Map<String, Object>> e : mEntries.get(section[0]).entrySet()) {
                if (mChanged.get(section[0]).get(e.getKey()) > since) updated.add(e.getValue());
            }
            List<Long> deleted = new ArrayList<>();
            for (Map.Entry<Long, Long> e : mDeleted.get(section[0]).entrySet()) {
                if (e.getValue() > since) deleted.add(e.getKey());
            }
            master.put(section[0], map("Updated", updated, "Deleted", deleted));
        }
        // The app compares this with the MD5 of its stored ids: stores, bonus levels, coupons,
        // geofences, each ascending, all joined by commas.
        for (String[] section : MASTER) {
            for (Long id : new TreeSet<>(mEntries.get(section[0]).keySet())) {
                if (ids.length() > 0) ids.append(',');
                ids.append(id);
            }
        }
        master.put("IntegrityCheck", md5(ids.toString()));
        return master;
    }

    private Map<String, Object> volatiles(User user) {
        List<Object> coupons = new ArrayList<>();
        for (Map.Entry<Long, Map<String, Object>> e : mEntries.get("Coupons").entrySet()) {
            long left = num(e.getValue().getOrDefault("AvailableMax", 1L)) - user.usedCoupons.getOrDefault(e.getKey(), 0);
            coupons.add(map("CouponId", e.getKey(), "IsActivated", user.activatedCoupons.contains(e.getKey()),
                    "AvailableCount", Math.max(0, left), "Hidden", false));
        }
        List<Object> points = new ArrayList<>();
        for (Map.Entry<Long, List<Long>> e : user.pointScans.entrySet()) {
            points.add(map("BonusLevelId", e.getKey(), "CollectedPoints", e.getValue().size(),
                    "RecentBarcodeSubmissionIds", e.getValue(), "RecentTransactionVolumes", volumes(user, e.getValue())));
        }
        return map("CollectedPoints", points, "AvailableCoupons", coupons);
    }

    /** The bill totals of the purchases that counted on a bonus level, what a premium pass pays its rebate on. */
    static List<Object> volumes(User user, List<Long> submissionIds) {
        List<Object> volumes = new ArrayList<>();
        for (Map<String, Object> scan : user.scans) {
            if (submissionIds.contains(scan.get("BarcodeSubmissionId"))) volumes.add(scan.get("Amount"));
        }
        return volumes;
    }

    private List<Object> delta(User user, Map<String, Object> existing) {
        Collection<?> known = list(existing.get("BarcodeSubmissionIds"));
        Collection<?> knownTransactions = list(existing.get("BalanceTransactionIds"));
        List<Object> missing = new ArrayList<>();
        for (Map<String, Object> scan : user.scans) {
            Object transaction = scan.get("BalanceTransaction");
            if (transaction != null ? !knownTransactions.contains(asMap(transaction).get("Id"))
                    : !known.contains(scan.get("BarcodeSubmissionId"))) missing.add(scan);
        }
        return missing;
    }

    private List<Object> newsFeed(Map<String, String> query) {
        List<Map<String, Object>> news = new ArrayList<>();
        for (Object o : list(mData.get("News"))) news.add(asMap(o));
        return newsPage(news, query, item -> true);
    }

    /**
     * The kept news, newest first, at most take of them; newer than newestId or older than eldestId
     * when given. The feed and a store's news page alike.
     */
    static List<Object> newsPage(List<Map<String, Object>> news, Map<String, String> query, Predicate<Map<String, Object>> keep) {
        int take = Integer.parseInt(query.getOrDefault("take", "5"));
        Long newest = query.containsKey("newestId") ? Long.valueOf(query.get("newestId")) : null;
        Long eldest = query.containsKey("eldestId") ? Long.valueOf(query.get("eldestId")) : null;
        news.sort((a, b) -> Long.compare(num(b.get("NewsId")), num(a.get("NewsId"))));
        List<Object> page = new ArrayList<>();
        for (Map<String, Object> item : news) {
            long id = num(item.get("NewsId"));
            if ((newest != null && id <= newest) || (eldest != null && id >= eldest) || !keep.test(item)) continue;
            if (page.size() == take) break;
            page.add(item);
        }
        return page;
    }

    // --- plumbing

    static final class HttpError extends RuntimeException {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class ApiError extends RuntimeException {
        final int id;

        ApiError(int id, String message) {
            super(message);
            this.id = id;
        }
    }

    private static Map<String, Object> error(int id, String message) {
        return map("Content", null, "Error", map("Id", id, "Msg", message));
    }

    /** Moshi reads every JSON number as a Double: whole ones become Longs, so ids compare and print as such. */
    static Object whole(Object o) {
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return ((Double) o).longValue();
        if (o instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) o) list.add(whole(item));
            return list;
        }
        if (o instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) map.put((String) e.getKey(), whole(e.getValue()));
            return map;
        }
        return o;
    }

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> asMap(Object o) {
        if (!(o instanceof Map)) throw new HttpError(400, "JSON object expected");
        return (Map<String, Object>) o;
    }

    static Collection<?> list(Object o) {
        return o instanceof Collection ? (Collection<?>) o : new ArrayList<>();
    }

    static long num(Object o) {
        return ((Number) o).longValue();
    }

    static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException e) {
                    throw new HttpError(400, e.getMessage());
                }
            }
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
