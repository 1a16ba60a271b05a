// Stand-in for the Facebook SDK (com.facebook, sign-in service; only a stand-in here): FacebookCallback.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
