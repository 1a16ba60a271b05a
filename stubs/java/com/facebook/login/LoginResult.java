// Stand-in for the Facebook SDK (com.facebook.login, sign-in service; only a stand-in here): LoginResult. No
// login succeeds with the stand-in, so none is ever made.
package com.facebook.login;

public class LoginResult {

    private LoginResult() {
    }
}
