/*
 * Part of the stand-in backend (BackendServer): the offers area. Activating coupons, no-basket
 * redemptions, the products of an offer and the club shop; receipt scans with their rewards,
 * feedback and callback requests; paying the bill; external scans. Each user's state lives in
 * the fields of BackendServer.User, each answer is computed from it, the request and the data.
 */
package stub.backend;

import java.util.Map;

import static stub.backend.BackendServer.ApiError;

final class OfferEndpoints extends Endpoints {

    OfferEndpoints(BackendServer server) {
        super(server);
    }

    @Override
    Object answer(Request r) {
        long[] id;
        if ((id = r.match("POST Coupons/#/Activate")) != null) return activate(r.user(), id[0], true);
        if ((id = r.match("POST Coupons/#/Deactivate")) != null) return activate(r.user(), id[0], false);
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

    private Map<String, Object> coupon(long couponId) {
        Map<String, Object> coupon = server.mEntries.get("Coupons").get(couponId);
        if (coupon == null) throw new ApiError(4, "This offer has ended");
        return coupon;
    }
}
