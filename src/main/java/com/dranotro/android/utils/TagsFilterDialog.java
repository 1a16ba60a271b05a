/*
 * Shows a tag filter dialog with one pager page per child of a named tag, each page listing that
 * group's own child tags in a choice list. The constructor queries the groups, builds a ListView
 * and cursor adapter for each group, and wires up the pager and tabs. OK collects the checked tag
 * ids from every list, and Reset collects none; both save the set under the preference key and
 * pass it to the listener, while Cancel does neither. Existing filter tags are pre-checked, and on
 * dismiss each adapter is handed a null cursor.
 */
package com.dranotro.android.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranotro.android.R;
import com.dranotro.android.Setup;
import com.dranotro.android.utils.adapters.BaseCursorAdapter;
import com.dranotro.android.utils.adapters.PagerViewAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TagsFilterDialog extends AlertDialog {
    @SuppressLint("InflateParams")
    public TagsFilterDialog(@NonNull final Context context, final String tag, final String prefKey, @Nullable final Set<Long> filterTags, final OnFilterChangedListener listener) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        final List<String> titles = new ArrayList<>();
        final List<ListView> lists = new ArrayList<>();

        // try-with-resources closes the group cursor, but each per-group tag cursor stays with its
        // adapter until the dialog is dismissed.
        try (Cursor c = Tags.getForTagByName(context, tag)) {
            while (c.moveToNext()) {
                final String title = c.getString(c.getColumnIndex("name"));
                // Only the group titled "Produkte" under IS_TND uses the single-choice layouts;
                // every other group allows several tags.
                final boolean singleChoice = Setup.IS_TND && title.equals("Produkte");
                final Cursor tags = Tags.getForTag(context, c.getLong(c.getColumnIndex("_id")));
                titles.add(title);

                final ListView listView = (ListView) inflater.inflate(singleChoice ? R.layout.list_single_choice : R.layout.list_multi_choice, null, false);
                listView.setAdapter(new TagsFilterDialog.TagCursorAdapter(context, tags, singleChoice));
                lists.add(listView);
            }
        }
        View rootView = inflater.inflate(R.layout.filter, null, false);
        ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
        // Leaves a one-pixel gap between pages, drawn in the border colour.
        pager.setPageMargin(1);
        pager.setPageMarginDrawable(R.color.bg_border);
        pager.setAdapter(new PagerViewAdapter(titles, lists));
        TabLayout indicator = (TabLayout) rootView.findViewById(R.id.indicator);
        // With a single group, the tabs are hidden and the group's name becomes the dialog title.
        if (titles.size() == 1) {
            indicator.setVisibility(View.GONE);
            setTitle(titles.get(0));
        } else {
            indicator.setupWithViewPager(pager);
        }

        DialogInterface.OnClickListener clickListener = (dialog, which) -> {
            // The set starts empty, so Reset saves and reports an empty set rather than null,
            // which keeps the preference key stored as "[]".
            final Set<Long> newFilterTags = new HashSet<>();
            if (which == DialogInterface.BUTTON_POSITIVE) {
                final int MAX = lists.size();
                for (int j = 0; j < MAX; j++) {
                    final ListView listView = lists.get(j);
                    final ListAdapter adapter = listView.getAdapter();
                    SparseBooleanArray checked = listView.getCheckedItemPositions();
                    final int CHECKED_SIZE = checked.size();
                    for (int i = 0; i < CHECKED_SIZE; i++) {
                        // getCheckedItemPositions can keep false entries for rows that were
                        // unchecked, so only true values count.
                        if (checked.valueAt(i)) {
                            newFilterTags.add(adapter.getItemId(checked.keyAt(i)));
                        }
                    }
                }
            }
            Tags.setFilterTagIds(context, prefKey, newFilterTags);
            listener.onFilterChanged(newFilterTags);
        };
        setView(rootView);
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), clickListener);
        setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(R.string.reset_dialog), clickListener);
        // Cancel has no listener, so the stored filter and the listener are left untouched.
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel), (DialogInterface.OnClickListener) null);

        // The selection is applied now and again each time the dialog is shown.
        if (filterTags != null && !filterTags.isEmpty()) {
            setInitialSelection(lists, filterTags);
            setOnShowListener(dialog -> setInitialSelection(lists, filterTags));
        }
        setOnDismissListener(dialog -> {
            final int MAX = lists.size();
            for (int j = 0; j < MAX; j++) {
                ((TagCursorAdapter) lists.get(j).getAdapter()).changeCursor(null);
            }
        });
    }

    /**
     * Checks every row, across all lists, whose adapter item id is in filterTags. Rows outside the
     * set keep their state, so this only ever adds checks.
     */
    void setInitialSelection(final List<ListView> lists, final Set<Long> filterTags) {
        final int MAX = lists.size();
        for (int j = 0; j < MAX; j++) {
            final ListView listView = lists.get(j);
            final ListAdapter adapter = listView.getAdapter();
            final int COUNT = adapter.getCount();
            for (int i = 0; i < COUNT; i++) {
                if (filterTags.contains(adapter.getItemId(i))) {
                    listView.setItemChecked(i, true);
                }
            }
        }
    }

    public static class TagCursorAdapter extends BaseCursorAdapter<TagCursorAdapter.ViewHolder> {

        public TagCursorAdapter(Context context, Cursor cursor, boolean singleChoice) {
            // singleChoice only picks the row layout here; the choice mode comes from the list
            // layout chosen in the constructor.
            super(context, singleChoice ? R.layout.stores_filter_adapter_single_choice : R.layout.stores_filter_adapter_multi_choice, cursor);
        }

        @Override
        protected ViewHolder createViewHolder(View view) {
            return new ViewHolder(view);
        }

        @Override
        protected void bindView(ViewHolder viewHolder, Context context, Cursor cursor) {
            String url = cursor.getString(cursor.getColumnIndex("icon_url"));
            if (!TextUtils.isEmpty(url)) {
                Picasso.get().load(url).placeholder(android.R.color.transparent).centerInside().fit().into(viewHolder.mIcon);
            } else {
                Picasso.get().cancelRequest(viewHolder.mIcon);
                viewHolder.mIcon.setImageDrawable(null);
            }
            String name = cursor.getString(cursor.getColumnIndex("name"));
            viewHolder.mName.setText(name);
        }

        public static class ViewHolder {
            @BindView(R.id.icon)
            ImageView mIcon;
            @BindView(R.id.name)
            TextView mName;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Receives the saved set after OK or Reset; Cancel never calls it.
     */
    public interface OnFilterChangedListener {
        void onFilterChanged(final Set<Long> filterTags);
    }
}
