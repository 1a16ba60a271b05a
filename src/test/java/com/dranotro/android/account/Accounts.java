package com.dranotro.android.account;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;
import com.dranotro.android.cashback.CashbackStatusFragment;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.host.Phone;

import static org.junit.Assert.assertEquals;

/** The user's steps that the account tests share: logging in from the drawer header, answering a dialog. */
public final class Accounts {

    private Accounts() {
    }

    /** Opens the login screen from the drawer header's name (logged out) and logs in with e-mail and password. */
    public static void logIn(SplashActivity activity, String email, String password) {
        activity.findViewById(R.id.drawer_header_user_name).performClick();
        Phone.settle();
        activity.findViewById(R.id.account_register_flip).performClick();
        Phone.settle();
        ((EditText) activity.findViewById(R.id.account_login_username)).setText(email);
        ((EditText) activity.findViewById(R.id.account_login_password)).setText(password);
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.account_login_email).performClick();
        // Each login ends with a toast; on a busy machine it may take more than one settle.
        for (int i = 0; i < 10 && ShadowToast.shownToastCount() == toasts; i++) Phone.settle();
    }

    /** Logs in from the start and opens the cashback balance from the drawer's profile. */
    public static SplashActivity openCashback(String email, String password) {
        SplashActivity activity = Phone.start();
        logIn(activity, email, password);
        assertEquals("Logged in as " + email + ".", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.drawer_item_profile).performClick();
        Phone.settle();
        activity.findViewById(R.id.profile_cashback).performClick();
        Phone.settle();
        assertEquals(CashbackStatusFragment.class, Phone.screen(activity).getClass());
        return activity;
    }

    /** The latest dialog's message. */
    public static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps the latest dialog's positive button and lets the app settle. */
    public static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.settle();
    }
}
