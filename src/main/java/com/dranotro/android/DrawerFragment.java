/*
 * Base for fragments hosted by SplashActivity and its shared DrawerLayout. In onViewCreated it
 * binds the views, registers itself as drawer listener, and installs its toolbar as the support
 * action bar. When mShowDrawerToggle is true it also creates an ActionBarDrawerToggle and forwards
 * every drawer callback to it. onDestroyView removes the listener and unbinds. A toolbar home tap
 * goes to the toggle, then to the onBackPressed hook, then pops the fragment through
 * SplashActivity.
 */
package com.dranotro.android;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class DrawerFragment extends Fragment implements DrawerLayout.DrawerListener {

    @BindView(R.id.toolbar) protected Toolbar mToolbar;
    /**
     * Read only in onViewCreated, so a subclass must set it earlier, for example in onCreate.
     */
    protected boolean mShowDrawerToggle;
    /**
     * Stays null when the toggle is disabled; each forwarding method checks for that.
     */
    protected ActionBarDrawerToggle mDrawerToggle;
    private Unbinder mUnbinder;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        // Without this, the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle state) {
        super.onViewCreated(view, state);

        // Binding happens here, so subclass @BindView fields are usable only after calling
        // super.onViewCreated.
        mUnbinder = ButterKnife.bind(this, view);

        ActionBar actionbar;
        ActionBarDrawerToggle drawerToggle;
        // Assumes the host is a SplashActivity; the cast throws ClassCastException for any other
        // activity.
        SplashActivity splashActivity = getSplashActivity();
        DrawerLayout drawerLayout = splashActivity.getDrawerLayout();

        // Paired with the removal in onDestroyView, so each view lifetime registers exactly once.
        drawerLayout.addDrawerListener(this);

        // The toolbar must be installed before getSupportActionBar, so the returned action bar
        // wraps this fragment's toolbar.
        splashActivity.setSupportActionBar(mToolbar);
        actionbar = splashActivity.getSupportActionBar();
        if (actionbar != null) {
            actionbar.setDisplayShowHomeEnabled(true);
            actionbar.setDisplayHomeAsUpEnabled(true);
        }

        if (mShowDrawerToggle) {
            drawerToggle = new ActionBarDrawerToggle(
                    splashActivity,
                    drawerLayout,
                    R.string.drawer_open,
                    R.string.drawer_close);
            mDrawerToggle = drawerToggle;
            // Sets the indicator to match the drawer's current open or closed state at creation
            // time.
            drawerToggle.syncState();
        }
    }

    @Override
    public void onDestroyView() {
        SplashActivity splashActivity = getSplashActivity();
        DrawerLayout drawerLayout = splashActivity.getDrawerLayout();

        drawerLayout.removeDrawerListener(this);

        // Unbinds before super so the bound fields are nulled while the view is being torn down.
        mUnbinder.unbind();

        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

        if (mDrawerToggle != null) {
            // The toggle needs configuration changes to refresh its indicator.
            mDrawerToggle.onConfigurationChanged(config);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Example: with no toggle, a home tap calls onBackPressed; if that returns false,
        // finish(true) pops the current fragment.
        if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            if (!onBackPressed()) {
                finish(true);
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public SplashActivity getSplashActivity() {
        // Returns null once the fragment is detached; finish and resetBackstack check for that.
        return ((SplashActivity) getActivity());
    }

    @Override
    public void onDrawerSlide(@NonNull View drawer, float slide) {
        if (mDrawerToggle != null) {
            mDrawerToggle.onDrawerSlide(drawer, slide);
        }
    }

    @Override
    public void onDrawerOpened(@NonNull View drawer) {
        if (mDrawerToggle != null) {
            mDrawerToggle.onDrawerOpened(drawer);
        }
    }

    @Override
    public void onDrawerClosed(@NonNull View drawer) {
        if (mDrawerToggle != null) {
            mDrawerToggle.onDrawerClosed(drawer);
        }
    }

    @Override
    public void onDrawerStateChanged(int state) {
        if (mDrawerToggle != null) {
            mDrawerToggle.onDrawerStateChanged(state);
        }
    }

    protected void finish() {
        // Pops the current fragment, with fromToolbar false.
        finish(false);
    }

    protected void finish(boolean fromToolbar) {
        SplashActivity splashActivity = getSplashActivity();

        if (splashActivity != null) {
            splashActivity.popCurrentFragment(fromToolbar);
        }
    }

    protected void resetBackstack() {
        SplashActivity splashActivity = getSplashActivity();

        if (splashActivity != null) {
            splashActivity.resetBackstack();
        }
    }

    protected void setTitle(@StringRes int resId) {
        setTitle(getString(resId));
    }

    protected void setTitle(String title) {
        SplashActivity splashActivity = getSplashActivity();
        ActionBar actionBar = splashActivity.getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    protected void setSubtitle(@StringRes int resId) {
        setSubtitle(getString(resId));
    }

    protected void setSubtitle(String subtitle) {
        SplashActivity splashActivity = getSplashActivity();
        ActionBar actionBar = splashActivity.getSupportActionBar();

        if (actionBar != null) {
            actionBar.setSubtitle(subtitle);
        }
    }

    /**
     * Hook for subclasses: returning true consumes a home or back action; the default false lets
     * the fragment be popped.
     */
    protected boolean onBackPressed() {
        return false;
    }

    public int getDrawerItemId() {
        // -1 by default; subclasses return the drawer item they match.
        return -1;
    }

}
