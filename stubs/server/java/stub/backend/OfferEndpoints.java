/*
 * Part of the stand-in backend (BackendServer): the offers area. Activating coupons, no-basket
 * redemptions, the products of an offer and the club shop; receipt scans with their rewards,
 * feedback and callback requests; paying the bill; external scans. Each user's state lives in
 * the fields of BackendServer.User, each answer is computed from it, the request and the data.
 */
package stub.backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stub.backend.BackendServer.ApiError;
import static stub.backend.BackendServer.asMap;
import static stub.backend.BackendServer.list;
import static stub.backend.BackendServer.map;
import static stub.backend.BackendServer.num;

final class OfferEndpoints extends Endpoints {

    /** The prefix of the code that a store shows at its till for no-basket redemptions. */
    private static final String REDEMPTION_CODE = "http://app.vendor.example/r/";

    private long mLastSubmissionId = 5000;
    /** The receipts scanned so far, by anyone: a receipt gives its rewards once. */
    private final Set<String> mScannedReceipts = new HashSet<>();
    /** The bills to pay in the app, by DranotroPaymentId. */
    private final Map<String, Payment> mPayments = new HashMap<>();

    /** A bill to pay in the app: open until paid or cancelled. */
    private static final class Payment {
        final BackendServer.User user;
        final Map<String, Object> receipt;
        final long submissionId;
        boolean started;
        String state = "open";
        /** The transaction id that the test provider issued when it paid the bill. */
        String transactionId;

        Payment(BackendServer.User user, Map<String, Object> receipt, long submissionId) {
            this.user = user;
            this.receipt = receipt;
            this.submissionId = submissionId;
        }
    }

    OfferEndpoints(BackendServer server) {
        super(server);
    }

    @Override
    Object answer(Request r) {
        long[] id;
        if ((id = r.match("POST Coupons/#/Activate")) != null) return activate(r.user(), id[0], true);
        if ((id = r.match("POST Coupons/#/Deactivate")) != null) return activate(r.user(), id[0], false);
        if ((id = r.match("GET v2/BonusLevels/#/Products")) != null) return list(offer("BonusLevels", id[0]).get("Products"));
        if ((id = r.match("GET v2/Coupons/#/Products")) != null) return list(offer("Coupons", id[0]).get("Products"));
        if (r.line.equals("POST Me/NoBasketRedemption")) {
            return noBasketRedemption(r.user(), Long.parseLong(r.query.getOrDefault("loyaltySchemeId", "0")),
                    Long.parseLong(r.query.getOrDefault("couponId", "0")), (String) r.body());
        }
        if (r.line.equals("POST Club/BuyItem")) return buyItem(r.user(), Long.parseLong(r.query.getOrDefault("couponId", "0")));
        if (r.line.equals("POST v2/ExternalScans")) return externalScans(r.user(), r.body());
        if (r.line.equals("POST Surveys/Image") || r.line.equals("DELETE Surveys/Image")) return surveyImage(r);
        if (r.line.equals("GET Me/NewCallbackRequest")) return callbackRequest(r.user(), r.query);
        if (r.line.equals("POST Me/StartPayment")) return startPayment(r.user(), r.query.get("pid"));
        if (r.line.equals("POST Me/PingPayment")) return pingPayment(r.user(), r.query.get("pid"));
        if (r.line.startsWith("GET DummyPayment/")) {
            return dummyPayment(r.line.substring("GET DummyPayment/".length()), Integer.parseInt(r.query.getOrDefault("simulatedState", "0")),
                    Double.parseDouble(r.query.getOrDefault("totalAmount", "0")));
        }
        if (r.line.startsWith("POST Me/PaymentResponse/")) {
            return paymentResponse(r.user(), r.line.substring("POST Me/PaymentResponse/".length()), asMap(r.body()));
        }
        if (r.line.startsWith("POST Me/PaymentCancellation/")) return cancelPayment(r.user(), r.line.substring("POST Me/PaymentCancellation/".length()));
        if (r.line.equals("POST Me/NewBarcodeScan")) return newBarcodeScan(r.user(), (String) r.body());
        return NOT_MINE;
    }

