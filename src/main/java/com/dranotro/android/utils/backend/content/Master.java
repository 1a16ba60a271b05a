/*
 * Bundles updated items and deleted entries for stores, geofences, coupons and bonus levels, plus
 * an integrity check string.
 */
package com.dranotro.android.utils.backend.content;

public class Master {
    public MasterEntry<MasterStore> Stores;
    public MasterEntry<Geofence> Geofences;
    public MasterEntry<MasterCoupon> Coupons;
    public MasterEntry<MasterBonusLevel> BonusLevels;

    public String IntegrityCheck;
}
