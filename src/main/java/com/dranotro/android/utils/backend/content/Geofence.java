/*
 * Describes one geofence: active timespans, linked store ids, enter and exit message texts, a
 * trigger radius in meters, a trigger delay, and enter and exit site types with nullable site ids.
 */
package com.dranotro.android.utils.backend.content;

public class Geofence {
    public long Id;
    public StructuredTime ActiveTimespans;
    public long[] StoreIds;
    public String EnterMsgHeader;
    public String EnterMsgBody;
    public String ExitMsgHeader;
    public String ExitMsgBody;
    public long TriggeringRadiusInMeters;
    public int TriggerDelay;
    public int ExitSiteType;
    public Long ExitSiteId;
    public int EnterSiteType;
    public Long EnterSiteId;
}
