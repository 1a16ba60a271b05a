package com.dranotro.android.utils.backend.content;

/**
 * One line of a receipt. GrossPrice is the unit price actually charged. A rebate is shown when
 * RegularGrossPrice is set and differs from it. RegularGrossPrice and VatInPercent may be null.
 */
public class Position extends BaseItem {
    public int Amount;
    public double GrossPrice;
    public Double RegularGrossPrice;
    public Double VatInPercent;
    public String ImageUrl;
}
