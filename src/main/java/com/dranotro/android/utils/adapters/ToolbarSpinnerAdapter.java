/*
 * Spinner adapter for a toolbar. Closed items use toolbar_spinner_item through the parent
 * ArrayAdapter. Drop-down rows are inflated through ThemedSpinnerAdapter.Helper, so they follow
 * whatever theme the spinner sets.
 */
package com.dranotro.android.utils.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.ThemedSpinnerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranotro.android.R;

public class ToolbarSpinnerAdapter extends ArrayAdapter<String> implements ThemedSpinnerAdapter {
    private final Helper mDropDownHelper;

    public ToolbarSpinnerAdapter(@NonNull Context context,
                                 String[] strings) {
        super(context,
              R.layout.toolbar_spinner_item,
              strings);
        // The helper keeps the drop-down theme and supplies an inflater that uses it.
        mDropDownHelper = new Helper(context);
    }

    @Override
    public View getDropDownView(int position,
                                View inView,
                                ViewGroup parent) {
        View view = inView;
        // Recycled drop-down rows are reused. New ones come from the helper's themed inflater, and
        // the root of simple_spinner_dropdown_item is a TextView, so the cast below holds.
        if (view == null) {
            view = mDropDownHelper.getDropDownViewInflater().inflate(android.R.layout.simple_spinner_dropdown_item,
                                                                     parent,
                                                                     false);
        }
        ((TextView) view).setText(getItem(position));
        return view;
    }

    @Override
    public void setDropDownViewTheme(Resources.Theme theme) {
        // The spinner calls this to pass in its popup theme. It is forwarded to the helper so that
        // later drop-down inflations use it.
        mDropDownHelper.setDropDownViewTheme(theme);
    }

    @Nullable
    @Override
    public Resources.Theme getDropDownViewTheme() {
        return mDropDownHelper.getDropDownViewTheme();
    }
}
