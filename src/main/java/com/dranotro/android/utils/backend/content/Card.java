/*
 * Pairs a Url string with a Token string, with no behaviour.
 */
package com.dranotro.android.utils.backend.content;

public class Card
{
    public String Url;
    public String Token;
}
