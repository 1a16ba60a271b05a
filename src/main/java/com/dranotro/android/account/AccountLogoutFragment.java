package com.dranotro.android.account;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dranotro.android.DrawerFragment;
import com.dranotro.android.R;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.DranotroBackend;
import com.dranotro.android.utils.gms.GcmUtils;

/** Fragment to show the user information about the current login and an option to log him out again. */
public class AccountLogoutFragment extends DrawerFragment
{
    // Some views to give the user some information about how it is currently logged in:
    @BindView(R.id.account_username) TextView mUsername;
    @BindView(R.id.account_password_button) View mPassword;

    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.account_logout, container, false);
    }

    @Override public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Give the user some visual feedback of their account details:
        DranotroBackend backend = Utils.getBackend(requireContext());
        // Shows whatever username the backend currently stores.
        mUsername.setText(backend.getUsername());

        // We cannot change password for social logins, so hide this option:
        if (backend.isSocialLogin())
        {
            // GONE also removes the button from the layout instead of leaving an empty gap.
            mPassword.setVisibility(View.GONE);
        }
    }

    /**
     * resetBackstack runs last, and every requireContext call comes before it.
     */
    @OnClick(R.id.account_logout) void onLogoutClick()
    {
        // Logout on the backend:
        Utils.getBackend(requireContext()).getLogout();

        // Update the push registration:
        GcmUtils.postPushToken(requireContext(), true);

        // Give the user a final and visible feedback:
        Toast.makeText(requireContext(), R.string.logout_successful, Toast.LENGTH_LONG).show();

        // All done. Back to the first one:
        resetBackstack();
    }

    @OnClick(R.id.account_password) void onPasswordClick()
    {
        // User wants to change its password. Transition him to the sub-menu:
        Utils.openFragment(requireActivity(), AccountPasswordFragment.class.getName(), null, true);
    }
}
