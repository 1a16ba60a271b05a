// Stand-in for the Facebook SDK (com.facebook, sign-in service; only a stand-in here): HttpMethod of a GraphRequest.
package com.facebook;

public enum HttpMethod {
    GET, POST, DELETE
}
