/*
 * An IdNamePair that also holds subcategories, products and a picture URL, marked for Parceler.
 */
package com.dranotro.android.utils.backend.content;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class MenuCategory extends IdNamePair {
    public List<MenuCategory> Categories;
    public List<MenuProduct> Products;
    public String PictureUrl;
}
