/*
 * A MasterOffer that adds a bonus level id, an entry mark, a progress-bar flag and a rebate
 * percent.
 */
package com.dranotro.android.utils.backend.content;

public class MasterBonusLevel extends MasterOffer {
    public long BonusLevelId;

    public int LevelEntryMark;
    public boolean UseProgressBar;
    public double RebateInPercent;
}
