/*
 * Connects ProfileFragment's view fields and click handlers to the inflated layout and undoes that
 * connection on unbind. The constructor first lets the DrawerFragment binding do its part, then
 * looks up each required view in source, stores it on the fragment and, for clickable entries,
 * installs a listener that forwards to the matching handler. Every view given a listener is also
 * kept in a private field so that unbind can detach the listener later. unbind clears the
 * fragment's fields and these references and may run only once per binding.
 */
package com.dranotro.android.account;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;

public class ProfileFragment_ViewBinding extends DrawerFragment_ViewBinding
{
    /**
     * Non-null from construction until unbind; unbind uses null to detect a second call.
     */
    private ProfileFragment target;
    /**
     * Each of these fields holds one view that was given a click listener, kept only so unbind can
     * remove that listener; the names are used as they stand.
     */
    private View view2131296798;
    private View view2131296792;
    private View view2131296794;
    private View view2131296796;
    private View view2131296783;
    private View view2131296790;
    private View view2131296803;
    private View view2131296788;
    private View view2131296782;
    private View view2131296801;
    private View view2131296800;
    private View view2131296781;
    private View view2131296802;
    private View view2131296787;
    private View view2131296789;
    private View view2131296784;

    /**
     * Must run on the UI thread with source being the inflated profile layout; a missing required
     * view makes the lookup throw instead of leaving a field null.
     */
    @UiThread
    public ProfileFragment_ViewBinding(ProfileFragment target, View source)
    {
        // The superclass binds its own views first, so the drawer fields are set before any
        // profile field.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType looks up the view and casts it to ViewGroup, failing with the
        // given description if the view is absent or of the wrong type.
        target.mFavoritesSection = Utils.findRequiredViewAsType(source, R.id.profile_favorites_section, "field 'mFavoritesSection'", ViewGroup.class);
        // The same view serves as both a field and a click source; the description string names
        // both, for the error message.
        view = Utils.findRequiredView(source, R.id.profile_my_visits, "field 'mMyVisits' and method 'onMyVisitsClick'");
        target.mMyVisits = view;
        view2131296798 = view;
        // DebouncingOnClickListener drops a click that follows another too quickly, so rapid taps
        // open the fragment once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View p0)
            {
                target.onMyVisitsClick();
            }
        });
        // Badge views get no listener; only the row view above forwards clicks.
        target.mMyVisitsBadge = Utils.findRequiredViewAsType(source, R.id.profile_my_visits_badge, "field 'mMyVisitsBadge'", TextView.class);
        view = Utils.findRequiredView(source, R.id.profile_my_favorites, "field 'mMyFavorites' and method 'onMyFavoritesClick'");
        target.mMyFavorites = view;
        view2131296792 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View p0)
            {
                target.onMyFavoritesClick();
            }
        });
        target.mMyFavoritesBadge = Utils.findRequiredViewAsType(source, R.id.profile_my_favorites_badge, "field 'mMyFavoritesBadge'", TextView.class);
        view = Utils.findRequiredView(source, R.id.profile_my_points, "field 'mMyPoints' and method 'onMyPointsClick'");
        target.mMyPoints = view;
        view2131296794 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View p0)
            {
                target.onMyPointsClick();
            }
        });
        target.mMyPointsBadge = Utils.findRequiredViewAsType(source, R.id.profile_my_points_badge, "field 'mMyPointsBadge'", TextView.class);
        view = Utils.findRequiredView(source, R.id.profile_my_scans, "field 'mMyScans' and method 'onMyScansClick'");
        target.mMyScans = view;
        view2131296796 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View p0)
            {
                target.onMyScansClick();
            }
        });
        target.mMyScansBadge = Utils.findRequiredViewAsType(source, R.id.profile_my_scans_badge, "field 'mMyScansBadge'", TextView.class);
        // The account section group is bound but not clickable; ProfileFragment only toggles its
        // visibility.
        target.mMyAccountSection = Utils.findRequiredViewAsType(source, R.id.profile_my_account_section, "field 'mMyAccountSection'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.profile_confirm_mail, "field 'mConfirmMail' and method 'onConfirmMailClick'");
        target.mConfirmMail = view;
        view2131296783 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View p0)
            {
                target.onConfirmMailClick();
            }
        });
        // The link card listener calls onLinkCardClick, which decides at click time between the
        // scanner and the login screen.
        view = Utils.findRequiredView(source, R.id.profile_link_card, "field 'mLinkCard' and method 'onLinkCardClick'");
        target.mLinkCard = view;
        view2131296790 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View p0)
            {
                target.onLinkCardClick();
            }
        });
        // Transactions is still bound and clickable even though ProfileFragment hides it in
        // onViewCreated.
        view = Utils.findRequiredView(source, R.id.profile_transactions, "field 'mTransactions' and method 'onTransactionsClick'");
        target.mTransactions = view;
        view2131296803 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View p0)
            {
                target.onTransactionsClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.profile_invite_friends, "field 'mInviteFriends' and method 'onInviteFriendsClick'");
        target.mInviteFriends = view;
        view2131296788 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View p0)
            {
                target.onInviteFriendsClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.profile_change_profile, "field 'mChangeProfile' and method 'onChangeProfileClick'");
        target.mChangeProfile = view;
        view2131296782 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View p0)
            {
                target.onChangeProfileClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.profile_preorders, "field 'mPreorders' and method 'onPreordersClick'");
        target.mPreorders = view;
        view2131296801 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View p0)
            {
                target.onPreordersClick();
            }
        });
        // Found as a plain view first so the listener can be attached regardless of type.
        view = Utils.findRequiredView(source, R.id.profile_pin, "field 'mPin' and method 'onPinClick'");
        // castView checks that the same view is a TextView before storing it in mPin, failing with
        // the description otherwise.
        target.mPin = Utils.castView(view, R.id.profile_pin, "field 'mPin'", TextView.class);
        view2131296800 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View p0)
            {
                target.onPinClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.profile_cashback, "field 'mCashback' and method 'onCashbackClick'");
        target.mCashback = view;
        view2131296781 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View p0)
            {
                target.onCashbackClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.profile_quality_management, "field 'mQualityManagement' and method 'onQualityManagementClick'");
        target.mQualityManagement = view;
        view2131296802 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View p0)
            {
                target.onQualityManagementClick();
            }
        });
        // The developer section is only bound as a field; clicks come from the developer row bound
        // in 619.
        target.mDeveloperSection = Utils.findRequiredView(source, R.id.profile_developer_section, "field 'mDeveloperSection'");
        // Help, legal and developer are bound to methods only, with no field on the fragment, so
        // only these local references can detach them later.
        view = Utils.findRequiredView(source, R.id.profile_help, "method 'onHelpClick'");
        view2131296787 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View p0)
            {
                target.onHelpClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.profile_legal, "method 'onLegalClick'");
        view2131296789 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View p0)
            {
                target.onLegalClick();
            }
        });
        // Last listener installed; any view in the layout without a binding here gets no click
        // handling from this class.
        view = Utils.findRequiredView(source, R.id.profile_developer, "method 'onDeveloperClick'");
        view2131296784 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View p0)
            {
                target.onDeveloperClick();
            }
        });
    }

    /**
     * Nulls the fragment's fields before detaching listeners, then lets the superclass unbind its
     * own views.
     */
    @Override
    public void unbind()
    {
        ProfileFragment target = this.target;
        // A second unbind on the same binding throws instead of silently repeating the teardown.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Cleared first so that any later call fails at the check above even if a step below
        // throws.
        this.target = null;
        // After this the fragment's view fields are null, so ProfileFragment code must not touch
        // them once unbound.
        target.mFavoritesSection = null;
        target.mMyVisits = null;
        target.mMyVisitsBadge = null;
        target.mMyFavorites = null;
        target.mMyFavoritesBadge = null;
        target.mMyPoints = null;
        target.mMyPointsBadge = null;
        target.mMyScans = null;
        target.mMyScansBadge = null;
        target.mMyAccountSection = null;
        target.mConfirmMail = null;
        target.mLinkCard = null;
        target.mTransactions = null;
        target.mInviteFriends = null;
        target.mChangeProfile = null;
        target.mPreorders = null;
        target.mPin = null;
        target.mCashback = null;
        target.mQualityManagement = null;
        target.mDeveloperSection = null;

        // Each listener is removed and its reference dropped in pairs, so the views no longer hold
        // listeners that refer to the fragment.
        view2131296798.setOnClickListener(null);
        view2131296798 = null;
        view2131296792.setOnClickListener(null);
        view2131296792 = null;
        view2131296794.setOnClickListener(null);
        view2131296794 = null;
        view2131296796.setOnClickListener(null);
        view2131296796 = null;
        view2131296783.setOnClickListener(null);
        view2131296783 = null;
        view2131296790.setOnClickListener(null);
        view2131296790 = null;
        view2131296803.setOnClickListener(null);
        view2131296803 = null;
        view2131296788.setOnClickListener(null);
        view2131296788 = null;
        view2131296782.setOnClickListener(null);
        view2131296782 = null;
        view2131296801.setOnClickListener(null);
        view2131296801 = null;
        view2131296800.setOnClickListener(null);
        view2131296800 = null;
        view2131296781.setOnClickListener(null);
        view2131296781 = null;
        view2131296802.setOnClickListener(null);
        view2131296802 = null;
        view2131296787.setOnClickListener(null);
        view2131296787 = null;
        view2131296789.setOnClickListener(null);
        view2131296789 = null;
        view2131296784.setOnClickListener(null);
        view2131296784 = null;

        // The superclass runs last, after the profile bindings are cleared.
        super.unbind();
    }
}
