/*
 * Holds a VAT rate in percent and its matching VAT amount.
 */
package com.dranotro.android.utils.backend.content;

public class Vat {

    public double VatInPercent;

    public double VatAmount;
}
