/*
 * Plain error payload pairing a numeric Id with Msg text.
 */
package com.dranotro.android.utils.backend.content;

public class APIError
{
    public int Id;
    public String Msg;
}
