/*
 * Plain holder of a user id and four token and key strings.
 */
package com.dranotro.android.utils.backend.content;

public class NewIdentity {
    public String ProfileToken;
    public String ShortToken;
    public String ProfileSecret;
    public String ApiKey;
    public long UserId;
}
