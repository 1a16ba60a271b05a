/*
 * Runs a swipeable sequence of onboarding pages, each described by a Screen constant that carries
 * optional image, icon, title, description and next-button resources plus hooks for an action
 * button, a tertiary button and a custom area. onCreate picks the Screen order, then ScreenAdapter
 * inflates page views, attaches a ViewHolder to each as its tag and lets the Screen at that
 * position fill it. The next button on each page routes to onClick, which moves forward one page
 * or, on the last page, finishes with RESULT_OK. Card screens can end early through
 * startCardScannerFlow, and two tag screens read and write a stored set of filter tag ids.
 */
package com.dranotro.android;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranotro.android.account.CardScannerFragment;
import com.dranotro.android.stores.UnlockUtils;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Tags;
import com.dranotro.android.utils.TagsFilterDialog;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.adapters.PagerPoolAdapter;
import com.dranotro.android.utils.backend.content.Me;
import com.dranotro.android.utils.widgets.home.CirclePageIndicator;

import java.util.Set;

/**
 * Serves as the click listener for each page's next button; mInflater is package-visible because
 * Screen code inflates views through it.
 */
public class OnboardingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each constant is one page; a resource id of -1 marks a part as absent and fillView hides it.
     * Constants with extra behaviour override the three prepare hooks, whose base versions hide
     * their view.
     */
    enum Screen {

        Start(R.drawable.bg_onboarding_start_framed, R.drawable.ic_onboarding_icon, -1,
                R.string.onboarding_start_title, R.string.onboarding_start_description, R.string.onboarding_start_button),

        StartNfc(R.drawable.bg_onboarding_start_framed, R.drawable.ic_onboarding_icon, -1,
                R.string.onboarding_start_title, R.string.onboarding_start_nfc_description, R.string.onboarding_start_button),

        Menu(R.drawable.bg_onboarding_menu_framed, R.drawable.ic_onboarding_menu, -1,
                R.string.onboarding_menu_title, R.string.onboarding_menu_description, R.string.onboarding_menu_button),

        RecipeBook(R.drawable.bg_onboarding_recipe_book_framed, R.drawable.ic_onboarding_recipe_book, -1,
                R.string.onboarding_recipe_book_title, R.string.onboarding_recipe_book_description, R.string.onboarding_recipe_book_button),

        /**
         * The second icon appears only when neither Setup flag is set; otherwise -1 leaves it
         * hidden.
         */
        News(R.drawable.bg_onboarding_news_framed, R.drawable.ic_onboarding_news,
                (Setup.IS_LEHMANNS || Setup.IS_NORDSEE) ? -1 : R.drawable.ic_onboarding_push,
                R.string.onboarding_news_title, R.string.onboarding_news_description, R.string.onboarding_news_button),

        Unlock(R.drawable.bg_onboarding_unlock_framed, R.drawable.ic_onboarding_unlock, -1,
                R.string.onboarding_unlock_title, R.string.onboarding_unlock_description, R.string.onboarding_unlock_button) {

            // Always shows the action button, which opens the dialog from UnlockUtils.
            @Override
            protected void prepareButtonAction(OnboardingActivity activity, Button button) {
                button.setVisibility(View.VISIBLE);
                button.setText(R.string.onboarding_unlock_action);
                button.setOnClickListener(v -> UnlockUtils.showDialog(activity));
            }

        },

        Balance(R.drawable.bg_onboarding_balance_framed, R.drawable.ic_onboarding_balance, -1,
                R.string.onboarding_balance_title, R.string.onboarding_balance_description, R.string.onboarding_balance_button),

        BalanceNfc(R.drawable.bg_onboarding_balance_framed, R.drawable.ic_onboarding_balance, -1,
                R.string.onboarding_balance_title, R.string.onboarding_balance_nfc_description, R.string.onboarding_balance_button),

        /**
         * Passes -1 for both icons, so the icon row is hidden on this page.
         */
        Card(R.drawable.bg_onboarding_card_framed, -1, -1,
                R.string.onboarding_card_title, R.string.onboarding_card_description, R.string.onboarding_card_button) {

            @Override
            protected void prepareButtonAction(OnboardingActivity activity, Button button) {

                // Offers scanning only while no card is known: if the cached value or its Card
                // field is null, the action button ends onboarding through startCardScannerFlow;
                // otherwise the base hook hides it.
                Me me = Utils.getBackend(activity).getCachedMe();
                if (me == null || me.Card == null) {

                    button.setVisibility(View.VISIBLE);
                    button.setText(R.string.onboarding_card_action);
                    button.setOnClickListener(v -> startCardScannerFlow(activity));

                } else {
                    super.prepareButtonAction(activity, button);
                }

            }

        },

        Stores(R.drawable.bg_onboarding_stores_framed, R.drawable.ic_onboarding_stores, -1,
                R.string.onboarding_stores_title, R.string.onboarding_stores_description, R.string.onboarding_stores_button),

        /**
         * With -1 as the image, the image container is hidden and only the icon, text and buttons
         * show.
         */
        Nfc(-1, R.drawable.ic_nfc, -1,
                R.string.onboarding_nfc_title, R.string.onboarding_nfc_description, R.string.onboarding_nfc_button) {

            // Uses the tertiary button, with a card icon on its left, to start card scanning when
            // the cached value or its Card field is null.
            @Override
            protected void prepareButtonTertiary(OnboardingActivity activity, Button button) {

                Me me = Utils.getBackend(activity).getCachedMe();
                if (me == null || me.Card == null) {

                    button.setVisibility(View.VISIBLE);
                    button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_card, 0, 0, 0);
                    button.setText(R.string.onboarding_nfc_action);
                    button.setOnClickListener(v -> startCardScannerFlow(activity));

                } else {
                    super.prepareButtonAction(activity, button);
                }

            }

        },

        Warning(R.drawable.bg_onboarding_warning_framed, R.drawable.ic_onboarding_warning, -1,
                R.string.onboarding_warning_title, R.string.onboarding_warning_description, R.string.onboarding_warning_button),

        TagCreditCards(R.drawable.bg_onboarding_tag_credit_cards_framed,
                R.drawable.ic_onboarding_tag_credit_cards,
                -1,
                R.string.onboarding_tag_credit_cards_title,
                R.string.onboarding_tag_credit_cards_description,
                R.string.onboarding_tag_credit_cards_button) {

            // One white tint shared by every checkbox this page creates.
            private final ColorStateList mColorStateList = ColorStateList.valueOf(Color.WHITE);

            // Builds one checkbox per tag row, checked when that row's id is already in the stored
            // filter set.
            @Override
            protected void prepareCustom(OnboardingActivity activity, LinearLayout container) {

                container.setVisibility(View.VISIBLE);
                // Removes checkboxes from an earlier fill, so binding the page again does not add
                // a second set.
                container.removeAllViews();

                // Every checkbox listener below shares this one set and writes the whole set back
                // on each change.
                final Set<Long> filterIds = Tags.getFilterTagIds(activity, "com.dranotro.android.STORE_FILTER_TAG_IDS");

                // try-with-resources closes the cursor once all rows are read; the listeners
                // capture only the row id, not the cursor.
                try (Cursor tags = Tags.getOnboardingForTagByName(activity, "Zahlarten")) {

                    CheckBox check;
                    String name;

                    while (tags.moveToNext()) {

                        final long id = tags.getLong(tags.getColumnIndex("_id"));

                        // Inflated without attaching, then set up and added to the container at
                        // the end of the loop.
                        check = (CheckBox) activity.mInflater.inflate(R.layout.choice_multi, container, false);
                        check.setChecked(filterIds.contains(id));

                        name = tags.getString(tags.getColumnIndex("name"));
                        check.setText(name);
                        check.setTextColor(Color.WHITE);
                        // Example: with the stored set {4, 9}, unchecking the box for id 9 saves
                        // {4}; checking it again saves {4, 9}.
                        check.setOnCheckedChangeListener((v, isChecked) -> {

                            if (isChecked) {
                                filterIds.add(id);
                            } else {
                                filterIds.remove(id);
                            }

                            Tags.setFilterTagIds(activity, "com.dranotro.android.STORE_FILTER_TAG_IDS", filterIds);

                        });

                        // Tints the box itself white to match the white label.
                        CompoundButtonCompat.setButtonTintList(check, mColorStateList);

                        container.addView(check);

                    }

                }

            }

        },

        /**
         * Passes -1 as next-button text, so the next button is hidden and the page advances only
         * through a choice in the dialog below.
         */
        TagProducts(R.drawable.bg_onboarding_tag_products_framed,
                R.drawable.ic_onboarding_tag_products,
                -1,
                R.string.onboarding_tag_products_title,
                R.string.onboarding_tag_products_description,
                -1) {

            @Override
            protected void prepareButtonAction(OnboardingActivity activity, Button button) {

                button.setVisibility(View.VISIBLE);
                button.setText(R.string.onboarding_tag_products_action);
                // Reads the stored set and queries the tags on each tap, so every dialog starts
                // from the current state.
                button.setOnClickListener(v -> {

                    final Set<Long> filterIds = Tags.getFilterTagIds(activity, "com.dranotro.android.STORE_FILTER_TAG_IDS");

                    Cursor tags = Tags.getOnboardingForTagByName(activity, "Produkte");
                    TagsFilterDialog.TagCursorAdapter adapter = new TagsFilterDialog.TagCursorAdapter(activity, tags, true);

                    // Preselects the first row whose id is in the set; -1 means no row is
                    // preselected. Example: rows with ids 5, 7, 8 and the set {7, 8} give position
                    // 1.
                    int selectedPosition = -1;
                    for (int i = 0, count = adapter.getCount(); i < count; i++) {
                        if (filterIds.contains(adapter.getItemId(i))) {
                            selectedPosition = i;
                            break;
                        }
                    }

                    // Final copy so the choice lambda can capture the preselected position.
                    final int lastSelectedPosition = selectedPosition;
                    // The dialog cannot be cancelled, so it closes only through a choice; when it
                    // closes, the dismiss listener detaches the cursor from the adapter.
                    new AlertDialog.Builder(activity).setTitle(R.string.onboarding_tag_products_action)
                            .setSingleChoiceItems(adapter, selectedPosition, (dialog, which) -> {

                                // Replaces the preselected row's id with the chosen one, leaving
                                // other ids in place. Example: set {7, 8}, preselected id 7,
                                // choosing id 5 saves {8, 5}; choosing 7 again saves {7, 8}.
                                if (lastSelectedPosition > -1) {
                                    filterIds.remove(adapter.getItemId(lastSelectedPosition));
                                }
                                filterIds.add(adapter.getItemId(which));

                                Tags.setFilterTagIds(activity, "com.dranotro.android.STORE_FILTER_TAG_IDS", filterIds);

                                dialog.dismiss();

                                // onClick ignores its argument, so null works; this advances, or
                                // ends onboarding if this is the last page.
                                activity.onClick(null);

                            })
                            .setCancelable(false)
                            .setOnDismissListener(dialog -> adapter.changeCursor(null))
                            .show();

                });

            }

        };

        /**
         * Drawable and string resource ids, or -1 where the part is absent.
         */
        private final int mImage;
        private final int mIconOne;
        private final int mIconTwo;
        private final int mTitle;
        private final int mDescription;
        private final int mButton;

        Screen(int image, int iconOne, int iconTwo, int title, int description, int button) {

            mImage = image;
            mIconOne = iconOne;
            mIconTwo = iconTwo;
            mTitle = title;
            mDescription = description;
            mButton = button;

        }

        /**
         * Sets every part of the page on each call, either showing or hiding it, so a view filled
         * earlier by another Screen keeps no leftover state. The hooks run in order: custom area,
         * action button, tertiary button.
         */
        final void fillView(OnboardingActivity activity, ViewHolder holder) {

            // Resource ids are positive, so the -1 marker fails this test.
            if (mImage > 0) {

                holder.mImageContainer.setVisibility(View.VISIBLE);
                // An OutOfMemoryError while loading the image is logged and swallowed, so the rest
                // of the page still fills.
                try {
                    holder.mImage.setImageResource(mImage);
                } catch (OutOfMemoryError e) {
                    L.e("Caught OOME", e);
                }

            } else {

                // Also drops any image left from an earlier fill.
                holder.mImageContainer.setVisibility(View.GONE);
                holder.mImage.setImageDrawable(null);

            }

            // The icon row shows when at least one icon is set, and each icon in it is then shown
            // or hidden on its own.
            if (mIconOne > 0 || mIconTwo > 0) {

                holder.mIcons.setVisibility(View.VISIBLE);

                if (mIconOne > 0) {

                    holder.mIconOne.setVisibility(View.VISIBLE);
                    holder.mIconOne.setImageResource(mIconOne);

                } else {
                    holder.mIconOne.setVisibility(View.GONE);
                }

                if (mIconTwo > 0) {

                    holder.mIconTwo.setVisibility(View.VISIBLE);
                    holder.mIconTwo.setImageResource(mIconTwo);

                } else {
                    holder.mIconTwo.setVisibility(View.GONE);
                }

            } else {
                holder.mIcons.setVisibility(View.GONE);
            }

            // The title hides both for a -1 id and for a string that resolves to empty.
            if (mTitle > 0 && !TextUtils.isEmpty(activity.getString(mTitle))) {
                holder.mTitle.setVisibility(View.VISIBLE);
                holder.mTitle.setText(mTitle);
            } else {
                holder.mTitle.setVisibility(View.GONE);
            }

            // The description has no -1 check, so each Screen must pass a valid string id here.
            holder.mDescription.setText(mDescription);

            prepareCustom(activity, holder.mCustom);

            prepareButtonAction(activity, holder.mButtonAction);

            // Same rule as the title: no id or an empty string hides the next button.
            if (mButton > 0 && !TextUtils.isEmpty(activity.getString(mButton))) {

                holder.mButtonNext.setVisibility(View.VISIBLE);
                holder.mButtonNext.setText(mButton);

            } else {
                holder.mButtonNext.setVisibility(View.GONE);
            }

            prepareButtonTertiary(activity, holder.mButtonTertiary);

        }

        /**
         * Default for pages without a custom area: hide it and remove any views added for another
         * page.
         */
        protected void prepareCustom(OnboardingActivity activity, LinearLayout container) {

            container.setVisibility(View.GONE);
            container.removeAllViews();

        }

        /**
         * Default: hide the action button and drop any listener set for another page.
         */
        protected void prepareButtonAction(OnboardingActivity activity, Button button) {

            button.setVisibility(View.GONE);
            button.setOnClickListener(null);

        }

        /**
         * Also clears the left drawable that Nfc sets.
         */
        protected void prepareButtonTertiary(OnboardingActivity activity, Button button) {

            button.setVisibility(View.GONE);
            button.setOnClickListener(null);
            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        }

    }

    /**
     * Views of one page; each page view keeps its holder as its tag, so bindView reaches the views
     * without new lookups.
     */
    static class ViewHolder {

        @BindView(R.id.onboarding_image_container)
        View mImageContainer;

        @BindView(R.id.onboarding_image)
        ImageView mImage;

        @BindView(R.id.onboarding_icons)
        View mIcons;

        @BindView(R.id.onboarding_icon_one)
        ImageView mIconOne;

        @BindView(R.id.onboarding_icon_two)
        ImageView mIconTwo;

        @BindView(R.id.onboarding_title)
        TextView mTitle;

        @BindView(R.id.onboarding_description)
        TextView mDescription;

        @BindView(R.id.onboarding_custom)
        LinearLayout mCustom;

        @BindView(R.id.onboarding_button_action)
        Button mButtonAction;

        @BindView(R.id.onboarding_button_next)
        Button mButtonNext;

        @BindView(R.id.onboarding_button_tertiary)
        Button mButtonTertiary;

        /**
         * Binding fills every annotated field from root and fails if a required id is missing from
         * the layout.
         */
        ViewHolder(View root) {
            ButterKnife.bind(this, root);
        }

    }

    /**
     * Filled by ButterKnife.bind in onCreate.
     */
    @BindView(R.id.pager)
    ViewPager mPager;

    @BindView(R.id.indicator)
    CirclePageIndicator mIndicator;

    LayoutInflater mInflater;
    /**
     * Page order; its length is the page count, and its last index makes onClick finish.
     */
    Screen[] mScreens;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Set before the adapter exists, since both createView and the TagCreditCards page inflate
        // through it.
        mInflater = LayoutInflater.from(this);

        // The layout must be set first, because binding looks up mPager and mIndicator in it.
        setContentView(R.layout.onboarding);

        ButterKnife.bind(this);

        // screens depend on the build flavor
        switch ("PlayOff") {
            case "Lehmanns":

                mScreens = new Screen[]{Screen.Start, Screen.Menu, Screen.News, Screen.RecipeBook, Screen.Unlock};
                break;
            case "Kramer":

                mScreens = new Screen[]{Screen.Start, Screen.News, Screen.Stores};
                break;

            case "Wandel":

                mScreens = new Screen[]{Screen.Start, Screen.Menu, Screen.News};
                break;

            case "Klueh":
            case "Sander":
            case "Selly":

                mScreens = new Screen[]{Screen.Start, Screen.Menu, Screen.News, Screen.Unlock};
                break;

            case "Dussmann":

                mScreens = new Screen[]{Screen.Start, Screen.Menu, Screen.Unlock};
                break;

            case "Primus":
            case "WISAG": {

                mScreens = new Screen[]{Screen.Start, Screen.Menu, Screen.RecipeBook, Screen.News, Screen.Unlock};
                break;
            }

            case "Apleona":

                mScreens = new Screen[]{Screen.Start, Screen.Menu, Screen.RecipeBook, Screen.News, Screen.Stores};
                break;

            case "Storck":

                mScreens = new Screen[]{Screen.Start, Screen.Menu, Screen.News};
                break;

            case "Merck":

                mScreens = new Screen[]{Screen.Start, Screen.Menu, Screen.Stores, Screen.News};
                break;

            case "TND":

                mScreens = new Screen[]{Screen.Start, Screen.Warning, Screen.Stores, Screen.News, Screen.TagCreditCards, Screen.TagProducts};
                break;

            case "SchuhMarke":
                mScreens = new Screen[]{Screen.Start, Screen.News, Screen.Stores};
                break;

            case "BackWerkDemo":
            case "BackWerk":
            case "BackWerkAT":
                // With NFC host card emulation the NFC pages replace the card pages; without it,
                // the Card page offers scanning instead.
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION)) {
                    mScreens = new Screen[]{Screen.StartNfc, Screen.BalanceNfc, Screen.Nfc};
                } else {
                    mScreens = new Screen[]{Screen.Start, Screen.Balance, Screen.Card, Screen.Stores};
                }
                break;

            case "DranotroGastro":
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION)) {
                    mScreens = new Screen[]{Screen.Menu, Screen.BalanceNfc, Screen.Nfc};
                } else {
                    mScreens = new Screen[]{Screen.Menu, Screen.Balance, Screen.Card, Screen.Stores};
                }
                break;

            case "NordseeDE":
            case "NordseeAT":

                mScreens = new Screen[]{Screen.Start, Screen.Warning, Screen.Stores, Screen.News, Screen.Balance, Screen.RecipeBook};
                break;

            // A value that matches no label above shows only the Start page.
            default:

                mScreens = new Screen[]{Screen.Start};
                break;

        }

        // mScreens must already be set here, since getCount reads it.
        mPager.setAdapter(new ScreenAdapter());

        // With a single page the indicator is hidden but keeps its layout space (INVISIBLE, not
        // GONE).
        if (mScreens.length > 1) {
            mIndicator.setViewPager(mPager);
        } else {
            mIndicator.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Makes page views in createView, fills them for a position in bindView and drops their image
     * in unbindView.
     */
    private class ScreenAdapter extends PagerPoolAdapter<View> {

        ScreenAdapter() {
            super(3);
        }

        @Override
        public int getCount() {
            return mScreens.length;
        }

        /**
         * The next button's listener is set once here because fillView never changes it.
         */
        @Override
        protected View createView(ViewGroup container) {

            View view = mInflater.inflate(R.layout.onboarding_screen, container, false);
            view.setTag(new ViewHolder(view));

            ((ViewHolder) view.getTag()).mButtonNext.setOnClickListener(OnboardingActivity.this);

            return view;

        }

        /**
         * All per-page content comes from the Screen at this position.
         */
        @Override
        protected void bindView(View view, int position) {
            mScreens[position].fillView(OnboardingActivity.this, (ViewHolder) view.getTag());
        }

        /**
         * Drops the image of a view that is no longer bound; fillView sets it again on the next
         * bind.
         */
        @Override
        protected void unbindView(View view) {
            ((ViewHolder) view.getTag()).mImage.setImageDrawable(null);
        }

    }

    /**
     * Ignores its argument and reads only the pager position. Example: with 3 pages, from index 0
     * or 1 it moves forward one page; from index 2 it sets RESULT_OK and finishes.
     */
    @Override
    public void onClick(View view) {

        int currentItem = mPager.getCurrentItem();
        if (currentItem == mScreens.length - 1) {
            setResult(RESULT_OK);
            finish();
        } else {
            mPager.setCurrentItem(currentItem + 1);
        }

    }

    /**
     * Ends onboarding with RESULT_OK and an Intent naming fragments: when logged in, the card
     * scanner is the start fragment; otherwise the login fragment is the start fragment and the
     * card scanner is the next one.
     */
    static void startCardScannerFlow(OnboardingActivity activity) {

        Intent data = new Intent();

        if (Utils.getBackend(activity).isLoggedIn()) {

            // launch instantly
            data.putExtra("com.dranotro.android.START_FRAGMENT", CardScannerFragment.class.getName());

        } else {

            // login first
            data.putExtra("com.dranotro.android.NEXT_FRAGMENT", CardScannerFragment.class.getName());
            data.putExtra("com.dranotro.android.START_FRAGMENT", BuildConfig.LOGIN_FRAGMENT.getName());

        }

        // Finishing here skips any pages after the current one.
        activity.setResult(RESULT_OK, data);
        activity.finish();

    }

}
