package com.dranotro.android.utils.backend.content;

/**
 * One entry of AccountProperties/Config. No screen reads its fields yet, so it declares none;
 * Moshi skips the keys the backend sends.
 */
public class AccountProperty {
}
