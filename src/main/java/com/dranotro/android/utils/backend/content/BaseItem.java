/*
 * Named item with a string-to-string map of product properties.
 */
package com.dranotro.android.utils.backend.content;

import java.util.Map;

public class BaseItem
{
    public String Name;
    public Map<String, String> ProductProps;
}
