/*
 * Part of the stand-in backend (BackendServer): the history and news area. A user's scans are
 * BackendServer.User.scans (the data's Scans, given by BackendServer.giveScans): one entry per
 * barcode submission, holding its summary, its rewards and its bill.
 */
package stub.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class HistoryEndpoints extends Endpoints {

    HistoryEndpoints(BackendServer server) {
        super(server);
    }

    @Override
    Object answer(Request r) {
        switch (r.line) {
            case "GET v2/Scans":
                if (!r.query.containsKey("barcodeSubmissionId")) return NOT_MINE;
                return scan(r.user(), r.query.get("barcodeSubmissionId"));
            case "GET v2/ScanDetails":
                return scanDetails(scan(r.user(), r.query.get("barcodeSubmissionId")));
            case "POST v2/SendReceipt": {
                Map<String, Object> scan = scan(r.user(), r.query.get("barcodeSubmissionId"));
                String email = r.query.getOrDefault("email", "");
                if (!Boolean.TRUE.equals(scan.get("IsBillPerEmailAllowed"))) throw new BackendServer.ApiError(3, "This receipt can't be sent");
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new BackendServer.ApiError(3, "Invalid e-mail address: " + email);
                return BackendServer.map();
            }
            case "GET v2/BalanceTransactions":
                for (Map<String, Object> scan : r.user().scans) {
                    Object transaction = scan.get("BalanceTransaction");
                    if (transaction != null && String.valueOf(BackendServer.asMap(transaction).get("Id")).equals(r.query.get("id"))) return scan;
                }
                throw new BackendServer.ApiError(3, "No balance transaction " + r.query.get("id"));
        }
        long[] ids;
        if ((ids = r.match("GET Stores/#/News")) != null) return storeNews(ids[0], r.query);
        if ((ids = r.match("GET News/#")) != null) return news(ids[0], r.query.get("customId"));
        if ((ids = r.match("POST News/#/Opened")) != null || (ids = r.match("POST News/#/Noticed")) != null) {
            r.user();
            news(ids[0], r.query.get("customId"));
            return BackendServer.map();
        }
        return NOT_MINE;
    }

    /**
     * The bill of a scan whose bill may be viewed: its positions and returns, the total (positions
     * less refunds) and the VAT included, per rate, computed from the gross prices.
     */
    private static Map<String, Object> scanDetails(Map<String, Object> scan) {
        Object bill = scan.get("Transaction");
        if (!Boolean.TRUE.equals(scan.get("IsBillViewAllowed")) || bill == null) {
            throw new BackendServer.ApiError(3, "No bill for scan " + scan.get("BarcodeSubmissionId"));
        }
        Map<String, Object> transaction = new LinkedHashMap<>(BackendServer.asMap(bill));
        double total = 0;
        Map<Double, Double> vatByRate = new TreeMap<>();
        for (Object o : BackendServer.list(transaction.get("Positions"))) {
            Map<String, Object> position = BackendServer.asMap(o);
            double gross = ((Number) position.get("Amount")).doubleValue() * ((Number) position.get("GrossPrice")).doubleValue();
            total += gross;
            if (position.get("VatInPercent") != null) {
                double rate = ((Number) position.get("VatInPercent")).doubleValue();
                vatByRate.merge(rate, gross * rate / (100 + rate), Double::sum);
            }
        }
        for (Object o : BackendServer.list(transaction.get("Returns"))) {
            total -= ((Number) BackendServer.asMap(o).get("RefundValue")).doubleValue();
        }
        List<Object> vat = new ArrayList<>();
        for (Map.Entry<Double, Double> e : vatByRate.entrySet()) {
            vat.add(BackendServer.map("VatInPercent", e.getKey(), "VatAmount", Math.round(e.getValue() * 100) / 100.0));
        }
        transaction.put("TotalValue", Math.round(total * 100) / 100.0);
        transaction.put("TotalVat", vat);
        return BackendServer.map("Transaction", transaction);
    }

    /** The user's balance: the sum of the balance transactions, pay-ins and refunds added, purchases and payouts taken. */
    static double balance(BackendServer.User user) {
        double balance = 0;
        for (Map<String, Object> scan : user.scans) {
            Object transaction = scan.get("BalanceTransaction");
            if (transaction == null) continue;
            long type = BackendServer.num(BackendServer.asMap(transaction).get("Type"));
            double amount = ((Number) scan.get("Amount")).doubleValue();
            balance += type == 1 || type == 3 ? amount : -amount;
        }
        return Math.round(balance * 100) / 100.0;
    }

    /** The news of the feed and the stores' own news. */
    private List<Map<String, Object>> allNews() {
        List<Map<String, Object>> news = new ArrayList<>();
        for (String key : new String[]{"News", "StoreNews"}) {
            for (Object o : BackendServer.list(server.mData.get(key))) news.add(BackendServer.asMap(o));
        }
        return news;
    }

    /** A store's news, newest first, at most take of them, older than eldestId when given. */
    private List<Object> storeNews(long storeId, Map<String, String> query) {
        if (!server.mEntries.get("Stores").containsKey(storeId)) throw new BackendServer.ApiError(3, "No store " + storeId);
        return BackendServer.newsPage(allNews(), query, item -> BackendServer.list(item.get("StoreIds")).contains(storeId));
    }

    /** One news by its id and custom id (none for news to everyone). */
    private Map<String, Object> news(long newsId, String customId) {
        for (Map<String, Object> item : allNews()) {
            if (BackendServer.num(item.get("NewsId")) == newsId && String.valueOf(item.get("CustomId")).equals(String.valueOf(customId))) return item;
        }
        throw new BackendServer.ApiError(3, "No news " + newsId + (customId != null ? "/" + customId : ""));
    }

    /** The user's scan of that barcode submission; another's or an unknown one is refused. */
    private static Map<String, Object> scan(BackendServer.User user, String barcodeSubmissionId) {
        for (Map<String, Object> scan : user.scans) {
            if (String.valueOf(scan.get("BarcodeSubmissionId")).equals(barcodeSubmissionId)) return scan;
        }
        throw new BackendServer.ApiError(3, "No scan " + barcodeSubmissionId);
    }
}