    /** Keeps the codes scanned that aren't the app's own, each with its date (seconds since 1970). */
    private Object externalScans(BackendServer.User user, Object scans) {
        for (Object o : list(scans)) {
            Map<String, Object> scan = asMap(o);
            if (!(scan.get("ScanContent") instanceof String)) throw new ApiError(13, "A scan without its content");
            user.externalScans.add(map("ScanContent", scan.get("ScanContent"), "ScanDate", "/Date(" + num(scan.get("ScanDate")) * 1000 + ")/"));
        }
        return null;
    }

    /** A picture to an answer, uploaded as the multipart file of the given name, or deleted again. */
    private Object surveyImage(Request r) {
        String guid = r.query.get("guid"), filename = r.query.get("filename");
        if (guid == null || filename == null) throw new ApiError(14, "A picture needs its guid and file name");
        String key = guid + "/" + filename;
        if (r.line.startsWith("DELETE")) {
            if (!r.user().surveyImages.remove(key)) throw new ApiError(15, "No such picture");
        } else {
            if (!new String(r.raw, StandardCharsets.ISO_8859_1).contains("filename=\"" + filename + "\"")) {
                throw new ApiError(16, "The picture " + filename + " is missing");
            }
            r.user().surveyImages.add(key);
        }
        return null;
    }

    /** A request to be called back about a scan, where its loyalty program offers that; by mail or phone. */
    private Object callbackRequest(BackendServer.User user, Map<String, String> query) {
        Map<String, Object> scan = scan(user, Long.parseLong(query.getOrDefault("barcodeSubmissionId", "0")));
        if (scan == null) throw new ApiError(17, "No such scan");
        if (query.getOrDefault("email", "").isEmpty() && query.getOrDefault("phone", "").isEmpty()) {
            throw new ApiError(19, "An e-mail address or a phone number is needed");
        }
        for (Object o : list(server.mData.get("ScanFeedback"))) {
            Map<String, Object> feedback = asMap(o);
            if (Boolean.TRUE.equals(feedback.get("AllowCallback"))
                    && scan.get("LoyaltyProgramId").equals(feedback.get("LoyaltyProgramId"))) return null;
        }
        throw new ApiError(20, scan.get("LoyaltyProgramName") + " doesn't call back");
    }

    /**
     * The bill that a pid names: its DranotroPaymentId followed by the first six characters of the
     * MD5 of the id and the app's checksum salt.
     */
    private Payment payment(BackendServer.User user, String pid) {
        String id = pid == null || pid.length() < 6 ? "" : pid.substring(0, pid.length() - 6);
        Payment payment = mPayments.get(id);
        if (payment == null || payment.user != user || !BackendServer.md5(id + "CHECKSUM_SALT_PLACEHOLDER").startsWith(pid.substring(id.length()))) {
            throw new ApiError(21, "No such payment");
        }
        return payment;
    }

    private Object startPayment(BackendServer.User user, String pid) {
        Payment payment = payment(user, pid);
        if (!payment.state.equals("open")) throw new ApiError(23, "This bill is " + payment.state);
        payment.started = true;
        return null;
    }

    /** The app's sign of life while a provider's payment runs: only a started, open payment lives. */
    private Object pingPayment(BackendServer.User user, String pid) {
        Payment payment = payment(user, pid);
        if (!payment.started || !payment.state.equals("open")) throw new ApiError(24, "The payment is not running");
        return null;
    }

    /** The test provider: pays the total of a started payment when it covers the bill. */
    private Object dummyPayment(String id, int simulatedState, double total) {
        Payment payment = mPayments.get(id);
        if (payment == null || !payment.started || !payment.state.equals("open")) throw new ApiError(24, "The payment is not running");
        if (simulatedState != 0) throw new ApiError(25, "The test payment was declined");
        if (total < ((Number) payment.receipt.get("BillTotalValue")).doubleValue()) throw new ApiError(27, "The total doesn't cover the bill");
        payment.transactionId = "TEST-" + id + "-" + Math.round(total * 100);
        return map("transactionId", payment.transactionId);
    }

