/*
 * Holds a user profile and supports copying and comparing it. deepCopy puts the two store-id sets
 * into new LinkedHashSets, so changing the copy's sets leaves the original alone. All other fields
 * are shared as references. equals looks only at gender, names, address fields and birthday, so
 * the store-id sets and the profile image URL never affect equality.
 */
package com.dranotro.android.utils.backend.content;

import android.support.v4.util.ObjectsCompat;

import com.dranotro.android.utils.Utils;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

public class UserInfo {
	/**
	 * These constants are the values kept in Gender.
	 */
	public static final int Unknown = 0;
	public static final int Male = 1;
	public static final int Female = 2;
	public Set<Long> FavoriteStoreIds;
	public Set<Long> UnlockedStoreIds;
	public int Gender;
	public String FirstName;
	public String Surname;
	public String Street;
	public String PostalIndex;
	public String City;
	public Date Birthday;
	public String ProfileImageUrl;

	public UserInfo deepCopy() {
		UserInfo res = new UserInfo();
		res.Gender = Gender;
		res.FirstName = FirstName;
		res.Surname = Surname;
		res.Street = Street;
		res.PostalIndex = PostalIndex;
		res.City = City;
		// The copy shares the same Date instance as the original.
		res.Birthday = Birthday;
		// A null set stays null. LinkedHashSet keeps the original set's iteration order.
		res.FavoriteStoreIds = FavoriteStoreIds != null ? new LinkedHashSet<>(FavoriteStoreIds) : null;
		res.UnlockedStoreIds = UnlockedStoreIds != null ? new LinkedHashSet<>(UnlockedStoreIds) : null;
		res.ProfileImageUrl = ProfileImageUrl;
		return res;
	}

	@Override
	public boolean equals(Object o) {
		// Birthday is compared with ObjectsCompat.equals, so two null birthdays count as equal.
		return o != null && o instanceof UserInfo && Gender == ((UserInfo) o).Gender &&
				Utils.equals(FirstName, ((UserInfo) o).FirstName) &&
				Utils.equals(Surname, ((UserInfo) o).Surname) &&
				Utils.equals(Street, ((UserInfo) o).Street) &&
				Utils.equals(PostalIndex, ((UserInfo) o).PostalIndex) &&
				Utils.equals(City, ((UserInfo) o).City) &&
				ObjectsCompat.equals(Birthday, ((UserInfo) o).Birthday);
	}
}
