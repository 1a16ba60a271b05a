package com.dranotro.android.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.dranotro.android.DrawerFragment;
import com.dranotro.android.R;
import com.dranotro.android.utils.BackgroundDialog;
import com.dranotro.android.utils.BrowserUtils;
import com.dranotro.android.utils.FacebookHelper;
import com.dranotro.android.utils.FlipAnimation;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.Empty;
import com.dranotro.android.utils.backend.content.Login;
import com.dranotro.android.utils.backend.content.Me;
import com.dranotro.android.utils.backend.retrofit.Api;
import com.dranotro.android.utils.gms.GmsClient;

import org.json.JSONObject;

import java.util.Collections;

/** Fragment where the user can either log-in or register.
 *  Supports multiple authentication providers (like Google or Facebook). */
public class AccountLoginFragment extends DrawerFragment implements FacebookHelper.OnGrantedListener
{
    // Fragment to start when login / registering was successful:
    private String mNextFragment;
    /**
     * Copy of the whole argument bundle, handed unchanged to mNextFragment. It stays null when no
     * next fragment was requested.
     */
    private Bundle mNextArguments;

    // Simple flag to easily determine if login or registering was clicked on social media:
    boolean mLogin;

    // View flipping animation views:
    @BindView(R.id.account_flipper) View mFlipper;
    @BindView(R.id.account_flipper_register) View mFlipperRegister;
    @BindView(R.id.account_flipper_login) View mFlipperLogin;

    // Views to handle user input in the registration flipper view:
    @BindView(R.id.account_register_username) EditText mRegisterUsername;
    @BindView(R.id.account_register_password) EditText mRegisterPassword;
    @BindView(R.id.account_register_legal) TextView mRegisterLegal;

    // Views to handle user input in the login flipper view:
    @BindView(R.id.account_login_username) EditText mLoginUsername;
    @BindView(R.id.account_login_password) EditText mLoginPassword;

    // Social media helpers:
    private FacebookHelper mFacebookHelper;
    private GmsClient mGmsClient;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Obtained here, before any view is bound, so the Google sign-in buttons always find an
        // API client.
        mGmsClient = Utils.getGmsClient(requireContext());

