/*
 * Plain holder for a price list together with its request and sync times.
 */
package com.dranotro.android.utils.backend.content;

import java.util.Date;
import java.util.List;

public class PricesMeta {
    public Date RequestTime;
    public Date SyncTime;
    public List<Price> Prices;
}
