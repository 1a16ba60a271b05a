/*
 * Connects the login fragment's annotated fields and handler methods to the inflated layout. The
 * constructor looks up each required view in the source, assigns the matching fields on the target
 * and installs listeners that forward to the fragment's handlers. Views that carry a listener are
 * also kept in this object, so that unbind can detach them later. The constructor must run before
 * unbind, and unbind may run only once; a second call throws.
 */
package com.dranotro.android.account;

import android.support.annotation.UiThread;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;

public class AccountLoginFragment_ViewBinding extends DrawerFragment_ViewBinding
{
    /**
     * Holds the bound fragment until unbind; null here means the bindings have already been
     * cleared.
     */
    private AccountLoginFragment target;

    /**
     * These references are kept only for views that got a listener, so unbind can reach each view
     * again and remove it; plain field-only views such as the flippers are not stored.
     */
    private View registerPasswordView;
    private View loginPasswordView;
    private View registerEmailView;
    private View loginEmailView;
    private View loginForgotView;
    private View registerFlipView;
    private View loginFlipView;
    private View registerFacebookView;
    private View loginFacebookView;
    private View registerGoogleView;
    private View loginGoogleView;

    @UiThread
    public AccountLoginFragment_ViewBinding(AccountLoginFragment target, View source)
    {
        // The parent binding sets up the DrawerFragment's own views before this class binds the
        // account views.
        super(target, source);

        this.target = target;

        // findRequiredView throws if the id is absent from the source, using the quoted
        // description to name the field in the error message.
        target.mFlipper = Utils.findRequiredView(source, R.id.account_flipper, "field 'mFlipper'");
        target.mFlipperRegister = Utils.findRequiredView(source, R.id.account_flipper_register, "field 'mFlipperRegister'");
        target.mRegisterUsername = Utils.findRequiredViewAsType(source, R.id.account_register_username, "field 'mRegisterUsername'", EditText.class);

        // A single lookup serves both the field and the editor-action handler, which is why the
        // description names both.
        View registerPassword = Utils.findRequiredView(source, R.id.account_register_password, "field 'mRegisterPassword' and method 'onRegisterPasswordEditorAction'");
        target.mRegisterPassword = Utils.castView(registerPassword, R.id.account_register_password, "field 'mRegisterPassword'", EditText.class);
        registerPasswordView = registerPassword;
        ((TextView) registerPassword).setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
            {
                // Returns the fragment's result, which is always true, so every IME action on this
                // field is consumed whatever the actionId, and it runs a registration check.
                return target.onRegisterPasswordEditorAction();
            }
        });

        target.mRegisterLegal = Utils.findRequiredViewAsType(source, R.id.account_register_legal, "field 'mRegisterLegal'", TextView.class);
        target.mFlipperLogin = Utils.findRequiredView(source, R.id.account_flipper_login, "field 'mFlipperLogin'");
        target.mLoginUsername = Utils.findRequiredViewAsType(source, R.id.account_login_username, "field 'mLoginUsername'", EditText.class);

        View loginPassword = Utils.findRequiredView(source, R.id.account_login_password, "field 'mLoginPassword' and method 'onLoginPasswordEditorAction'");
        target.mLoginPassword = Utils.castView(loginPassword, R.id.account_login_password, "field 'mLoginPassword'", EditText.class);
        loginPasswordView = loginPassword;
        ((TextView) loginPassword).setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
            {
                return target.onLoginPasswordEditorAction();
            }
        });

        // Views bound only to a click method get no field on the fragment; the reference is kept
        // here solely for unbind.
        View registerEmail = Utils.findRequiredView(source, R.id.account_register_email, "method 'onRegisterEmailClick'");
        registerEmailView = registerEmail;
        // Taps go through DebouncingOnClickListener, which drops a repeat tap that arrives right
        // after another, so a quick double tap does not run checkRegister twice.
        registerEmail.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onRegisterEmailClick();
            }
        });

        View loginEmail = Utils.findRequiredView(source, R.id.account_login_email, "method 'onLoginEmailClick'");
        loginEmailView = loginEmail;
        loginEmail.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onLoginEmailClick();
            }
        });

        View loginForgot = Utils.findRequiredView(source, R.id.account_login_forgot, "method 'onLoginForgotClick'");
        loginForgotView = loginForgot;
        loginForgot.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onLoginForgotClick();
            }
        });

        View registerFlip = Utils.findRequiredView(source, R.id.account_register_flip, "method 'onRegisterFlipClick'");
        registerFlipView = registerFlip;
        registerFlip.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onRegisterFlipClick();
            }
        });

        View loginFlip = Utils.findRequiredView(source, R.id.account_login_flip, "method 'onLoginFlipClick'");
        loginFlipView = loginFlip;
        loginFlip.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onLoginFlipClick();
            }
        });

        // Each Facebook tap releases any earlier FacebookHelper in the fragment and builds a new
        // one, so repeated taps do not stack helpers.
        View registerFacebook = Utils.findRequiredView(source, R.id.account_register_facebook, "method 'onRegisterFacebookClick'");
        registerFacebookView = registerFacebook;
        registerFacebook.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onRegisterFacebookClick();
            }
        });

        View loginFacebook = Utils.findRequiredView(source, R.id.account_login_facebook, "method 'onLoginFacebookClick'");
        loginFacebookView = loginFacebook;
        loginFacebook.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onLoginFacebookClick();
            }
        });

        // The Google handlers start the sign-in activity; their result comes back through the
        // fragment's onActivityResult, not through this binding.
        View registerGoogle = Utils.findRequiredView(source, R.id.account_register_google, "method 'onRegisterGoogleClick'");
        registerGoogleView = registerGoogle;
        registerGoogle.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onRegisterGoogleClick();
            }
        });

        View loginGoogle = Utils.findRequiredView(source, R.id.account_login_google, "method 'onLoginGoogleClick'");
        loginGoogleView = loginGoogle;
        loginGoogle.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onLoginGoogleClick();
            }
        });
    }

    @Override
    public void unbind()
    {
        AccountLoginFragment target = this.target;
        // Guards against a double unbind: the first call sets target to null, so a second call
        // lands here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so the guard above holds even if a later step
        // throws.
        this.target = null;

        // Nulling the fragment's view fields lets the destroyed view hierarchy be released while
        // the fragment itself lives on.
        target.mFlipper = null;
        target.mFlipperRegister = null;
        target.mRegisterUsername = null;
        target.mRegisterPassword = null;
        target.mRegisterLegal = null;
        target.mFlipperLogin = null;
        target.mLoginUsername = null;
        target.mLoginPassword = null;

        ((TextView) registerPasswordView).setOnEditorActionListener(null);
        registerPasswordView = null;
        ((TextView) loginPasswordView).setOnEditorActionListener(null);
        loginPasswordView = null;
        // Each listener is removed before its reference is dropped; the reference is the only way
        // this object can reach that view again.
        registerEmailView.setOnClickListener(null);
        registerEmailView = null;
        loginEmailView.setOnClickListener(null);
        loginEmailView = null;
        loginForgotView.setOnClickListener(null);
        loginForgotView = null;
        registerFlipView.setOnClickListener(null);
        registerFlipView = null;
        loginFlipView.setOnClickListener(null);
        loginFlipView = null;
        registerFacebookView.setOnClickListener(null);
        registerFacebookView = null;
        loginFacebookView.setOnClickListener(null);
        loginFacebookView = null;
        registerGoogleView.setOnClickListener(null);
        registerGoogleView = null;
        loginGoogleView.setOnClickListener(null);
        loginGoogleView = null;

        // The parent's bindings are cleared last, after all views of this subclass.
        super.unbind();
    }
}