        Bundle args = getArguments();
        // Without this key mNextFragment stays null, and continueWorkflow then only resets the
        // back stack.
        if (args != null && args.containsKey("com.dranotro.android.NEXT_FRAGMENT"))
        {
            mNextFragment = args.getString("com.dranotro.android.NEXT_FRAGMENT");
            // The copy still contains the NEXT_FRAGMENT entry, so the target fragment receives
            // every original argument.
            mNextArguments = new Bundle(args);
        }
    }

    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.account_login, container, false);
    }

    @Override public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Comparing against the class name also covers a null mNextFragment without a separate
        // check.
        if (CardScannerFragment.class.getName().equals(mNextFragment))
        {
            Toast.makeText(requireActivity(), R.string.card_link_hint_login, Toast.LENGTH_LONG).show();
        }

        // Show the user some information about the terms of use / privacy statement (links must be clickable):
        String legal = getString(R.string.register_legal, getString(R.string.terms_of_use_url), getString(R.string.privacy_url));
        // The two URLs fill the placeholders of register_legal. LinkMovementMethod is what makes
        // the generated links react to taps.
        mRegisterLegal.setText(BrowserUtils.generateHtml(requireActivity(), legal));
        mRegisterLegal.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnEditorAction(R.id.account_register_password) boolean onRegisterPasswordEditorAction()
    {
        // User confirmed on the IME. Perform logic as if the register button would have been clicked:
        checkRegister();
        // Returning true consumes the action for every action id, so the IME skips its own default
        // handling.
        return true;
    }

    @OnEditorAction(R.id.account_login_password) boolean onLoginPasswordEditorAction()
    {
        // User confirmed on the IME. Perform logic as if the login button would have been clicked:
        checkLogin();
        return true;
    }

    @OnClick(R.id.account_register_email) void onRegisterEmailClick()
    {
        // User clicked on register button:
        checkRegister();
    }

    @OnClick(R.id.account_login_email) void onLoginEmailClick()
    {
        // User clicked on login button:
        checkLogin();
    }

    @OnClick(R.id.account_login_forgot) void onLoginForgotClick()
    {
        // A valid email address is required to reset the password:
        final String email = mLoginUsername.getText().toString();
        // A reset mail is requested only for a syntactically valid address. The password field is
        // ignored here.
        if (!Utils.isValidEMailAddress(email))
        {
            mLoginUsername.setError(getString(R.string.enter_valid_email));
            mLoginUsername.requestFocus();
            return;
        }

        confirmForgot(email);
    }

    @OnClick(R.id.account_register_flip) void onRegisterFlipClick()
    {
        // User selected to switch to login panel.
        syncEditTexts(mRegisterUsername, mLoginUsername);
        // Both fields are synced before flipping, so the login panel shows what was typed here
        // without overwriting its own input.
        syncEditTexts(mRegisterPassword, mLoginPassword);

        // Perform the actual flipping animation:
        mFlipper.startAnimation(new FlipAnimation(mFlipperRegister, mFlipperLogin, true));

        // Update the window title:
        setTitle(R.string.login);
    }

    @OnClick(R.id.account_login_flip) void onLoginFlipClick()
    {
        // User selected to switch to registration panel.
        syncEditTexts(mLoginUsername, mRegisterUsername);
        syncEditTexts(mLoginPassword, mRegisterPassword);

        // Perform the actual flipping animation:
        mFlipper.startAnimation(new FlipAnimation(mFlipperLogin, mFlipperRegister, false));

        // Update the window title:
        setTitle(R.string.register);
    }

    @OnClick(R.id.account_register_facebook) void onRegisterFacebookClick()
    {
        // mLogin is read later in onGranted and onError, so it must be set before the Facebook
        // flow starts.
        mLogin = false;
        // Only one helper is kept. The previous one is released before a fresh one replaces it,
        // and onActivityResult forwards to whichever is current.
        if (mFacebookHelper != null) mFacebookHelper.release();
        mFacebookHelper = new FacebookHelper(this);
        mFacebookHelper.setReadPermissions("email");
        mFacebookHelper.execute(this);
    }

    @OnClick(R.id.account_login_facebook) void onLoginFacebookClick()
    {
        mLogin = true;
        if (mFacebookHelper != null) mFacebookHelper.release();
        mFacebookHelper = new FacebookHelper(this);
        mFacebookHelper.setReadPermissions("email");
        mFacebookHelper.execute(this);
    }

    @OnClick(R.id.account_register_google) void onRegisterGoogleClick()
    {
        mLogin = false;
        // The request code must match the check in onActivityResult. Results with other codes go to
        // the Facebook helper.
        startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(mGmsClient.getApiClient()), Utils.REQUEST_CODE_GOOGLE_SIGN_IN);
    }

    @OnClick(R.id.account_login_google) void onLoginGoogleClick()
    {
        mLogin = true;
        startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(mGmsClient.getApiClient()), Utils.REQUEST_CODE_GOOGLE_SIGN_IN);
    }

    /**
     * Copies text only into an empty target, so input already typed on the other panel wins. The
     * source error is cleared because that panel is being hidden.
     */
    private void syncEditTexts(EditText source, EditText target)
    {
        // Clear out any possible error previously set:
        source.setError(null);

        // Get current text in the source component (a currently visible text field):
        Editable fromText = source.getText();

        // Copy the text only if the source has some and the target is still empty:
        if (!TextUtils.isEmpty(fromText) && TextUtils.isEmpty(target.getText())) target.setText(fromText);
    }

    private void checkRegister()
    {
        // Grab the text entered so far in the UI:
        final String name = mRegisterUsername.getText().toString();
        final String pass = mRegisterPassword.getText().toString();

        // Perform some basic sanity checking before contacting the backend:
        if (!Utils.isValidEMailAddress(name))
        {
            mRegisterUsername.setError(getString(R.string.enter_valid_email));
            mRegisterUsername.requestFocus();
            return;
        }
        // Registration requires at least 8 characters. Login only rejects an empty password.
        if (pass.length() < 8)
        {
            mRegisterPassword.setError(getString(R.string.password_length));
            mRegisterPassword.requestFocus();
            return;
        }

        // Values look fine. Go for it:
        checkForLegal(name, pass);
    }

    /**
     * The dialog is not cancelable, so the user must answer yes or no. Only yes creates the
     * account.
     */
    private void checkForLegal(final String uname, final String pwd)
    {
        // Create a decision confirmation dialog:
        new AlertDialog.Builder(requireContext()).setTitle(R.string.register).
                setMessage(R.string.register_check).setPositiveButton(R.string.yes, (d, w) -> performRegister(uname, pwd)).
                setNegativeButton(R.string.no, null).setCancelable(false).show();
    }

    /**
     * Nothing else is called on the BackgroundDialog instance, so constructing it is enough to
     * start the work.
     */
    void performRegister(final String uname, final String pwd)
    {
        // We create the account on the backend in the background, using the loading dialog:
        new BackgroundDialog<Login>(requireContext())
        {
            // The empty map as third argument, rather than the null that performLogin passes, is
            // what the register paths send. The social flows choose the same way through mLogin.
            @Override protected Login loadInBackground() throws Exception
            {
                // Create the account at the backend and log the user in:
                return Utils.getBackend(mContext).loginByEmail(uname, pwd, Collections.emptyMap());
            }

            @Override protected void onResult(Login result)
            {
                Toast.makeText(mContext, getString(R.string.register_successful, uname), Toast.LENGTH_LONG).show();
                continueWorkflow();
            }
        };
    }

    private void checkLogin()
    {
        // Grab all the text entered so far in the UI:
        final String uname = mLoginUsername.getText().toString();
        final String pwd = mLoginPassword.getText().toString();

        // Some basic sanity checking before contacting the backend:
        if (!Utils.isValidEMailAddress(uname))
        {
            mLoginUsername.setError(getString(R.string.enter_valid_email));
            mLoginUsername.requestFocus();
            return;
        }
        if (pwd.length() == 0)
        {
            mLoginPassword.setError(getString(R.string.password_empty));
            mLoginPassword.requestFocus();
            return;
        }

        // Check if some balance must be payed out for the user when logging in:
        checkForCashback(uname, pwd);
    }

    /**
     * getMe is queried for the account that is logged in right now, before the new credentials are
     * used. This lets a pending payout of that account be shown before switching.
     */
    private void checkForCashback(final String uname, final String pwd)
    {
        // We make at least one network connection, so perform it in the background, using the loading dialog:
        new BackgroundDialog<Me>(requireContext())
        {
            @Override protected Me loadInBackground() throws Exception
            {
                return Utils.getBackend(mContext).getMe();
            }

            @Override protected void onResult(Me me)
            {
                // Check if something is to be paid out for the current account:
                final double paidMoney = me.MoneyReadyToPayout;
                // Only a positive amount asks first. Zero or negative logs in directly.
                if (paidMoney > 0.0)
                {
                    // Tell the user about the pending payout before switching accounts:
                    showCashbackDialog(paidMoney, uname, pwd);
                }
                else
                {
                    // Nothing to pay out. Directly login with the new account:
                    performLogin(uname, pwd);
                }
            }
        };
    }

    /**
     * Choosing no_other_account does nothing: no login happens and the fields keep their input.
     */
    void showCashbackDialog(double money, String uname, String pwd)
    {
        new AlertDialog.Builder(requireContext()).setTitle(R.string.login_cashback_title).
                setMessage(getString(R.string.login_cashback, Utils.formatCurrency(money), uname)).
                setPositiveButton(R.string.yes, (d, w) -> performLogin(uname, pwd)).
                setNegativeButton(R.string.no_other_account, null).setCancelable(false).show();
    }

    void performLogin(final String uname, final String pwd)
    {
        new BackgroundDialog<Login>(requireContext())
        {
            // null as third argument keeps this a plain login, not a registration.
            @Override protected Login loadInBackground() throws Exception
            {
                // Login to the actual account:
                return Utils.getBackend(mContext).loginByEmail(uname, pwd, null);
            }

            @Override protected void onResult(Login login)
            {
                Toast.makeText(mContext, getString(R.string.login_successful, uname), Toast.LENGTH_LONG).show();
                continueWorkflow();
            }
        };
    }

    private void confirmForgot(final String username)
    {
        // Unlike the register and cashback dialogs, this one stays cancelable. Dismissing it sends
        // nothing.
        new AlertDialog.Builder(requireContext()).setTitle(R.string.password_forgot).
                setMessage(getString(R.string.password_forgot_really, username)).
                setPositiveButton(R.string.yes, (d, w) -> performForgot(username)).
                setNegativeButton(R.string.no, null).show();
    }

    void performForgot(final String username)
    {
        new BackgroundDialog<Empty>(requireContext())
        {
            @Override protected Empty loadInBackground() throws Exception
            {
                return Api.unwrap(Utils.getApi(mContext).getResetPassword(username));
            }

            @Override protected void onResult(Empty result)
            {
                new AlertDialog.Builder(mContext).setTitle(R.string.password_forgot_success_title).
                    setMessage(getString(R.string.password_forgot_success_message, username)).
                    setPositiveButton(R.string.ok, null).show();
            }
        };
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 8 is the code used by both Google click handlers. Results with other codes are dropped
        // when no Facebook flow has been started.
        if (requestCode == Utils.REQUEST_CODE_GOOGLE_SIGN_IN)
        {
            // Google sign-in was or was not successful:
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleGoogleLogin(result);
        }
        else if (mFacebookHelper != null)
        {
            // Other software (likely facebook) gave us the result:
            mFacebookHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override public void onGranted(final AccessToken accessToken)
    {
        // Login was successful at facebook: Fetch the user's EMail address and log in at the backend:
        new BackgroundDialog<String>(requireContext())
        {
            @Override protected String loadInBackground() throws Exception
            {
                // executeAndWait blocks, which is why the Graph request runs inside
                // loadInBackground. Only the email field is requested.
                final Bundle params = new Bundle(1);
                params.putString("fields", "email");
                GraphRequest request = new GraphRequest(accessToken, "me", params, null, null, null);
                GraphResponse response = GraphRequest.executeAndWait(request);
                if (response.getError() != null)
                {
                    // The rethrown exception reaches onError below. A FacebookException there
                    // triggers a data reset and a full retry.
                    throw response.getError().getException();
                }
                else
                {
                    JSONObject json = response.getJSONObject();
                    // optString returns an empty string for a missing key, so an absent email and
                    // an empty email are treated alike.
                    final String email = json.optString("email");
                    if (TextUtils.isEmpty(email))
                    {
                        // Email is not given by Facebook for this user account:
                        throw new FacebookHelper.EmailMissingException();
                    }
                    else
                    {
                        // Update / create the user account at the backend:
                        Utils.getBackend(mContext).loginByFacebook(email, accessToken.getUserId(), accessToken.getToken(), mLogin ? null : Collections.emptyMap());
                        return email;
                    }
                }
            }

            @Override protected void onResult(String email)
            {
                Toast.makeText(mContext, getString(R.string.facebook_login_success, email), Toast.LENGTH_LONG).show();
                continueWorkflow();
            }

            @Override protected void onError(Exception ex)
            {
                if (ex instanceof FacebookHelper.EmailMissingException)
                {
                    // We do not allow users without email address:
                    L.w("FB: No E-Mail returned!", ex);
                    // Cleared so that the next attempt starts without the stored Facebook session.
                    FacebookHelper.clearAllUserData();
                    new AlertDialog.Builder(mContext).setTitle(R.string.facebook_login).setMessage(R.string.facebook_login_error_email).setPositiveButton(R.string.ok, null).show();
                }
                else if (ex instanceof FacebookException)
                {
                    // A facebook error occurred: Clear the facebook user data and retry:
                    L.w("FB: Unexpected exception occurred. Reset & retry!", ex);
                    // The retry goes through the same click handler as the original attempt,
                    // chosen by mLogin. A new helper is created, and the choice between login and
                    // registration is kept.
                    FacebookHelper.clearAllUserData();

                    // Full retry:
                    if (mLogin) onLoginFacebookClick(); else onRegisterFacebookClick();
                }
                else
                {
                    // Delegate all other errors:
                    super.onError(ex);
                }
            }
        };
    }

    private void handleGoogleLogin(GoogleSignInResult result)
    {
        // A failed or cancelled sign-in clears the stored Google data and ends silently, with no
        // dialog.
        if (!result.isSuccess())
        {
            L.e("Google: SignIn was not successful!");
            mGmsClient.clearAllUserData();
            return;
        }
        
        final GoogleSignInAccount account = result.getSignInAccount();
        // Without an account there is nothing to send to the backend, and the flow ends without
        // feedback.
        if (account == null) return;

        new BackgroundDialog<String>(requireContext())
        {
            @Override protected String loadInBackground() throws Exception
            {
                final String email = account.getEmail();
                // mLogin picks login (null) or registration (empty map), as in the Facebook flow.
                Utils.getBackend(mContext).loginByGoogle(email, account.getId(), account.getIdToken(), mLogin ? null : Collections.emptyMap());
                return email;
            }

            @Override protected void onResult(String email)
            {
                Toast.makeText(mContext, getString(R.string.google_login_success, email), Toast.LENGTH_LONG).show();
                continueWorkflow();
            }
        };
    }

    void continueWorkflow()
    {
        // The activity is fetched before resetBackstack, because requireActivity throws once this
        // fragment is no longer attached.
        final FragmentActivity activity = requireActivity();
        resetBackstack();
        // With no next fragment, only the back stack reset happens.
        if (!TextUtils.isEmpty(mNextFragment)) try
        {
            Utils.openFragment(activity, mNextFragment, mNextArguments, true);
        }
        catch (Fragment.InstantiationException ex)
        {
            // A bad class name is only logged. The user stays on the reset back stack.
            L.e("Wrong class specified in Intent: " + mNextFragment, ex);
        }
    }
}
