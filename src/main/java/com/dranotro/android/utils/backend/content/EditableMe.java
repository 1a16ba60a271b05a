/*
 * Groups a BankInfo and a UserInfo into one object.
 */
package com.dranotro.android.utils.backend.content;

public class EditableMe
{
    public BankInfo BankInformation;
    public UserInfo UserInfo;
}
