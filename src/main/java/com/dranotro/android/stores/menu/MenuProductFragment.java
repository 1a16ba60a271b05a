/*
 * Shows one menu product as swipeable tab pages and lets the user add a calendar reminder for it.
 * onCreate unwraps the menu, category and product from the fragment arguments, under the same
 * three keys that MenuUtils.openProduct writes. onViewCreated builds a details page, an optional
 * nutrition-facts page and an optional info page, and hands parallel title and view lists to a
 * PagerViewAdapter linked to the tab indicator. Activity results and permission results go to the
 * details page only, and onDestroyView empties the lists so the next view pass starts from
 * nothing.
 */
package com.dranotro.android.stores.menu;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.dranotro.android.DrawerFragment;
import com.dranotro.android.R;
import com.dranotro.android.Setup;
import com.dranotro.android.content.DatabaseHelper;
import com.dranotro.android.utils.adapters.PagerViewAdapter;
import com.dranotro.android.utils.backend.content.MenuCategory;
import com.dranotro.android.utils.backend.content.MenuProduct;
import com.dranotro.android.utils.backend.content.MenuResponse;
import com.dranotro.android.utils.qrcode.CalendarParsedResult;
import com.dranotro.android.utils.widgets.ObservableScrollView;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;
import org.threeten.bp.DateTimeUtils;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneId;

public class MenuProductFragment extends DrawerFragment {

    /**
     * Unwrapped from the arguments in onCreate and read by every page and by addToCalendar.
     */
    protected MenuResponse mMenu;
    protected MenuCategory mCategory;
    protected MenuProduct mProduct;

    protected MenuDetailsView mDetails;
    protected MenuNutritionFactsView mNutritionFacts;
    protected MenuInfosView mInfos;

    /**
     * The details page by default, replaced by the nutrition-facts page when that page is put
     * first.
     */
    protected ObservableScrollView mScroll;
    /**
     * Parallel lists: the title at index i labels the page at index i, so every insert must touch
     * both lists at the same position.
     */
    protected List<String> mTitles;
    protected List<View> mTabs;

    @BindView(R.id.indicator) TabLayout mIndicator;
    @BindView(R.id.pager) ViewPager mPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitles = new ArrayList<>();
        mTabs = new ArrayList<>();

