/*
 * Groups a token string with a PIN string.
 */
package com.dranotro.android.utils.backend.content;

public class LinkCard {
    public String Token;
    public String PIN;
}
