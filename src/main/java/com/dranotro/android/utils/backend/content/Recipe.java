/*
 * Parceler-serialisable recipe summary that sorts by the Name inherited from IdNamePair, using
 * case-sensitive String.compareTo, so both Names must be non-null.
 */
package com.dranotro.android.utils.backend.content;

import android.support.annotation.NonNull;

import org.parceler.Parcel;

@Parcel
public class Recipe extends IdNamePair implements Comparable<Recipe>
{
	public String Description;
	public int Difficulty;
	public String[] CoverUrls;
	public String PictureUrl;
	public int PreparationTime;

	@Override
	public int compareTo(@NonNull Recipe o)
	{
		return Name.compareTo(o.Name);
	}
}
