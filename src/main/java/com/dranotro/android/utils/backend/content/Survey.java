/*
 * Survey record annotated @Parcel and extending QuestionsBase. compareTo orders surveys by
 * descending Id: with Ids 5 and 3, 5 > 3 returns -1, so 5 sorts first, and equal Ids return 0.
 */
package com.dranotro.android.utils.backend.content;

import android.support.annotation.NonNull;

import java.util.List;

import org.parceler.Parcel;
import org.threeten.bp.LocalDate;

@Parcel
public class Survey extends QuestionsBase implements Comparable<Survey> {
  public long Id;
  public String IconUrl;
  public String ResultsUrl;
  public long StoreId;
  public List<SelectableStore> Stores;
  public LocalDate ValidTill;
  public long LoyaltyProgramId;
  public String Name;
  public boolean AllowResultPublishing;

  @Override
  public int compareTo(@NonNull Survey another) {
    return Id > another.Id ? -1 : (Id == another.Id ? 0 : 1);
  }
}
