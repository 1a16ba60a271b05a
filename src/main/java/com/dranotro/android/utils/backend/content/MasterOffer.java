/*
 * Offer fields shared by MasterCoupon and MasterBonusLevel: creation date, tag and store ids,
 * large picture, title, big and small bubble texts, description, tint and special type.
 */
package com.dranotro.android.utils.backend.content;

import org.threeten.bp.LocalDate;

public class MasterOffer {
    public LocalDate CreationDate;
    public long[] AppTagIds;
    public long[] StoreIds;
    public String LargePictureUrl;
    public String Title;
    public String BubbleTextBig;
    public String BubbleTextSmall;
    public String LongDescription;
    public int Tint;
    public int SpecialType;
}
