/*
 * Record of one accepted invite: Name, LocalDate, and nullable IssuedActionPoints.
 */
package com.dranotro.android.utils.backend.content;

import org.threeten.bp.LocalDate;

public class AcceptedInvite
{
    public String Name;
    public LocalDate Date;
    public Integer IssuedActionPoints;
}
