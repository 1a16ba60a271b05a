/*
 * Shows a dialog for editing the menu filter. It has a multi-choice list of allergens, with
 * sub-allergens nested under allergens 0 and 7, plus a second tab of additives when the menu lists
 * any. The current filter's lists seed the check marks. On OK the checked rows are turned back
 * into allergen, sub-allergen and additive lists, while on Reset all lists stay empty. If anything
 * differs from the starting lists, a new MenuFilter is built (which also saves it) and handed to
 * the listener. ExtAllergensAdapter owns the mapping between flat list positions and allergen or
 * sub-allergen numbers, in both directions.
 */
package com.dranotro.android.stores.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Pair;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dranotro.android.R;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.adapters.ArrayAdapter;
import com.dranotro.android.utils.adapters.PagerViewAdapter;
import com.dranotro.android.utils.backend.content.MenuProductTag;
import com.dranotro.android.utils.backend.content.MenuResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MenuFilterDialog extends AlertDialog implements DialogInterface.OnClickListener
{
    private final MenuResponse mMenu;
    // initial checked items
    private final List<Integer> mAllergens;
    private final List<Integer> mSubAllergens0;
    private final List<Integer> mSubAllergens7;
    private final List<Long> mAdditives;
    // current list views
    private final ListView mListAllergens;
    private final ListView mListAdditives;
    // custom view adapters
    private final ExtAllergensAdapter mExtAllergensAdapter;

    /**
     * Interface definition for a callback to be invoked
     * when the menu filter has been changed.
     */
    public interface OnFilterChangedListener
    {
        /**
         * Called when the menu filter has been changed.
         *
         * @param newFilter the new filter.
         */
        void onFilterChanged(MenuFilter newFilter);
    }
    /**
     * May be null; then changes are still computed but not reported.
     */
    private final OnFilterChangedListener mListener;

    @SuppressLint("InflateParams")
    public MenuFilterDialog(@NonNull Context context, MenuResponse menu, MenuFilter filter, OnFilterChangedListener listener)
    {
        super(context);

        mMenu = menu;
        mAllergens = filter.getAllergens();
        mSubAllergens0 = filter.getSubAllergens0();
        mSubAllergens7 = filter.getSubAllergens7();
        mAdditives = filter.getAdditives();
        mListener = listener;

        LayoutInflater inflater = LayoutInflater.from(context);
        // A null parent is passed because the list becomes either the dialog's own view or a pager
        // page, attached later.
        mListAllergens = (ListView) inflater.inflate(R.layout.list_multi_choice, null, false);
        mExtAllergensAdapter = new ExtAllergensAdapter(context, mListAllergens);
        mListAllergens.setAdapter(mExtAllergensAdapter);
        mListAllergens.setOnItemClickListener(mExtAllergensAdapter);
        View view = mListAllergens;

        // With additives, the allergen list and an additives list become two tabbed pages; without
        // them the allergen list alone is the dialog's content.
        if (menu.Additives != null && menu.Additives.length > 0)
        {
            mListAdditives = (ListView) inflater.inflate(R.layout.list_multi_choice, null, false);
            // Additive rows follow the order of menu.Additives, so row i stands for
            // menu.Additives[i]; setInitialSelection and onClick both rely on this.
            mListAdditives.setAdapter(new ArrayAdapter<>(context, R.layout.store_menu_filter_adapter, menu.Additives));

            List<String> titles = Arrays.asList(getContext().getString(R.string.allergens),
                    getContext().getString(R.string.additives));
            List<View> pages = Arrays.asList(view, mListAdditives);
            view = inflater.inflate(R.layout.filter, null, false);
            ViewPager viewPager = (ViewPager) view.findViewById(R.id.pager);
            viewPager.setPageMargin(1);
            viewPager.setPageMarginDrawable(R.color.bg_border);
            viewPager.setAdapter(new PagerViewAdapter(titles, pages));
            TabLayout tabLayout = (TabLayout) view.findViewById(R.id.indicator);
            tabLayout.setupWithViewPager(viewPager);
        }
        else
        {
            mListAdditives = null;
        }

        // Rows are checked here and again each time the dialog is shown, through the show listener
        // below.
        setInitialSelection();
        setTitle(R.string.menu_filter_title);
        setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.ok), this);
        setButton(AlertDialog.BUTTON_NEUTRAL, context.getString(R.string.reset_dialog), this);
        // Cancel has no listener, so it closes the dialog without reaching onClick and leaves the
        // filter as it was.
        setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.cancel), (OnClickListener) null);
        setView(view);
        setOnShowListener(dialog ->
        {
            setInitialSelection();
        });
    }

    /**
     * Marks the rows that match the starting filter; it only ever sets check marks and never
     * clears any.
     */
    void setInitialSelection()
    {
        if (mExtAllergensAdapter != null)
        {
            mExtAllergensAdapter.setChecked(mAllergens, mSubAllergens0, mSubAllergens7);
        }
        else if (mAllergens != null)
        {
            int listLength = mAllergens.size();
            for (int i = 0; i < listLength; i++)
            {
                mListAllergens.setItemChecked(mAllergens.get(i), true);
            }
        }
        if (mListAdditives != null && mAdditives != null)
        {
            // Walks the menu additives in row order and checks row i when its id is in the filter;
            // filter ids absent from this menu have no row and are ignored.
            int listLength = mMenu.Additives.length;
            for (int i = 0; i < listLength; i++)
            {
                MenuProductTag additive = mMenu.Additives[i];
                if (mAdditives.contains(additive.Id))
                {
                    mListAdditives.setItemChecked(i, true);
                }
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Reached for OK and Reset only. Work starts from empty lists, so Reset leaves all four
        // empty and, if the filter held anything, yields a filter that excludes nothing.
        List<Integer> allergens = new ArrayList<>();
        List<Integer> subAllergens0 = new ArrayList<>();
        List<Integer> subAllergens7 = new ArrayList<>();
        List<Long> additives = new ArrayList<>();

        if (which == AlertDialog.BUTTON_POSITIVE)
        {
            if (mExtAllergensAdapter != null)
            {
                // Checked positions are read in ascending order, which makes every list come out
                // ascending (for example allergens 0, 3, 9), so equals against the sorted stored
                // lists compares like with like.
                mExtAllergensAdapter.getChecked(allergens, subAllergens0, subAllergens7);
            }
            else
            {
                SparseBooleanArray check = mListAllergens.getCheckedItemPositions();
                for (int i = 0; i < check.size(); i++)
                {
                    if (check.valueAt(i))
                    {
                        allergens.add(check.keyAt(i));
                    }
                }

                subAllergens0.addAll(mSubAllergens0);
                subAllergens7.addAll(mSubAllergens7);
            }

            if (mListAdditives != null)
            {
                SparseBooleanArray check = mListAdditives.getCheckedItemPositions();
                for (int i = 0; i < check.size(); i++)
                {
                    if (check.valueAt(i))
                    {
                        additives.add(mMenu.Additives[check.keyAt(i)].Id);
                    }
                }
                // Rows follow menu order, not id order, so additives are sorted to match the
                // stored sorted list before comparing.
                Collections.sort(additives);
            }
            else
            {
                // Without an additives tab, the existing additive exclusions are kept unchanged.
                additives.addAll(mAdditives);
            }
        }

        // compare before and after (sub-)allergens and additives having being set

        if (!allergens.equals(mAllergens) || !subAllergens0.equals(mSubAllergens0)
            || !subAllergens7.equals(mSubAllergens7) || !additives.equals(mAdditives))
        {
            // Only a real change produces a new MenuFilter; its constructor saves the lists, so
            // nothing is written when the selection is unchanged.
            L.d("Filtered (sub-)allergens and/or additives were changed…");
            if (mListener != null)
            {
                mListener.onFilterChanged(new MenuFilter(getContext(), allergens, subAllergens0, subAllergens7, additives));
            }
        }
    }

    private static class AllergensAdapter extends ArrayAdapter<String>
    {
        private final Resources mResources;

        AllergensAdapter(Context context)
        {
            super(context, R.layout.store_menu_filter_adapter, context.getResources()
                .getStringArray(R.array.allergens));
            mResources = context.getResources();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            int iconId = MenuUtils.getAllergensIcon(mResources, position);
            View view = super.getView(position, convertView, parent);
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
            return view;
        }
    }

    /**
     * Presents allergens and sub-allergens as one flat list. With s0 sub-allergens of 0 and s7 of
     * 7, positions run: 0 for allergen 0, 1..s0 for its sub-allergens, then allergens 1 to 7, then
     * the s7 sub-allergens of 7, then allergens 8 and up. For example, with s0=3 and s7=2: 0 is
     * allergen 0, 1-3 are sub-allergens 0-2, 4-10 are allergens 1-7, 11-12 are sub-allergens 0-1
     * of 7, and 13 is allergen 8.
     */
    private static class ExtAllergensAdapter extends BaseAdapter implements AdapterView.OnItemClickListener
    {
        private final Resources mResources;
        private final LayoutInflater mInflater;
        private final ListView mListView;
        /**
         * The array lengths define the position layout; the allergens array must hold at least
         * eight entries, since getItem reads indexes 0 to 7 directly.
         */
        private final String[] mAllergens;
        private final String[] mSubAllergens0;
        private final String[] mSubAllergens7;
        private static final int TYPE_ALLERGEN = 0;
        private static final int TYPE_SUBALLERGEN = 1;

        ExtAllergensAdapter(Context context, ListView listView)
        {
            mResources = context.getResources();
            mInflater = LayoutInflater.from(context);
            mListView = listView;
            mAllergens = mResources.getStringArray(R.array.allergens);
            mSubAllergens0 = mResources.getStringArray(R.array.sub_allergens_0);
            mSubAllergens7 = mResources.getStringArray(R.array.sub_allergens_7);
        }

        @Override
        public int getViewTypeCount()
        {
            // Two layouts are used, so recycled rows must be kept apart by type; getView inflates
            // only when convertView is null, so without this a sub-allergen row could reuse an
            // allergen layout.
            return 2;
        }

        @Override
        public int getCount()
        {
            return mAllergens.length + mSubAllergens0.length + mSubAllergens7.length;
        }

        @Override
        public String getItem(int position)
        {
            // Walks the same ranges as getType, subtracting each range's size in turn; with s0=3,
            // position 5 becomes 4, then 1, giving allergens[2].
            if (position < 1)
            {
                // allergen 0
                return mAllergens[position];
            }
            position -= 1;
            if (position < mSubAllergens0.length)
            {
                // sub-allergens of allergen 0
                return mSubAllergens0[position];
            }
            position -= mSubAllergens0.length;
            if (position < 7)
            {
                // allergens 1 to 7
                return mAllergens[1 + position];
            }
            position -= 7;
            if (position < mSubAllergens7.length)
            {
                // sub-allergens of allergen 7
                return mSubAllergens7[position];
            }
            position -= mSubAllergens7.length;
            return mAllergens[8 + position]; // remaining allergens from 8 on
        }

        @Override
        public long getItemId(int position)
        {
            // use position as identifier
            return position;
        }

        @Override
        public int getItemViewType(int position)
        {
            // Sub-allergen rows are those for which getType gives a sub-index.
            return getType(position).second == null ? TYPE_ALLERGEN : TYPE_SUBALLERGEN;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // The label comes from getItem and the icon from the allergen or sub-allergen pair,
            // both derived from the same position.
            Pair<Integer,Integer> type = getType(position);

            if (convertView == null)
            {
                if (type.second == null)
                {
                    convertView = mInflater.inflate(R.layout.store_menu_filter_adapter, parent, false);
                }
                else
                {
                    convertView = mInflater.inflate(R.layout.store_menu_filter_sub_adapter, parent, false);
                }
            }

            TextView tv = (TextView)convertView;
            tv.setText(getItem(position));

            int iconId;
            if (type.second == null)
            {
                iconId = MenuUtils.getAllergensIcon(mResources, type.first);
            }
            else
            {
                iconId = MenuUtils.getSubAllergensIcon(mResources, type.first, type.second);
            }
            tv.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);

            return convertView;
        }

        /** Maps a list position to (allergen, sub-allergen or null). */
        private Pair<Integer,Integer> getType(int position)
        {
            // With s0=3 and s7=2, position 12 drops 1 and 3 to reach 8, then 7 to reach 1, which
            // is under 2, so it maps to (7, 1). Position 13 instead reaches 2 there, drops 2 and
            // maps to (8, null).
            if (position < 1)
            {
                // allergen 0
                return Pair.create(position, null);
            }
            position -= 1;
            if (position < mSubAllergens0.length)
            {
                // sub-allergens of allergen 0
                return Pair.create(0, position);
            }
            position -= mSubAllergens0.length;
            if (position < 7)
            {
                // allergens 1 to 7
                return Pair.create(1 + position, null);
            }
            position -= 7;
            if (position < mSubAllergens7.length)
            {
                // sub-allergens of allergen 7
                return Pair.create(7, position);
            }
            position -= mSubAllergens7.length;
            return Pair.create(8 + position, null); // remaining allergens from 8 on
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // Runs after the list has already toggled the clicked row, and keeps parent and child
            // rows in step. A parent click copies its new state to all of its sub-allergens. A
            // sub-allergen click checks the parent only when every sibling is checked, and
            // otherwise unchecks it.
            if (position == 0)
            {
                int pos = position + 1;
                boolean isChecked = mListView.isItemChecked(position);
                for (int i = 0; i < mSubAllergens0.length; i++)
                {
                    mListView.setItemChecked(pos + i, isChecked);
                }
            }
            else if (position >= 0 + 1 && position < mSubAllergens0.length + 1)
            {
                boolean isAllChecked = true;
                for (int i = 0; i < mSubAllergens0.length; i++)
                {
                    if (!mListView.isItemChecked(i + 0 + 1)) {
                        isAllChecked = false;
                        break;
                    }
                }
                mListView.setItemChecked(0, isAllChecked);
            }
            else if (position == 7 + mSubAllergens0.length)
            {
                // Allergen 7 sits at 7 + s0 (row 10 when s0=3), and its sub-allergens follow
                // directly after it.
                int pos = position + 1;
                boolean isChecked = mListView.isItemChecked(position);
                for (int i = 0; i < mSubAllergens7.length; i++)
                {
                    mListView.setItemChecked(pos + i, isChecked);
                }
            }
            else if (position >= 7 + mSubAllergens0.length + 1 &&
                    position < 7 + mSubAllergens0.length + 1 + mSubAllergens7.length)
            {
                // First sub-allergen row of 7; pos - 1 is allergen 7's own row.
                int pos = 7 + mSubAllergens0.length + 1;
                boolean isAllChecked = true;
                for (int i = 0; i < mSubAllergens7.length; i++)
                {
                    if (!mListView.isItemChecked(i + pos)) {
                        isAllChecked = false;
                        break;
                    }
                }
                mListView.setItemChecked(pos - 1, isAllChecked);
            }
        }

        /**
         * Inverse of getType, used to check rows. Allergens above 0 are shifted by s0, and those
         * above 7 by s7 as well. With s0=3 and s7=2, allergen 7 goes to row 10 and allergen 8 to
         * row 13. Sub-allergens of 0 sit at index + 1, and those of 7 at s0 + 8 + index.
         */
        void setChecked(List<Integer> allergens, List<Integer> subAllergens0, List<Integer> subAllergens7)
        {
            if (allergens != null)
            {
                for (int i = 0, length = allergens.size(); i < length; i++)
                {
                    int allergen = allergens.get(i);
                    // The test against 7 must run before s0 is added; otherwise allergen 5 with
                    // s0=3 would become 8 and wrongly get the s7 shift too.
                    if (allergen > 7) allergen += mSubAllergens7.length;
                    if (allergen > 0) allergen += mSubAllergens0.length;
                    mListView.setItemChecked(allergen, true);
                }
            }
            if (subAllergens0 != null)
            {
                for (int i = 0, length = subAllergens0.size(); i < length; i++)
                {
                    int allergen = subAllergens0.get(i);
                    mListView.setItemChecked(allergen + 1, true);
                }
            }
            if (subAllergens7 != null)
            {
                int pos = mSubAllergens0.length + 7 + 1;
                for (int i = 0, length = subAllergens7.size(); i < length; i++)
                {
                    int allergen = subAllergens7.get(i);
                    mListView.setItemChecked(pos + allergen, true);
                }
            }
        }

        /**
         * Decodes each checked row back into numbers by the same range walk as getType and appends
         * them to the caller's lists; entries of the sparse array that are false are skipped.
         */
        void getChecked(List<Integer> allergens, List<Integer> subAllergens0, List<Integer> subAllergens7)
        {
            SparseBooleanArray check = mListView.getCheckedItemPositions();

            for (int i = 0; i < check.size(); i++)
            {
                if (check.valueAt(i))
                {
                    int type = check.keyAt(i);

                    if (type < 1) {
                        allergens.add(type);
                        continue;
                    }
                    type -= 1;
                    if (type < mSubAllergens0.length)
                    {
                        subAllergens0.add(type);
                        continue;
                    }
                    type -= mSubAllergens0.length;
                    if (type < 7)
                    {
                        allergens.add(1 + type); // post increased
                        continue;
                    }
                    type -= 7;
                    if (type < mSubAllergens7.length)
                    {
                        subAllergens7.add(type);
                        continue;
                    }
                    type -= mSubAllergens7.length;
                    allergens.add(8 + type); // post increased
                }
            }
        }
    }
}
