/*
 * Final class with no fields; its instances carry no data.
 */
package com.dranotro.android.utils.backend.content;

public final class Empty
{
    public Empty()
    {
    }
}
