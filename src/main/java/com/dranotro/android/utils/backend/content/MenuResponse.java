/*
 * Public-field menu description with validity dates, week days, categories, additives, preorder
 * data and store and menu card ids; @Parcel lets its wrapper class copy every field through a
 * Parcel.
 */
package com.dranotro.android.utils.backend.content;

import java.util.Date;
import java.util.List;

import org.parceler.Parcel;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalTime;

@Parcel
public class MenuResponse {
    public int DisplayOptions;
    public MenuProductTag[] Additives;
    public long MenuCardId;
    public List<Integer> WeekDays;
    public Date ValidFrom;
    public String Name;
    public String EmptyCategoryMessage;
    public List<MenuCategory> Categories;
    public String EmptyMessage;
    public int WeeksToPreview;
    public LocalTime DailyAllergensTime;
    public int Type;
    public LocalDate Date;
    public MenuPreorder Preorder;
    public long StoreId;
    public Date ValidTill;
}
