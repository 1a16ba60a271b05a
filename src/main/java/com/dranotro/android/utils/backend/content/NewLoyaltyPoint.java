/*
 * Public-field loyalty status: points, level name and entry mark, cashback, recent volumes, an
 * optional rebate and a progress-bar flag.
 */
package com.dranotro.android.utils.backend.content;

import org.parceler.Parcel;

@Parcel
public class NewLoyaltyPoint {
    public int NewPoints;
    public int TotalCollectedPoints;
    public double RedeemedCashback;
    public String LevelName;
    public boolean UseProgressBar;
    public int LevelEntryMark;

    public double[] RecentTransactionVolumes;

    public int SpecialType;

    public Double RebateInPercent;
}
