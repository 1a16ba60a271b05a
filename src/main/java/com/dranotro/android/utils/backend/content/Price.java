/*
 * Price entry for a tag, with a static formatter that renders a nullable amount as styled text
 * with three decimals and a euro sign.
 */
package com.dranotro.android.utils.backend.content;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;

import java.text.DecimalFormat;

public class Price {
    private static final DecimalFormat sPriceFormat = new DecimalFormat("0.000 €");

    public long TagId;
    public String Name;
    public String ImageUrl;
    public double Price;
    /**
     * A null price returns the plain dash string with no spans.
     */
    public static CharSequence format(Double price) {
        if (price == null) {
            return "–";
        } else {
            // For example, 1.239 gives "1.239 €": index 4 is the 9 and index 6 the euro sign; the
            // separator follows the default locale but is always one character wide.
            String priceString = sPriceFormat.format(price);
            SpannableStringBuilder spannable = new SpannableStringBuilder(priceString);
            // With one integer digit: raise and shrink the third decimal, shrink the currency sign
            spannable.setSpan(new SuperscriptSpan(), 4, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new RelativeSizeSpan(0.75f), 4, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new RelativeSizeSpan(0.85f), 6, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannable;
        }
    }

    @Override
    public String toString() {
        // The string form is just TagId, for example "42", not the name or price.
        return String.valueOf(TagId);
    }
}
