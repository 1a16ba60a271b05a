/*
 * Payload bundling a Tag array, a Master object and a long Timestamp.
 */
package com.dranotro.android.utils.backend.content;

public class Bootstrap
{
    public Tag[] Tags;
    public Master Master;
    public long Timestamp;
}
