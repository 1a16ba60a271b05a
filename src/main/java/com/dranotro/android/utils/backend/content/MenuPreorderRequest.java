/*
 * Request payload holding a delivery location and, for each date, a map of Long ids to Integer
 * counts.
 */
package com.dranotro.android.utils.backend.content;

import java.util.HashMap;
import java.util.Map;

import org.threeten.bp.LocalDate;

public class MenuPreorderRequest {
    public Long DeliveryLocationId;
    public Map<LocalDate, Map<Long, Integer>> Dates;

    public MenuPreorderRequest() {
        // The outer map starts empty rather than null, so callers can add dates right away.
        Dates = new HashMap<>();
    }
}
