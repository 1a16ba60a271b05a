package com.dranotro.android.utils.backend.content;

/**
 * The user's progress on one bonus level. The two arrays are optional and stay null when absent.
 */
public class VolatilePoint {
    public long BonusLevelId;
    public int CollectedPoints;
    public long[] RecentBarcodeSubmissionIds;
    public double[] RecentTransactionVolumes;
    public double CarryOverRewardValue;
}
