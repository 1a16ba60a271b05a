/*
 * Runs a Retrofit Call synchronously and returns its body, turning failures into BackendException.
 * A non-successful response raises NetworkException with the error body text. When
 * checkIfNotModified is set, a 304 received from the network returns null instead of the body.
 */
package com.dranotro.android.utils.backend.retrofit;

import android.support.annotation.NonNull;

import com.dranotro.android.utils.backend.BackendException;
import com.dranotro.android.utils.backend.NetworkException;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Response;

public final class Api {
    private Api() {
    }

    /**
     * 304 replies get no special handling here; the body is returned as usual.
     */
    public static <T> T unwrap(@NonNull Call<T> call) throws BackendException {
        return unwrap(call, false);
    }

    public static <T> T unwrap(@NonNull Call<T> call, boolean checkIfNotModified) throws BackendException {
        try {
            Response<T> response = call.execute();
            if (!response.isSuccessful()) {
                throw new NetworkException(response.errorBody().string());
            }
            // With an OkHttp cache, a conditional hit reports 200 with the cached body, while
            // networkResponse holds the server's 304. networkResponse is null when the reply came
            // only from the cache.
            if (checkIfNotModified && response.raw().networkResponse() != null
                    && response.raw().networkResponse().code() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                return null;
            }
            return response.body();
        } catch (BackendException e) {
            throw e;
        } catch (Exception e) {
            throw new NetworkException(e);
        }
    }
}
