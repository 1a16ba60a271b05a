/*
 * Company and contact details, plus vehicle count and monthly withdrawal amount, for becoming a
 * customer.
 */
package com.dranotro.android.utils.backend.content;

public class BecomeCustomer
{
    public String Company;
    public String Forename;
    public String Surname;
    public String Address;
    public String City;
    public String Phone;
    public String Email;
    public String Comment;

    public int AmountVehicles;

    public double MonthlyWithdrawal;

}
