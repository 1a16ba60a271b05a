/*
 * Builds the profile screen: it inflates the layout, hides entries according to the Setup flag,
 * the login state and developer mode, then fills count badges from the local database and keeps
 * them current through event-bus notifications while the view exists. Bus registration in
 * onViewCreated pairs with unregistration in onDestroyView, and the three badge handlers are also
 * called directly once with null events to seed the badges. Whenever entry visibility changes,
 * updateSectionsVisibility hides any section group left with fewer than two visible children.
 * Click handlers open other fragments through Utils.openFragment, some with argument bundles. The
 * static checkForHint counts screen openings in shared preferences and launches a hint activity
 * every fifth time.
 */
package com.dranotro.android.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dranotro.android.BuildConfig;
import com.dranotro.android.DrawerFragment;
import com.dranotro.android.HintActivity;
import com.dranotro.android.R;
import com.dranotro.android.Setup;
import com.dranotro.android.cashback.CashbackStatusFragment;
import com.dranotro.android.content.DatabaseHelper;
import com.dranotro.android.developer.DeveloperFragment;
import com.dranotro.android.developer.DeveloperUtils;
import com.dranotro.android.history.ExternalScansFragment;
import com.dranotro.android.history.MyVisitsFragment;
import com.dranotro.android.history.TransactionsFragment;
import com.dranotro.android.informations.HelpFragment;
import com.dranotro.android.informations.LegalFragment;
import com.dranotro.android.informations.PinFragment;
import com.dranotro.android.offers.MyPointsFragment;
import com.dranotro.android.stores.MyFavoritesFragment;
import com.dranotro.android.stores.SurveysFragment;
import com.dranotro.android.stores.menu.PreordersFragment;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.Me;
import com.dranotro.android.utils.otto.DatabaseUpdateEvent;
import com.dranotro.android.utils.otto.ExternalScansUpdateEvent;
import com.dranotro.android.utils.otto.MeUpdateEvent;
import com.dranotro.android.utils.otto.DranotroScansUpdateEvent;
import com.squareup.otto.Subscribe;

public class ProfileFragment extends DrawerFragment
{
    /**
     * The stored hint counters are always kept in the range 0 to 4 by taking the remainder by this
     * value, so a hint opens on every fifth counted call.
     */
    private static final int VIEW_COUNT_INTERVAL = 5;
    /**
     * Preference key for the club hint counter; the mail hint in 50 keeps its own counter, so the
     * two advance independently.
     */
    private static final String KEY_HINT_PROFILE_CLUB = "com.dranotro.android.HINT_PROFILE_CLUB";
    private static final String KEY_HINT_MAIL = "com.dranotro.android.HINT_MAIL";
    /**
     * These view fields are assigned by ProfileFragment_ViewBinding and set back to null by its
     * unbind, so they are only usable while the view exists.
     */
    @BindView(R.id.profile_favorites_section)
    ViewGroup mFavoritesSection;
    @BindView(R.id.profile_my_visits)
    View mMyVisits;
    @BindView(R.id.profile_my_visits_badge)
    TextView mMyVisitsBadge;
    @BindView(R.id.profile_my_favorites)
    View mMyFavorites;
    @BindView(R.id.profile_my_favorites_badge)
    TextView mMyFavoritesBadge;
    @BindView(R.id.profile_my_points)
    View mMyPoints;
    @BindView(R.id.profile_my_points_badge)
    TextView mMyPointsBadge;
    @BindView(R.id.profile_my_scans)
    View mMyScans;
    @BindView(R.id.profile_my_scans_badge)
    TextView mMyScansBadge;
    @BindView(R.id.profile_my_account_section)
    ViewGroup mMyAccountSection;
    @BindView(R.id.profile_confirm_mail)
    View mConfirmMail;
    @BindView(R.id.profile_link_card)
    View mLinkCard;
    @BindView(R.id.profile_transactions)
    View mTransactions;
    @BindView(R.id.profile_invite_friends)
    View mInviteFriends;
    @BindView(R.id.profile_change_profile)
    View mChangeProfile;
    @BindView(R.id.profile_preorders)
    View mPreorders;
    @BindView(R.id.profile_pin)
    TextView mPin;
    @BindView(R.id.profile_cashback)
    View mCashback;
    @BindView(R.id.profile_quality_management)
    View mQualityManagement;
    @BindView(R.id.profile_developer_section)
    View mDeveloperSection;
    private SharedPreferences mPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mShowDrawerToggle = true;

        mPrefs = Utils.getPreferences(requireContext());