        // Precondition: the fragment was created with an arguments bundle holding all three
        // wrapped objects, as MenuUtils.openProduct builds it.
        Bundle b = getArguments();
        mMenu = Parcels.unwrap(b.getParcelable("com.dranotro.android.MENU_RESPONSE"));
        mCategory = Parcels.unwrap(b.getParcelable("com.dranotro.android.MENU_CATEGORY"));
        mProduct = Parcels.unwrap(b.getParcelable("com.dranotro.android.MENU_PRODUCT"));
    }

    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.menu_product, container, false);
    }

    @Override public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The category name becomes the screen title except when this Setup flag is set.
        if (!Setup.IS_NORDSEE) setTitle(mCategory.Name);

        // The details page is always present, so the pager never has fewer than one page.
        mScroll = mDetails = new MenuDetailsView(requireContext(), this, mMenu, mCategory, mProduct);
        mTitles.add(getString(R.string.menu_product_details));
        mTabs.add(mDetails);

        // The nutrition-facts page appears only when the menu's display options enable it. Under
        // the Setup flag it is inserted at index 0 so it becomes the first tab and the scroll
        // view. Otherwise it is appended after the details page.
        if (MenuOptions.ShowNutritionFacts.isSet(mMenu.DisplayOptions)) {
            if (Setup.IS_NORDSEE) {
                mScroll = mNutritionFacts = new MenuNutritionFactsView(requireContext(), mMenu, mCategory, mProduct);
                mTitles.add(0, getString(R.string.menu_product_nutrition_facts));
                mTabs.add(0, mNutritionFacts);
            }
            else {
                mNutritionFacts = new MenuNutritionFactsView(requireContext(), mMenu, mCategory, mProduct);
                mTitles.add(getString(R.string.menu_product_nutrition_facts));
                mTabs.add(mNutritionFacts);
            }
        }

        // A null info array and an empty one both skip this page.
        if (mProduct.Infos != null && mProduct.Infos.length > 0) {
            mInfos = new MenuInfosView(requireContext(), mProduct);
            mTitles.add(getString(R.string.menu_product_infos));
            mTabs.add(mInfos);
        }

        // Pages are separated by a one-pixel gap filled with the border colour.
        mPager.setPageMargin(1);
        mPager.setPageMarginDrawable(R.color.bg_border);
        mPager.setAdapter(new PagerViewAdapter(mTitles, mTabs));
        // With only the details page the tab strip is hidden; with two or three pages it is shown.
        if (mTabs.size() == 1) mIndicator.setVisibility(View.GONE);
        else mIndicator.setVisibility(View.VISIBLE);
        mIndicator.setupWithViewPager(mPager);
    }

    /**
     * The lists are created once in onCreate, but onViewCreated appends to them on every view
     * creation, so clearing here stops a recreated view from listing each page twice.
     */
    @Override public void onDestroyView() {
        mTitles.clear();
        mTabs.clear();

        // Only the details page gets an onDestroyView call; the other pages are just dropped.
        mDetails.onDestroyView();
        mDetails = null;
        if (mNutritionFacts != null) {
            mNutritionFacts = null;
        }
        if (mInfos != null) {
            mInfos = null;
        }
        mScroll = null;
        super.onDestroyView();
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    /**
     * Only the reminder item is handled here; every other id falls through to the superclass.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.menu_reminder:
                addToCalendar();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Forwarded to the details page without calling super.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mDetails.onActivityResult(requestCode, resultCode, data);
    }

    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        mDetails.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Builds a 30-minute calendar event for the product on the menu date, or on today when the
     * menu has no date. The start time comes from a string resource, and the location comes from
     * the menu's store row in the local stores table when one exists.
     */
    private void addToCalendar() {
        LocalDate date = mMenu.Date != null ? mMenu.Date : LocalDate.now();
        // The resource must hold a parseable local time such as 11:30, otherwise parse throws.
        // With 11:30 the event runs from 11:30 to 12:00.
        LocalTime time = LocalTime.parse(getString(R.string.menu_product_reminder_time));
        String summary = getString(R.string.menu_product_reminder_name_s, mProduct.Name);
        LocalDateTime start = time.atDate(date);
        LocalDateTime end = start.plusMinutes(30);
        // A null product description becomes an empty string, and trim removes any whitespace the
        // format leaves at either end.
        String description = getString(R.string.menu_product_reminder_description_s, mProduct.Name, mProduct.Description != null ? mProduct.Description : "").trim();
        String location = null;

        String sql = "SELECT s.* FROM stores s WHERE s._id = ?";
        String[] args = new String[] { String.valueOf(mMenu.StoreId) };
        // try-with-resources closes the cursor. When no store row matches, location stays null and
        // the event carries no location.
        try (Cursor c = DatabaseHelper.query(requireContext(), sql, args)) {
            if (c.moveToFirst()) {
                location = c.getString(c.getColumnIndex("lp_name")) + ", " +  c.getString(c.getColumnIndex("street")) + ", " + c.getString(c.getColumnIndex("zip")) + " " + c.getString(c.getColumnIndex("city"));
            }
        }

        // Start and end are read as wall-clock times in the device's default zone before being
        // converted to java.util.Date.
        CalendarParsedResult.addCalendarEvent(
            requireContext(),
            summary,
            DateTimeUtils.toDate(start.atZone(ZoneId.systemDefault()).toInstant()),
            false,
            DateTimeUtils.toDate(end.atZone(ZoneId.systemDefault()).toInstant()),
            location,
            description,
            null);
    }
}
