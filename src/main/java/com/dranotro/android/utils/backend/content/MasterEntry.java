/*
 * Generic change set: updated items of type T, plus a long for each deleted entry.
 */
package com.dranotro.android.utils.backend.content;

public class MasterEntry<T> {
    public T[] Updated;
    public long[] Deleted;
}
