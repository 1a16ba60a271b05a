package com.dranotro.android.utils;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.dranotro.android.R;

/**
 * Base of the full-screen activities outside the drawer. The Up button acts like the back key, so
 * subclasses that override onBackPressed handle both the same way.
 */
public class BackActivity extends AppCompatActivity {

    /**
     * A layout holding R.id.toolbar gets it as the action bar. Content inflated later (the ViewStub
     * of LoadingActivity) is not seen here, so such subclasses set their toolbar themselves.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
