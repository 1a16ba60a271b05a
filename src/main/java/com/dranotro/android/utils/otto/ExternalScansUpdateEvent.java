/*
 * An empty final class with no fields, so an instance conveys only its type.
 */
package com.dranotro.android.utils.otto;

public final class ExternalScansUpdateEvent {
}