        // Nothing checks savedInstanceState, so every creation, including a recreation with saved
        // state, advances the hint counters.
        checkForHint(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.profile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Login state is read once here; entries hidden below stay hidden if the user logs in
        // while this view is alive.
        boolean isLoggedIn = Utils.getBackend(requireContext()).isLoggedIn();

        // Registration comes before the seeding calls below, so no event posted after this point
        // is missed before onDestroyView.
        Utils.getBus().register(this);

        if (Setup.IS_NORDSEE)
            mMyPoints.setVisibility(View.GONE);
        // Transactions, preorders and the PIN entry are hidden unconditionally, and nothing in
        // this class sets them back to VISIBLE.
        mTransactions.setVisibility(View.GONE);
        // Invite friends and change profile stay visible only when the Setup flag is on and the
        // user is logged in.
        if (!Setup.IS_NORDSEE || !isLoggedIn)
        {
            mInviteFriends.setVisibility(View.GONE);
            mChangeProfile.setVisibility(View.GONE);
        }
        mPreorders.setVisibility(View.GONE);
        mPin.setVisibility(View.GONE);

        // developer options:
        if (!DeveloperUtils.isDeveloperRaw(requireContext()))
            mDeveloperSection.setVisibility(View.GONE);

        // Must run after the hides above, because the section decision counts the children that
        // are still visible.
        updateSectionsVisibility();

        // The handlers ignore their event argument, so null is fine; they check entry visibility
        // first and skip queries for entries hidden above.
        updateDatabase(null);
        updateDranotroScans(null);
        updateExternalScans(null);
    }

    @Override public int getDrawerItemId()
    {
        return R.id.drawer_item_profile;
    }

    @Override
    public void onDestroyView()
    {
        // Unregistering before the superclass teardown keeps bus events from reaching handlers
        // that touch views about to be released.
        Utils.getBus().unregister(this);

        super.onDestroyView();
    }

    /**
     * A section group is shown only with at least two visible children; for example, a group of
     * three children with one hidden counts 2 and stays visible, while one with a single visible
     * child is hidden.
     */
    void updateSectionsVisibility()
    {
        if (getVisibleChilds(mFavoritesSection) > 1)
            mFavoritesSection.setVisibility(View.VISIBLE);
        else
            mFavoritesSection.setVisibility(View.GONE);

        if (getVisibleChilds(mMyAccountSection) > 1)
            mMyAccountSection.setVisibility(View.VISIBLE);
        else
            mMyAccountSection.setVisibility(View.GONE);
    }

    @OnClick(R.id.profile_my_visits)
    void onMyVisitsClick()
    {
        Utils.openFragment(requireActivity(), MyVisitsFragment.class.getName(), null, true);
    }

    @OnClick(R.id.profile_my_favorites)
    void onMyFavoritesClick()
    {
        Utils.openFragment(requireActivity(), MyFavoritesFragment.class.getName(), null, true);
    }

    @OnClick(R.id.profile_my_points)
    void onMyPointsClick()
    {
        Utils.openFragment(requireActivity(), MyPointsFragment.class.getName(), null, true);
    }

    @OnClick(R.id.profile_my_scans)
    void onMyScansClick()
    {
        Utils.openFragment(requireActivity(), ExternalScansFragment.class.getName(), null, true);
    }

    @OnClick(R.id.profile_confirm_mail)
    void onConfirmMailClick()
    {
        Utils.openFragment(requireActivity(), "com.dranotro.android.club.ConfirmMailFragment", null, true);
    }

    @OnClick(R.id.profile_link_card)
    void onLinkCardClick()
    {
        // Logged-in users go straight to the card scanner; otherwise the login fragment opens with
        // NEXT_FRAGMENT naming the scanner as the screen to show next.
        if (Utils.getBackend(requireContext()).isLoggedIn())
            Utils.openFragment(requireActivity(), CardScannerFragment.class.getName(), null, true);
        else
        {
            Bundle args = new Bundle(1);
            args.putString("com.dranotro.android.NEXT_FRAGMENT", CardScannerFragment.class.getName());
            Utils.openFragment(requireActivity(), BuildConfig.LOGIN_FRAGMENT.getName(), args, true);
        }
    }

    @OnClick(R.id.profile_transactions)
    void onTransactionsClick()
    {
        Bundle args = new Bundle(1);
        // The HOME_AS_BACK flag is passed to the transactions fragment, which reads it.
        args.putBoolean("com.dranotro.android.HOME_AS_BACK", true);
        Utils.openFragment(requireActivity(), TransactionsFragment.class.getName(), args, true);
    }

