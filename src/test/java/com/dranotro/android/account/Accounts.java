package com.dranotro.android.account;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;

import org.robolectric.shadows.ShadowDialog;

import stub.host.Phone;

/** The user's steps that the account tests share: logging in from the drawer header, answering a dialog. */
final class Accounts {

    private Accounts() {
    }

    /** Opens the login screen from the drawer header's name (logged out) and logs in with e-mail and password. */
    static void logIn(SplashActivity activity, String email, String password) {
        activity.findViewById(R.id.drawer_header_user_name).performClick();
        Phone.settle();
        activity.findViewById(R.id.account_register_flip).performClick();
        Phone.settle();
        ((EditText) activity.findViewById(R.id.account_login_username)).setText(email);
        ((EditText) activity.findViewById(R.id.account_login_password)).setText(password);
        activity.findViewById(R.id.account_login_email).performClick();
        Phone.settle();
    }

    /** The latest dialog's message. */
    static String message() {
        return ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps a button (DialogInterface.BUTTON_...) of the latest dialog and lets the app settle. */
    static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        Phone.settle();
    }

    static void yes() {
        answer(DialogInterface.BUTTON_POSITIVE);
    }
}
