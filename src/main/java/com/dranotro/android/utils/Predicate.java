/*
 * One-method test: apply returns true when the given value matches.
 */
package com.dranotro.android.utils;

public interface Predicate<T> {
    boolean apply(T t);
}
