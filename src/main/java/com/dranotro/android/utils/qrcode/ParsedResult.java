/*
 * Wraps a zxing parse result and turns it into an Android intent. handleNative switches on the
 * wrapped result's type and casts mResult to the matching zxing subclass. It then fills the
 * intent's extras through the putExtra overloads, which skip null or empty values, and through
 * first, which keeps the first array entry. Subclasses in this package read mResult directly, as
 * CalendarParsedResult does when it overrides handleNative.
 */
package com.dranotro.android.utils.qrcode;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;

import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.SMSParsedResult;
import com.google.zxing.client.result.TelParsedResult;
import com.google.zxing.client.result.URIParsedResult;

/**
 * A parsed scan: its type, a readable form, and the Android action that fits it.
 */
public class ParsedResult {
    /**
     * The field is package-private so subclasses can cast it to their own zxing type, and its
     * getType() picks the branch in handleNative.
     */
    final com.google.zxing.client.result.ParsedResult mResult;

    /**
     * The constructor is package-private, so only this package creates instances, as
     * ResultParser.parseResult does.
     */
    ParsedResult(com.google.zxing.client.result.ParsedResult result) {
        mResult = result;
    }

    public ParsedResultType getType() {
        return mResult.getType();
    }

    public String getDisplayResult() {
        return mResult.getDisplayResult();
    }

    /**
     * Hands the result to the app that handles it: dialer, mail, maps, messaging, contacts or the
     * browser. TEXT and the types the app does not support do nothing.
     */
    public void handleNative(Context context) {
        Intent intent;
        // Each case casts mResult to the zxing subclass for that type, so the reported type and
        // the runtime class must agree.
        switch (mResult.getType()) {
            case TEL:
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse(((TelParsedResult) mResult).getTelURI()));
                break;
            case EMAIL_ADDRESS: {
                EmailAddressParsedResult mail = (EmailAddressParsedResult) mResult;
                // The recipients go into the URI and the extras, as mail apps read either.
                String[] tos = mail.getTos();
                // With no recipients the URI is just "mailto:" and no EXTRA_EMAIL is added.
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (tos != null && tos.length > 0 ? tos[0] : "")));
                putExtra(intent, Intent.EXTRA_EMAIL, tos);
                putExtra(intent, Intent.EXTRA_CC, mail.getCCs());
                putExtra(intent, Intent.EXTRA_BCC, mail.getBCCs());
                putExtra(intent, Intent.EXTRA_SUBJECT, mail.getSubject());
                putExtra(intent, Intent.EXTRA_TEXT, mail.getBody());
                break;
            }
            case GEO:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(((GeoParsedResult) mResult).getGeoURI()));
                break;
            case SMS: {
                SMSParsedResult sms = (SMSParsedResult) mResult;
                String[] numbers = sms.getNumbers();
                // Only the first number goes into the smsto: URI, and any further numbers are not
                // passed on.
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (numbers != null && numbers.length > 0 ? numbers[0] : "")));
                putExtra(intent, "sms_body", sms.getBody());
                break;
            }
            case URI:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(((URIParsedResult) mResult).getURI()));
                break;
            case ADDRESSBOOK: {
                AddressBookParsedResult contact = (AddressBookParsedResult) mResult;
                // Each list field keeps one value through first(), so a card with phones {a, b}
                // fills the form with a only.
                intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
                putExtra(intent, ContactsContract.Intents.Insert.NAME, first(contact.getNames()));
                putExtra(intent, ContactsContract.Intents.Insert.PHONE, first(contact.getPhoneNumbers()));
                putExtra(intent, ContactsContract.Intents.Insert.EMAIL, first(contact.getEmails()));
                putExtra(intent, ContactsContract.Intents.Insert.POSTAL, first(contact.getAddresses()));
                putExtra(intent, ContactsContract.Intents.Insert.COMPANY, contact.getOrg());
                putExtra(intent, ContactsContract.Intents.Insert.JOB_TITLE, contact.getTitle());
                putExtra(intent, ContactsContract.Intents.Insert.NOTES, contact.getNote());
                break;
            }
            // The method returns instead of breaking because intent is unassigned on this path and
            // must not reach startActivity.
            default:
                return;
        }
        // If no installed app handles the intent, the platform throws ActivityNotFoundException,
        // and nothing here catches it.
        context.startActivity(intent);
    }

    /**
     * Returns null for a null or zero-length array, and putExtra then skips that value.
     */
    private static String first(String[] values) {
        return values != null && values.length > 0 ? values[0] : null;
    }

    private static void putExtra(Intent intent, String key, String value) {
        // Null and empty strings are both skipped, so no extra is ever set to "".
        if (value != null && !value.isEmpty()) {
            intent.putExtra(key, value);
        }
    }

    /**
     * Java picks this overload for String[] arguments such as getTos(), and a null or zero-length
     * array adds no extra.
     */
    private static void putExtra(Intent intent, String key, String[] values) {
        if (values != null && values.length > 0) {
            intent.putExtra(key, values);
        }
    }
}
