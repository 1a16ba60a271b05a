/*
 * Groups a Me profile, short and profile tokens, a profile secret, and nullable issued action
 * points.
 */
package com.dranotro.android.utils.backend.content;

public class Login {
    public Me Me;
    public String ShortToken;
    public String ProfileToken;
    public String ProfileSecret;
    public Integer IssuedActionPoints;
}