    @OnClick(R.id.profile_invite_friends)
    void onInviteFriendsClick()
    {
        Utils.openFragment(requireActivity(), "com.dranotro.android.club.InviteFriendsFragment", null, true);
    }

    @OnClick(R.id.profile_change_profile)
    void onChangeProfileClick()
    {
        Utils.openFragment(requireActivity(), "com.dranotro.android.club.ChangeProfileFragment", null, true);
    }

    @OnClick(R.id.profile_preorders)
    void onPreordersClick()
    {
        Utils.openFragment(requireActivity(), PreordersFragment.class.getName(), null, true);
    }

    @OnClick(R.id.profile_pin)
    void onPinClick()
    {
        Utils.openFragment(requireActivity(), PinFragment.class.getName(), null, true);
    }

    @OnClick(R.id.profile_cashback)
    void onCashbackClick()
    {
        Utils.openFragment(requireActivity(), CashbackStatusFragment.class.getName(), null, true);
    }

    @OnClick(R.id.profile_quality_management)
    void onQualityManagementClick()
    {
        Bundle args = new Bundle(1);
        // The surveys fragment is opened with the QUALITY_MANAGEMENT flag set to true.
        args.putBoolean("com.dranotro.android.QUALITY_MANAGEMENT", true);

        Utils.openFragment(requireActivity(), SurveysFragment.class.getName(), args, true);
    }

    @OnClick(R.id.profile_help)
    void onHelpClick()
    {
        Utils.openFragment(requireActivity(), HelpFragment.class.getName(), null, true);
    }

    @OnClick(R.id.profile_legal)
    void onLegalClick()
    {
        Utils.openFragment(requireActivity(), LegalFragment.class.getName(), null, true);
    }

    @OnClick(R.id.profile_developer)
    void onDeveloperClick()
    {
        Utils.openFragment(requireActivity(), DeveloperFragment.class.getName(), null, true);
    }

    /**
     * Runs for each MeUpdateEvent posted on the bus; the view changes are posted to the UI thread
     * because the event may arrive on another thread.
     */
    @Subscribe
    public void updateMe(final MeUpdateEvent event)
    {
        final Me me = event.Me;
        requireActivity().runOnUiThread(() -> {
            // Confirm mail shows only with the Setup flag on, a known user and DoubleOptInState 1;
            // a null user hides it.
            mConfirmMail.setVisibility(Setup.IS_NORDSEE && me != null && me.DoubleOptInState == 1 ? View.VISIBLE : View.GONE);
            // Link card shows when a card pattern is configured and there is no user or no card,
            // so signed-out users see it too.
            mLinkCard.setVisibility(BuildConfig.CARD_PATTERN != null && (me == null || me.Card == null) ? View.VISIBLE : View.GONE);
            mQualityManagement.setVisibility(me != null && me.ShowSurveys2 ? View.VISIBLE : View.GONE);

            // The three entries above live inside sections, so section visibility is recomputed
            // after they change.
            updateSectionsVisibility();
        });
    }

    /**
     * Recounts the favorites and points badges on any database update; a count of zero hides the
     * badge instead of showing 0.
     */
    @Subscribe
    public void updateDatabase(DatabaseUpdateEvent databaseUpdateEvent)
    {
        requireActivity().runOnUiThread(() -> {
            if (mMyFavorites.getVisibility() == View.VISIBLE)
            {
                // Counts favorite stores that are either not locked (unlock_mode 0) or already
                // unlocked.
                int favoritesCount = DatabaseHelper.getCount(requireContext(), "stores WHERE (unlock_mode = 0 OR is_unlocked > 0) AND is_favorite > 0");
                if (favoritesCount > 0)
                {
                    mMyFavoritesBadge.setVisibility(View.VISIBLE);
                    mMyFavoritesBadge.setText(String.valueOf(favoritesCount));
                }
                else
                    mMyFavoritesBadge.setVisibility(View.GONE);
            }

            if (mMyPoints.getVisibility() == View.VISIBLE)
            {
                // Counts rows not hidden (o_hidden null or 0) that have collected points above
                // zero.
                int myPointsCount = DatabaseHelper.getCount(requireContext(), "volatiles WHERE (o_hidden IS NULL OR o_hidden = 0) AND b_collected_points > 0");
                if (myPointsCount > 0)
                {
                    mMyPointsBadge.setVisibility(View.VISIBLE);
                    mMyPointsBadge.setText(String.valueOf(myPointsCount));
                }
                else
                    mMyPointsBadge.setVisibility(View.GONE);
            }
        });
    }

