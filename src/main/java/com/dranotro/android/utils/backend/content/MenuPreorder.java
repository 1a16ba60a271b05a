/*
 * Holds a menu's preorder settings and works out the range of dates a user may preorder, counting
 * from today's date on the device clock and moving the start a day later once today's time cutoff
 * has passed.
 */
package com.dranotro.android.utils.backend.content;

import java.util.List;

import org.parceler.Parcel;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;

@Parcel
public class MenuPreorder {
    @Deprecated
    public String BaseUrl;

    /**
     * Subtracted from Till to give today's cutoff time.
     */
    private static final long PREORDER_SAVE_TIME = 15; //minutes
    public LocalTime From;
    public LocalTime Till;
    public boolean IsReoccuringAllowed;
    public int DaysToPreorder;
    public int DaysUntilPreorder;
    public int Mode;
    public List<Long> CategoryIds;
    public int MaxQuantity;
    public IdNamePair[] DeliveryLocations;

    // Once today's cutoff (Till minus the save time) has passed, the first orderable day moves one day later.
    public LocalDate getStartDate() {
        LocalDateTime timeNow = LocalDateTime.now();
        LocalDate date = LocalDate.now();
        // For example, with Till at 14:00 and DaysUntilPreorder at 1, the cutoff is 13:45. At
        // 13:30 the start is tomorrow, while at 13:45 or later it is the day after. Till must be
        // non-null here.
        LocalDateTime nowPlusSaveTime = Till.atDate(date).minusMinutes(PREORDER_SAVE_TIME);
        if (nowPlusSaveTime.isAfter(timeNow)) {
            return date.plusDays(DaysUntilPreorder);
        }
        return date.plusDays(DaysUntilPreorder + 1);
    }

    /**
     * Uses no time cutoff and does not depend on the start date.
     */
    public LocalDate getEndDate() {
        return LocalDate.now().plusDays(DaysToPreorder);
    }
}
