/*
 * Login subtype that adds an ApiKey string.
 */
package com.dranotro.android.utils.backend.content;

public class SocialLogin extends Login {
  public String ApiKey;
}