    @Subscribe
    public void updateDranotroScans(DranotroScansUpdateEvent dranotroScansUpdateEvent)
    {
        // The visibility check runs on the calling thread before switching, so a hidden visits
        // entry skips the query entirely.
        if (mMyVisits.getVisibility() != View.VISIBLE)
            return;

        requireActivity().runOnUiThread(() -> {
            // Counts every row of the table, with no filter.
            int myVisitsCount = DatabaseHelper.getCount(requireContext(), "qnipsscans");
            if (myVisitsCount > 0)
            {
                mMyVisitsBadge.setVisibility(View.VISIBLE);
                mMyVisitsBadge.setText(String.valueOf(myVisitsCount));
            }
            else
                mMyVisitsBadge.setVisibility(View.GONE);
        });
    }

    @Subscribe
    public void updateExternalScans(ExternalScansUpdateEvent externalScansUpdateEvent)
    {
        // Same pattern as updateDranotroScans, applied to the scans entry and its badge.
        if (mMyScans.getVisibility() != View.VISIBLE)
            return;

        requireActivity().runOnUiThread(() -> {
            int myScansCount = DatabaseHelper.getCount(requireContext(), "externalscans");
            if (myScansCount > 0)
            {
                mMyScansBadge.setVisibility(View.VISIBLE);
                mMyScansBadge.setText(String.valueOf(myScansCount));
            }
            else
                mMyScansBadge.setVisibility(View.GONE);
        });
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE children are both excluded, and an empty group
     * returns 0.
     */
    private int getVisibleChilds(ViewGroup group)
    {
        int childCount = group.getChildCount();
        int visibleCount = 0;
        for (int i = 0; i < childCount; ++i)
        {
            View child = group.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE)
                ++visibleCount;
        }

        return visibleCount;
    }

    /**
     * Uses the fragment only for its context and activity; does nothing unless the Setup flag is
     * on and a cached user exists.
     */
    public static void checkForHint(Fragment fragment)
    {
        if (!Setup.IS_NORDSEE)
            return;

        Context context = fragment.requireContext();
        Me me = Utils.getBackend(context).getCachedMe();
        if (me == null)
            return;

        SharedPreferences prefs = Utils.getPreferences(context);
        // The club hint is checked first; when it fires, the method returns, so the mail check
        // below is skipped on that call.
        if (me.ClubState == 1)
        {
            boolean doOpenHint = false;
            int counter = prefs.getInt(KEY_HINT_PROFILE_CLUB, 0);
            // Worked example: stored 4 becomes 5, 5 % 5 is 0, so the hint opens and 0 is stored;
            // stored 0 becomes 1, no hint, and 1 is stored.
            doOpenHint = (++counter % VIEW_COUNT_INTERVAL) == 0;

            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(KEY_HINT_PROFILE_CLUB, counter % VIEW_COUNT_INTERVAL);
            editor.apply();

            if (doOpenHint)
            {
                Intent intent = new Intent(context, HintActivity.class);
                intent.putExtra("com.dranotro.android.HINT_ID", "profile_club");

                // This is started from the activity, so the result for its request code goes to the
                // activity's onActivityResult, not this fragment's. The return means the mail hint
                // never opens on the same call, and its counter does not advance that time.
                fragment.requireActivity().startActivityForResult(intent, Utils.REQUEST_CODE_HINT_PROFILE_CLUB);
                return;
            }
        }

        // The mail hint applies only while opt-in state is 1 and no retry has been counted (null
        // or 0).
        if (me.DoubleOptInState == 1 && (me.DoubleOptInEmailRetryCount == null || me.DoubleOptInEmailRetryCount == 0))
        {
            boolean doOpenHint = false;
            int counter = prefs.getInt(KEY_HINT_MAIL, 0);
            // Same every-fifth-call scheme as the club hint, kept under its own preference key.
            doOpenHint = (++counter % VIEW_COUNT_INTERVAL) == 0;

            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(KEY_HINT_MAIL, counter % VIEW_COUNT_INTERVAL);
            editor.apply();

            if (doOpenHint)
            {
                Intent intent = new Intent(context, HintActivity.class);
                intent.putExtra("com.dranotro.android.HINT_ID", "mail");
                // Started from the fragment with no request code, so no result comes back for this
                // hint.
                fragment.startActivity(intent);
            }
        }
    }
}
