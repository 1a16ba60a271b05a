/*
 * Menu summary with store details, coordinates, category pairs and a Distance used for ordering.
 */
package com.dranotro.android.utils.backend.content;

import android.support.annotation.NonNull;

public class MenuStub implements Comparable<MenuStub> {
    public long Id;
    public String Name;
    public long StoreId;
    public String StoreName;
    public String StorePictureUrl;
    public double StoreLat;
    public double StoreLng;
    public IdNamePair[] Categories;
    public double Distance;

    @Override
    public int compareTo(@NonNull MenuStub menuStub) {
        // Orders by Distance ascending; Double.compare puts a 1.5 stub before a 2.0 one and puts
        // NaN after every number.
        return Double.compare(Distance, menuStub.Distance);
    }
}
