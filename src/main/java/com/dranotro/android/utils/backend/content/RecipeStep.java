/*
 * Plain data holder for one recipe step with its id, subject, text and picture URL.
 */
package com.dranotro.android.utils.backend.content;

public class RecipeStep
{
	public long Id;
	public String Subject;
	public String Text;
	public String PictureUrl;
}