    /**
     * The provider's answer: state 0 with the transaction id that the test provider issued for the
     * payment pays the bill, which then gives its rewards (unless the scan was final and gave them
     * already); any other state cancels the payment.
     */
    private Object paymentResponse(BackendServer.User user, String pid, Map<String, Object> response) {
        Payment payment = payment(user, pid);
        if (num(response.get("State")) != 0) return cancelPayment(user, pid);
        if (!payment.started || !payment.state.equals("open")) throw new ApiError(24, "The payment is not running");
        if (payment.transactionId == null || !payment.transactionId.equals(response.get("ProviderTransactionId"))) {
            throw new ApiError(28, "The provider has not paid this bill");
        }
        payment.state = "paid";
        return Boolean.TRUE.equals(payment.receipt.get("IsFinal")) ? map("NewLoyaltyPoints", new ArrayList<>(), "RedeemedCoupons", new ArrayList<>())
                : rewards(user, payment.receipt, payment.submissionId);
    }

    private Map<String, Object> cancelPayment(BackendServer.User user, String pid) {
        Payment payment = payment(user, pid);
        if (payment.state.equals("paid")) throw new ApiError(23, "This bill is paid");
        payment.state = "cancelled";
        return map("NewLoyaltyPoints", new ArrayList<>(), "RedeemedCoupons", new ArrayList<>());
    }

    static Map<String, Object> scan(BackendServer.User user, long submissionId) {
        for (Map<String, Object> scan : user.scans) {
            if (num(scan.get("BarcodeSubmissionId")) == submissionId) return scan;
        }
        return null;
    }

    /** Buys a club-shop coupon with action points; it is then activated for the next bill at its store. */
    private Object buyItem(BackendServer.User user, long couponId) {
        Map<String, Object> coupon = coupon(couponId);
        if (coupon.get("PriceInActionPoints") == null) throw new ApiError(11, "\"" + coupon.get("Title") + "\" is not sold in the club shop");
        int price = (int) num(coupon.get("PriceInActionPoints"));
        if (user.actionPoints < price) throw new ApiError(12, "You have " + user.actionPoints + " of the " + price + " action points");
        user.actionPoints -= price;
        user.activatedCoupons.add(couponId);
        return null;
    }

