/*
 * Flags that each own one bit of an int options value, so several can be combined and tested with
 * isSet; no constant uses bit 0x2.
 */
package com.dranotro.android.stores.menu;

public enum MenuOptions {

    CategoryView(0x1),

    ShowPictureInList(0x4),

    ShowPictureInDetails(0x8),

    ShowAllergensAdditives(0x10),

    ShowTraces(0x20),

    ShowIngredients(0x40),

    ShowNutritionFacts(0x80),

    ShowAllergensInList(0x100),

    ShowTagsInList(0x200),

    ShowPricesInList(0x400),

    ShowDetails(0x800),

    ShowRating(0x1000),

    ShowImageUploadInRating(0x2000),

    ShowComponents(0x4000),
    ;

    private final int mBitmask;

    MenuOptions(final int bitmask) {
        mBitmask = bitmask;
    }

    public boolean isSet(final int options) {
        // Every bit of the mask must be present, e.g. options 0x84 makes both ShowNutritionFacts
        // and ShowPictureInList true.
        return (options & mBitmask) == mBitmask;
    }
}
