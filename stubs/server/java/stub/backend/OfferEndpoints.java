/*
 * Part of the stand-in backend (BackendServer): the offers area. Activating coupons, no-basket
 * redemptions, the products of an offer and the club shop; receipt scans with their rewards,
 * feedback and callback requests; paying the bill; external scans. Each user's state lives in
 * the fields of BackendServer.User, each answer is computed from it, the request and the data.
 */
package stub.backend;

import java.util.Map;

import static stub.backend.BackendServer.ApiError;
import static stub.backend.BackendServer.list;
import static stub.backend.BackendServer.num;

final class OfferEndpoints extends Endpoints {

    /** The prefix of the code that a store shows at its till for no-basket redemptions. */
    private static final String REDEMPTION_CODE = "http://app.vendor.example/r/";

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
        return NOT_MINE;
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