    /**
     * A scanned receipt (one of the data's Receipts, by its code) becomes a BarcodeScan: an action
     * point a whole euro, a point on each bonus level of the store and the coupons redeemed with it
     * (the ones the bill names and the ones the user activated for the store), with their cashback;
     * the payment offer when the bill is paid in the app (its rewards then come with the payment,
     * unless the scan is final); the feedback that the store's loyalty program asks for.
     */
    private Map<String, Object> newBarcodeScan(BackendServer.User user, String code) {
        Map<String, Object> receipt = null;
        for (Object o : list(server.mData.get("Receipts"))) {
            if (asMap(o).get("Code").equals(code)) receipt = asMap(o);
        }
        if (receipt == null) throw new ApiError(9, "This code is not one of our receipts");
        if (!mScannedReceipts.add(code)) throw new ApiError(10, "This receipt was already scanned");
        Map<String, Object> store = server.mEntries.get("Stores").get(num(receipt.get("StoreId")));
        long submissionId = ++mLastSubmissionId;
        double total = ((Number) receipt.get("BillTotalValue")).doubleValue();
        int actionPoints = (int) total;
        user.actionPoints += actionPoints;
        boolean payment = Boolean.TRUE.equals(receipt.get("Payment")), isFinal = Boolean.TRUE.equals(receipt.get("IsFinal"));
        user.scans.add(map("ScanDate", "/Date(" + System.currentTimeMillis() + ")/", "ScanUrl", code, "LoyaltyProgramId", store.get("LoyaltyProgramId"),
                "BarcodeSubmissionId", submissionId, "LoyaltyProgramName", store.get("LoyaltyProgramName"),
                "PictureUrl", store.get("PictureUrl"), "IsPromo", false, "Amount", total, "IssuedActionPoints", actionPoints));
        Map<String, Object> scan = payment && !isFinal ? map("NewLoyaltyPoints", new ArrayList<>(), "RedeemedCoupons", new ArrayList<>())
                : rewards(user, receipt, submissionId);
        double cashback = 0;
        for (Object coupon : list(scan.get("RedeemedCoupons"))) cashback += ((Number) asMap(coupon).get("RedeemedCashback")).doubleValue();
        for (Object point : list(scan.get("NewLoyaltyPoints"))) cashback += ((Number) asMap(point).get("RedeemedCashback")).doubleValue();
        scan.putAll(map("BarcodeSubmissionId", submissionId, "IsFinal", isFinal, "BillTotalValue", total, "IsPromo", false,
                "IssuedActionPoints", actionPoints, "TotalActionPoints", user.actionPoints, "IssuedCashback", cashback,
                "StoreId", store.get("StoreId"), "BillId", receipt.get("BillId"), "BillDate", receipt.get("BillDate"),
                "PictureUrl", store.get("PictureUrl"), "LoyaltyProgramId", store.get("LoyaltyProgramId"),
                "LoyaltyProgramName", store.get("LoyaltyProgramName"), "Questions", new ArrayList<>()));
        if (payment) {
            String paymentId = "PAY" + submissionId;
            mPayments.put(paymentId, new Payment(user, receipt, submissionId));
            scan.put("PaymentOptions", map("DranotroPaymentId", paymentId, "Amount", total,
                    "TipHeight", receipt.getOrDefault("TipHeight", 0L), "ProviderId", 0, "Providers", server.mData.get("PaymentProviders")));
        }
        for (Object o : list(server.mData.get("ScanFeedback"))) {
            Map<String, Object> feedback = asMap(o);
            if (!feedback.get("LoyaltyProgramId").equals(store.get("LoyaltyProgramId"))) continue;
            scan.putAll(map("Questions", feedback.get("Questions"), "Tags", feedback.get("Tags"),
                    "FeedbackOptions", map("ThankForRatingText", feedback.get("ThankForRatingText"),
                            "BadFeedbackComment", feedback.get("BadFeedbackComment")),
                    "PostScanOptions", map("AllowCallback", feedback.get("AllowCallback"), "SharingOptions",
                            map("SharingAllowed", feedback.get("SharingAllowed"), "FacebookUrl", feedback.get("FacebookUrl")))));
        }
        return scan;
    }

