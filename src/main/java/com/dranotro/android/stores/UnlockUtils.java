/*
 * Lets the user unlock a store by scanning a QR code, entering a numeric PIN or entering a text
 * code. showDialog offers the configured modes, going straight to the mode when only one exists
 * and showing a chooser list otherwise. unlockByMode dispatches either to QnipserFragment or to an
 * input dialog. An entered code is checked through DatabaseHelper, which yields the store id. That
 * id is either handed back as an OnboardingActivity's result or opened as a StoreFragment.
 */
package com.dranotro.android.stores;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dranotro.android.OnboardingActivity;
import com.dranotro.android.R;
import com.dranotro.android.content.DatabaseHelper;
import com.dranotro.android.qnipser.QnipserFragment;
import com.dranotro.android.utils.InputDialog;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Shortcuts;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.adapters.ArrayAdapter;

public final class UnlockUtils {

    /**
     * These are the mode strings accepted by getIconResId, getTextResId and unlockByMode; the
     * first two throw on any other value, while unlockByMode ignores it.
     */
    private static final String MODE_QR_CODE = "qr_code";

    private static final String MODE_PIN = "pin";

    private static final String MODE_CODE = "code";

    /**
     * Configured modes in display order, split from a comma-separated list. An empty list gives a
     * zero-length array instead of the single blank entry split would return.
     */
    public static final String[] sModes = TextUtils.isEmpty("") ? new String[0] : "".split(",");

    private UnlockUtils() {
    }

    public static @DrawableRes int getIconResId(String mode) {
        switch (mode) {
            case MODE_QR_CODE:
                return R.drawable.ic_fab_qnipser;
            case MODE_PIN:
                return R.drawable.ic_fab_pin;
            case MODE_CODE:
                return R.drawable.ic_fab_code;
        }

        throw new IllegalArgumentException("Unknown UnlockMode found: " + mode);
    }

    public static @StringRes int getTextResId(String mode) {
        switch (mode) {
            case MODE_QR_CODE:
                return R.string.unlock_mode_qr_code;
            case MODE_PIN:
                return R.string.unlock_mode_pin;
            case MODE_CODE:
                return R.string.unlock_mode_code;
        }

        throw new IllegalArgumentException("Unknown UnlockMode found: " + mode);
    }

    public static void showDialog(@NonNull FragmentActivity activity) {
        // With no modes there is nothing to offer: no dialog opens and no shortcut use is
        // reported.
        if (sModes.length == 0) {
            return;
        }

        Shortcuts.reportUsed(activity, "shortcutUnlock");

        // A single mode skips the chooser and starts that mode at once.
        if (sModes.length == 1) {
            unlockByMode(activity, sModes[0]);
            return;
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.unlock_mode_adapter, sModes) {
            @Override
            protected void fillView(Context context, View view, String mode) {
                TextView textView = (TextView) view;
                // The icon is wrapped and tinted with the row's text colour list so icon and label
                // share the same colours in every state.
                Drawable icon = DrawableCompat.wrap(ContextCompat.getDrawable(context, getIconResId(mode)));
                DrawableCompat.setTintList(icon, textView.getTextColors());
                textView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                textView.setText(getTextResId(mode));
            }
        };

        new AlertDialog.Builder(activity)
                .setTitle(R.string.unlock_dialog)
                .setAdapter(adapter, (dialog, which) -> unlockByMode(activity, sModes[which]))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public static void unlockByMode(@NonNull FragmentActivity activity, String mode) {
        switch (mode) {
            case MODE_QR_CODE:
                unlockViaQrCode(activity);
                break;
            case MODE_PIN:
                unlockViaCode(activity, true);
                break;
            case MODE_CODE:
                unlockViaCode(activity, false);
                break;
            // Unknown modes are ignored silently here, unlike in the resource lookups, which
            // throw.
            default:
        }
    }

    private static void unlockViaQrCode(@NonNull FragmentActivity activity) {
        // During onboarding the activity returns the fragment to start as its result and closes,
        // instead of navigating itself.
        if (activity instanceof OnboardingActivity) {
            Intent data = new Intent();
            data.putExtra("com.dranotro.android.START_FRAGMENT", QnipserFragment.class.getName());
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        } else {
            Utils.openFragment(activity, QnipserFragment.class.getName(), null, true);
        }
    }

    private static void unlockViaCode(@NonNull FragmentActivity activity, boolean pin) {
        InputDialog dialog = new InputDialog(activity) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // Opens the soft keyboard as soon as the dialog appears, so the user can type
                // straight away.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
        };

        if (pin) {
            dialog.setTitle(R.string.unlock_mode_pin);
            dialog.setMessage(R.string.unlock_mode_pin_message);
            dialog.getInput().setHint(R.string.unlock_mode_pin_hint);
            dialog.getInput().setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            dialog.setTitle(R.string.unlock_mode_code);
            dialog.setMessage(R.string.unlock_mode_code_message);
            dialog.getInput().setHint(R.string.unlock_mode_code_hint);
            dialog.getInput().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }

        dialog.setPositiveButton(R.string.ok, null);
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();

        // The positive listener is set after show() because the button exists only then. Replacing
        // it this way keeps the dialog open on an empty or unknown code instead of dismissing it
        // on every tap.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(v -> {
                    String code = dialog.getInput().getText().toString();
                    if (TextUtils.isEmpty(code)) {
                        if (pin) {
                            Toast.makeText(activity, R.string.unlock_mode_pin_empty, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, R.string.unlock_mode_code_empty, Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }

                    // A positive value is the unlocked store's id; any other value means no store
                    // matched the code.
                    long storeId = DatabaseHelper.setUnlockedViaUnlockCode(activity, code);

                    if (storeId > 0) {
                        dialog.dismiss();

                        // This mirrors unlockViaQrCode: onboarding gets the fragment and STORE_ID
                        // back as its result, and elsewhere StoreFragment opens with the id.
                        if (activity instanceof OnboardingActivity) {
                            Intent data = new Intent();
                            data.putExtra("com.dranotro.android.START_FRAGMENT", StoreFragment.class.getName());
                            data.putExtra("com.dranotro.android.STORE_ID", storeId);
                            activity.setResult(Activity.RESULT_OK, data);
                            activity.finish();
                        } else {
                            Bundle args = new Bundle(1);
                            args.putLong("com.dranotro.android.STORE_ID", storeId);
                            Utils.openFragment(activity, StoreFragment.class.getName(), args, true);
                        }
                    } else {
                        L.d("Unknown Unlock-Code");

                        if (pin) {
                            Toast.makeText(activity, R.string.unlock_mode_pin_unknown, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, R.string.unlock_mode_code_unknown, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
