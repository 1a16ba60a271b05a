/*
 * Describes one store: ids, pictures and texts, a creation date, loyalty program, address and
 * contact data, opening hours, infos, unlock settings, coordinates, category, reservation, payment
 * and balance flags, menus as id and name pairs, social links, a badge text, and survey and news
 * permissions.
 */
package com.dranotro.android.utils.backend.content;

import org.threeten.bp.LocalDate;

public class MasterStore {
    public long StoreId;
    public long[] AppTagIds;
    public String PictureUrl;
    public String LargePictureUrl;
    public String Teaser;
    public String LongDescription;
    public LocalDate CreationDate;
    public String LoyaltyProgramName;
    public long LoyaltyProgramId;
    public String Street, ZIP, City;
    public String Email;
    public String Phone;
    public String Fax;
    public String Homepage;
    public OpeningHours[] OpeningHours;
    public Info[] Infos;
    public int UnlockMode;
    public String UnlockCodes;
    public String UnlockUrl;
    /**
     * Lat and Lng are primitive doubles, so an absent position reads as 0.0, not null.
     */
    public double Lat;
    public double Lng;
    public Long CategoryId;
    public String Category;
    public boolean SupportsReservation, SupportsPayment, SupportsBalance;
    public IdNamePair[] Menus;
    public String FacebookUrl, TwitterUrl, YelpUrl;
    public String BadgeText;

    public boolean AllowSurveys, AllowNews;
}
