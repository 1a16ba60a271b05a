/*
 * A TextView that works as a spinner. Tapping it opens an AlertDialog over the items:
 * single-choice when mMax is 1, where a tap applies at once, otherwise multi-choice limited to
 * mMax and applied with OK. The selection is a SparseBooleanArray keyed by item index. Each update
 * rewrites the text as the selected items joined by ", " and may notify the listener. setItems
 * must run before taps do anything.
 */
package com.dranotro.android.utils.widgets;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dranotro.android.R;
import com.dranotro.android.utils.Utils;

import java.util.LinkedList;
import java.util.List;

public class CustomSpinner extends AppCompatTextView {

    public interface OnSelectionChangedListener {
        void onSelectionChanged(SparseBooleanArray selection);
    }

    private String[] mItems;
    private String mPrompt;
    /**
     * A value of 1 selects single-choice mode. Any other value is the highest number of items that
     * can be checked in multi-choice mode.
     */
    int mMax = -1;
    private boolean mPreselectSingleItem;
    private SparseBooleanArray mSelection = new SparseBooleanArray();
    private OnSelectionChangedListener mListener;

    public CustomSpinner(Context c, AttributeSet a) {
        super(c, a);
        ButterKnife.bind(this);
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener l) {
        mListener = l;
    }

    @OnClick
    void onClick() {
        // Taps before setItems are ignored.
        if (mItems == null || mSelection == null) {
            return;
        }
        // With a single preselected item there is nothing to choose, so a toast replaces the
        // dialog.
        if (mPreselectSingleItem && hasSingleItem()) {
            Toast.makeText(getContext(), R.string.answers_single, Toast.LENGTH_SHORT).show();
            return;
        }

        AlertDialog.Builder b = new AlertDialog.Builder(getContext());
        b.setTitle(mPrompt);

        if (mMax == 1) {
            // The lowest selected index is preselected, or -1 when none is selected.
            int selectedIndex = -1;
            for (int i = 0, size = mItems.length; i < size; i++) {
                if (mSelection.get(i)) {
                    selectedIndex = i;
                    break;
                }
            }
            // A tap closes the dialog and applies that index. This is why the OK button below gets
            // no listener in this mode.
            b.setSingleChoiceItems(mItems, selectedIndex, (dialog, which) -> {
                dialog.dismiss();
                setSelectedIndex(which);
            });
        } else {
            boolean[] checked = new boolean[mItems.length];
            for (int i = 0, size = mItems.length; i < size; i++) {
                if (mSelection.get(i)) {
                    checked[i] = true;
                }
            }
            // After each toggle the checked positions are counted. Above mMax, the item just
            // toggled is unchecked and a toast shows. With mMax 2 and A and B checked, checking C
            // gives a count of 3, so C is unchecked.
            b.setMultiChoiceItems(mItems, checked, (dialog, which, isChecked) -> {
                AlertDialog alert = (AlertDialog) dialog;
                ListView list = alert.getListView();
                SparseBooleanArray array = list.getCheckedItemPositions();
                int count = 0;
                for (int i = 0, size = array.size(); i < size; i++) {
                    if (array.valueAt(i)) {
                        count++;
                    }
                }
                if (count > mMax) {
                    list.setItemChecked(which, false);
                    Toast.makeText(getContext(), getContext().getString(R.string.answers_max, mMax), Toast.LENGTH_SHORT).show();
                }
            });
        }
        // Reset clears everything through setSelectedIndices, which does nothing if nothing was
        // selected.
        b.setNeutralButton(R.string.reset_dialog, (dialog, which) -> resetSelectedIndicies());
        b.setPositiveButton(R.string.ok, mMax == 1 ? null : (dialog, which) ->
                setSelectedIndices(((AlertDialog) dialog).getListView().getCheckedItemPositions().clone()));
        b.show();
    }

    public void setItems(String prompt, int hint, Object[] items, int max, boolean preselectSingleItem) {
        setHint(hint);
        mPrompt = prompt;
        mItems = Utils.toStringArray(items);
        mMax = max;
        mPreselectSingleItem = preselectSingleItem;
        // The existing selection is not cleared, so old indices are shown against the new items.
        // The refresh with false does not notify the listener.
        if (mPreselectSingleItem && hasSingleItem()) {
            setSelectedIndex(0);
        } else {
            onSelectionUpdated(false);
        }
    }

    public boolean hasSingleItem() {
        // mItems is dereferenced here, so setItems must have run.
        return mItems.length == 1;
    }

    public List<String> getSelectedItems() {
        List<String> items = new LinkedList<>();
        if (mItems != null) {
            for (int i = 0, size = mItems.length; i < size; i++) {
                if (mSelection.get(i)) {
                    items.add(mItems[i]);
                }
            }
        }
        return items;
    }

    /**
     * Matching items are added to the current selection by string equality. Nothing is removed,
     * and the listener is always notified.
     */
    public void setSelectedItems(List<String> selection) {
        if (mItems != null) {
            for (int i = 0, size = mItems.length; i < size; i++) {
                if (selection.contains(mItems[i])) {
                    mSelection.put(i, true);
                }
            }
        }
        onSelectionUpdated(true);
    }

    /**
     * SparseBooleanArray keys are in ascending order, so this returns the lowest index whose value
     * is true. Entries stored as false are skipped, and -1 means none.
     */
    public int getSelectedIndex() {
        for (int i = 0, size = mSelection.size(); i < size; i++) {
            if (mSelection.valueAt(i)) {
                return mSelection.keyAt(i);
            }
        }
        return -1;
    }

    /**
     * Replaces the whole selection with one index. The index is not range-checked.
     */
    public void setSelectedIndex(int selectedIndex) {
        mSelection.clear();
        mSelection.put(selectedIndex, true);
        onSelectionUpdated(true);
    }

    /**
     * The live array is returned, so changes made through it bypass the text update and the
     * listener.
     */
    public SparseBooleanArray getSelectedIndices() {
        return mSelection;
    }

    public void setSelectedIndices(SparseBooleanArray selection) {
        // Only indices 0 to items length minus 1 are compared. An equal selection is neither
        // stored nor reported.
        if (equals(mItems.length, mSelection, selection)) {
            return;
        }
        mSelection = selection;
        onSelectionUpdated(true);
    }

    public void resetSelectedIndicies() {
        setSelectedIndices(new SparseBooleanArray());
    }

    private void onSelectionUpdated(boolean changed) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0, size = mItems == null ? 0 : mItems.length; i < size; i++) {
            if (mSelection.get(i)) {
                if (builder.length() > 0) {
                    builder.append(", ");
                }
                builder.append(mItems[i]);
            }
        }
        setText(builder.toString());

        // changed is false only when setItems refreshes the text, so loading items never fires the
        // listener.
        if (changed && mListener != null) {
            mListener.onSelectionChanged(mSelection);
        }
    }

    /**
     * get returns false for missing keys, so an absent entry and a false entry count as equal.
     */
    private static boolean equals(int count, SparseBooleanArray a, SparseBooleanArray b) {
        for (int i = 0; i < count; i++) {
            if (a.get(i) != b.get(i)) {
                return false;
            }
        }
        return true;
    }
}
