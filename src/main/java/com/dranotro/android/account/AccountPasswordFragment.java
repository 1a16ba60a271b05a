/*
 * Lets the user change the account password. The click handler reads the old and new values and
 * checks them in a fixed order. Only when every check passes does it hand the new value to a
 * background dialog that calls the backend. On success it shows a long toast and finishes the
 * fragment.
 */
package com.dranotro.android.account;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dranotro.android.DrawerFragment;
import com.dranotro.android.R;
import com.dranotro.android.utils.BackgroundDialog;
import com.dranotro.android.utils.Utils;

public class AccountPasswordFragment extends DrawerFragment {
    @BindView(R.id.account_password_old)
    EditText mPasswordOld;

    @BindView(R.id.account_password_new)
    EditText mPasswordNew;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.account_password, container, false);
    }

    @OnClick(R.id.account_password_change)
    void onPasswordChangeClick() {
        String oldValue = mPasswordOld.getText().toString();
        String newValue = mPasswordNew.getText().toString();

        // Checks stop at the first failure and put the error and focus on that field, so a wrong
        // old password is reported even when the new one is also too short. checkPassword is
        // called directly in the click handler, not in the background.
        if (!Utils.getBackend(requireContext()).checkPassword(oldValue)) {
            mPasswordOld.setError(getString(R.string.password_wrong));
            mPasswordOld.requestFocus();
        } else if (newValue.length() < 8) {
            mPasswordNew.setError(getString(R.string.password_length));
            mPasswordNew.requestFocus();
        } else if (newValue.equals(oldValue)) {
            mPasswordNew.setError(getString(R.string.password_no_change));
            mPasswordNew.requestFocus();
        } else {
            performPassword(newValue);
        }
    }

    private void performPassword(final String newPwd) {
        // The instance is not kept here; loadInBackground sends the new password to the backend,
        // and onResult confirms and closes this screen.
        new BackgroundDialog<Void>(requireContext()) {
            @Override
            protected Void loadInBackground() throws Exception {
                Utils.getBackend(mContext).getChangePassword(newPwd);
                return null;
            }

            @Override
            protected void onResult(Void result) {
                Toast.makeText(mContext, R.string.password_change_success, Toast.LENGTH_LONG).show();
                AccountPasswordFragment.this.finish();
            }
        };
    }
}
