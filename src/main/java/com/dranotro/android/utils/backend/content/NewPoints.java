/*
 * Single public field holding a points count, with no behavior.
 */
package com.dranotro.android.utils.backend.content;

public class NewPoints {
    public int NewPoints;
}