    /**
     * The points and coupons that a bill gives: a point on each bonus level of its store, and its
     * reward once the level's entry mark is reached (a rebate on the bill, on a premium pass's
     * purchases, or the level's reward);
     * each coupon that the bill names or that the user activated for the store, while copies are
     * left. The cashback goes to the user's balance.
     */
    private Map<String, Object> rewards(BackendServer.User user, Map<String, Object> receipt, long submissionId) {
        Object storeId = receipt.get("StoreId");
        double total = ((Number) receipt.get("BillTotalValue")).doubleValue();
        List<Object> points = new ArrayList<>(), coupons = new ArrayList<>();
        for (Map.Entry<Long, Map<String, Object>> e : server.mEntries.get("BonusLevels").entrySet()) {
            Map<String, Object> level = e.getValue();
            if (!list(level.get("StoreIds")).contains(storeId)) continue;
            List<Long> scans = user.pointScans.computeIfAbsent(e.getKey(), id -> new ArrayList<>());
            scans.add(submissionId);
            long mark = num(level.get("LevelEntryMark"));
            Object rebate = level.get("RebateInPercent");
            List<Object> volumes = BackendServer.volumes(user, scans);
            double reward = 0, base = total;
            if (num(level.getOrDefault("SpecialType", 0L)) == 1) {
                base = 0;
                for (Object volume : volumes) base += ((Number) volume).doubleValue();
            }
            if (scans.size() >= mark) {
                reward = cents(rebate != null ? base * ((Number) rebate).doubleValue() / 100
                        : ((Number) level.getOrDefault("RewardHeight", 0L)).doubleValue());
                user.moneyCollected += reward;
                user.moneyReady += reward;
            }
            points.add(map("NewPoints", 1, "TotalCollectedPoints", scans.size(), "RedeemedCashback", reward,
                    "LevelName", level.get("Title"), "UseProgressBar", Boolean.TRUE.equals(level.get("UseProgressBar")),
                    "LevelEntryMark", mark, "SpecialType", level.getOrDefault("SpecialType", 0L), "RebateInPercent", rebate,
                    "RecentTransactionVolumes", volumes));
            if (scans.size() >= mark) scans.clear();
        }
        Set<Long> redeemed = new LinkedHashSet<>();
        for (Object id : list(receipt.get("CouponIds"))) redeemed.add(num(id));
        for (Long id : user.activatedCoupons) {
            Map<String, Object> coupon = server.mEntries.get("Coupons").get(id);
            if (coupon != null && list(coupon.get("StoreIds")).contains(storeId)) redeemed.add(id);
        }
        for (Long id : redeemed) {
            Map<String, Object> coupon = server.mEntries.get("Coupons").get(id);
            int used = user.usedCoupons.getOrDefault(id, 0);
            if (coupon == null || used >= num(coupon.getOrDefault("AvailableMax", 1L))) continue;
            double height = ((Number) coupon.get("RewardHeight")).doubleValue();
            double cashback = cents(Boolean.TRUE.equals(coupon.get("IsPercentReward")) ? total * height / 100 : height);
            coupons.add(map("Description", coupon.get("Title"), "RedeemedCashback", cashback, "TriggeredBy",
                    user.activatedCoupons.remove(id) ? "Activated in the app" : "Bill " + receipt.get("BillId")));
            user.usedCoupons.put(id, used + 1);
            user.moneyCollected += cashback;
            user.moneyReady += cashback;
        }
        return map("NewLoyaltyPoints", points, "RedeemedCoupons", coupons);
    }

    private static double cents(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    private Object activate(BackendServer.User user, long couponId, boolean activate) {
        Map<String, Object> coupon = coupon(couponId);
        if (!Boolean.TRUE.equals(coupon.get(activate ? "IsActivatable" : "IsDeactivatable"))) {
            throw new ApiError(3, "\"" + coupon.get("Title") + "\" can't be " + (activate ? "activated" : "deactivated"));
        }
        if (activate) user.activatedCoupons.add(couponId);
        else user.activatedCoupons.remove(couponId);
        return null;
    }

    /**
     * Redeems a no-basket coupon, once per copy the user has. A scanned code (special type 3) must
     * be the redemption code of one of the coupon's stores, http://app.vendor.example/r/<store id>.
     * The data has no no-basket bonus level, so a loyaltySchemeId finds nothing.
     */
    private Object noBasketRedemption(BackendServer.User user, long bonusLevelId, long couponId, String code) {
        Map<String, Object> offer = coupon(bonusLevelId > 0 ? 0 : couponId);
        long type = num(offer.getOrDefault("SpecialType", 0L));
        if (type != 2 && type != 3) throw new ApiError(5, "\"" + offer.get("Title") + "\" is redeemed with a purchase");
        boolean storeCode = false;
        for (Object store : list(offer.get("StoreIds"))) storeCode |= (REDEMPTION_CODE + store).equals(code);
        if (type == 3 && !storeCode) throw new ApiError(6, "This code doesn't belong to a store of \"" + offer.get("Title") + "\"");
        int used = user.usedCoupons.getOrDefault(couponId, 0);
        if (used >= num(offer.getOrDefault("AvailableMax", 1L))) throw new ApiError(8, "\"" + offer.get("Title") + "\" is already redeemed");
        user.usedCoupons.put(couponId, used + 1);
        user.activatedCoupons.remove(couponId);
        return null;
    }

    private Map<String, Object> coupon(long couponId) {
        return offer("Coupons", couponId);
    }

    /** A bonus level or coupon by its id; one that the server doesn't have (any more) is refused. */
    private Map<String, Object> offer(String section, long id) {
        Map<String, Object> offer = server.mEntries.get(section).get(id);
        if (offer == null) throw new ApiError(4, "This offer has ended");
        return offer;
    }
}
