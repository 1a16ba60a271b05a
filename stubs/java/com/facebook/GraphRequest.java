// Stand-in for the Facebook SDK (com.facebook, sign-in service; only a stand-in here): GraphRequest. The Graph
// API cannot be reached here: every request answers with an error response, never with data.
package com.facebook;

import android.os.Bundle;

import com.dranotro.android.utils.L;

public class GraphRequest {

    private final String mGraphPath;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback, String version) {
        mGraphPath = graphPath;
    }

    public static GraphResponse executeAndWait(GraphRequest request) {
        L.w("Facebook (stand-in): Graph request \"" + request.mGraphPath + "\" not available");
        return new GraphResponse(null, new FacebookRequestError(
                "The Facebook Graph API is not available (stand-in)"));
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }
}
