/*
 * Pairs an int Amount of action points with a LocalDate.
 */
package com.dranotro.android.utils.backend.content;

import org.threeten.bp.LocalDate;

public class ExpiringActionPoints
{
    public int Amount;
    public LocalDate Date;
}
