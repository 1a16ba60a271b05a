// Stand-in for Google Play services (play-services-base): Result, the outcome a PendingResult delivers.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
