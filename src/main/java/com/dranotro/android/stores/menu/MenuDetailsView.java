/*
 * Builds the scrollable details screen for one menu product. The constructor inflates the layout
 * and binds the views, then fills or hides each section according to the menu's DisplayOptions
 * flags and the product's arrays: header, rating form, component links, allergens, traces,
 * additives and ingredients. The rating form is editable only when no rating is stored for the
 * product, the menu Type is 0 and the menu Date is today. Star, comment and picture changes all
 * feed updateSendRating, which enables the send button. Sending posts an Answer through a
 * BackgroundDialog; on success it locks the form and stores the rating, so a later construction
 * shows it read-only. The host fragment must forward activity results, permission results and view
 * destruction to this view.
 */
package com.dranotro.android.stores.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.dranotro.android.R;
import com.dranotro.android.Setup;
import com.dranotro.android.utils.BackgroundDialog;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.adapters.ArrayAdapter;
import com.dranotro.android.utils.backend.content.Answer;
import com.dranotro.android.utils.backend.content.Empty;
import com.dranotro.android.utils.backend.content.MenuCategory;
import com.dranotro.android.utils.backend.content.MenuProduct;
import com.dranotro.android.utils.backend.content.MenuProductTag;
import com.dranotro.android.utils.backend.content.MenuResponse;
import com.dranotro.android.utils.backend.content.QuestionType;
import com.dranotro.android.utils.backend.retrofit.Api;
import com.dranotro.android.utils.widgets.ObservableScrollView;
import com.dranotro.android.utils.widgets.QuestionPicturesView;
import com.dranotro.android.utils.widgets.VerboseRatingBar;

import java.util.Arrays;
import java.util.UUID;

import org.threeten.bp.LocalDate;

/**
 * Lint check silenced because the class has no (Context, AttributeSet) constructor, so the view is
 * created in code with its menu data and can't be inflated from XML.
 */
@SuppressLint("ViewConstructor")
public class MenuDetailsView extends ObservableScrollView implements RatingBar.OnRatingBarChangeListener,
        QuestionPicturesView.OnPicturesChangeListener {
    /**
     * Menu and category are kept for the component click handlers, which open another product in
     * the same menu and category; the menu's StoreId is also sent with a rating.
     */
    MenuResponse mMenu;
    MenuCategory mCategory;
    /**
     * The product's Id keys both the stored-rating lookup and the posted Answer.
     */
    private MenuProduct mProduct;
    @BindView(R.id.menu_product_header)
    MenuHeaderView mHeader;
    @BindView(R.id.menu_product_rating)
    View mRating;
    @BindView(R.id.menu_product_rating_bar)
    VerboseRatingBar mRatingBar;
    @BindView(R.id.menu_product_rating_comment)
    EditText mRatingComment;
    @BindView(R.id.menu_product_rating_pictures)
    QuestionPicturesView mRatingPictures;
    @BindView(R.id.menu_product_rating_send)
    View mRatingSend;
    @BindView(R.id.menu_product_rating_overlay)
    View mRatingOverlay;
    @BindView(R.id.menu_product_components)
    ViewGroup mComponents;
    @BindView(R.id.menu_product_daily_allergens)
    TextView mDailyAllergens;
    @BindView(R.id.menu_product_intolerance)
    View mIntolerance;
    @BindView(R.id.menu_product_allergens_empty)
    View mAllergensEmpty;
    @BindView(R.id.menu_product_allergens)
    ViewGroup mAllergens;
    @BindView(R.id.menu_product_traces_empty)
    View mTracesEmpty;
    @BindView(R.id.menu_product_traces)
    ViewGroup mTraces;
    @BindView(R.id.menu_product_additives_empty)
    View mAdditivesEmpty;
    @BindView(R.id.menu_product_additives)
    ViewGroup mAdditives;
    @BindView(R.id.menu_product_ingredients_empty)
    View mIngredientsEmpty;
    @BindView(R.id.menu_product_ingredients)
    GridView mIngredients;
    /**
     * Text color for any allergen, sub-allergen or additive entry that the user's MenuFilter
     * reports as matching.
     */
    @BindColor(R.color.textcolor_warning)
    int mColorWarning;

    /**
     * Random identifier created once per view. The same value goes to the pictures view through
     * setGuid and to postNewProductRating, so uploaded pictures and the rating share one
     * identifier.
     */
    String mGuid;

    public MenuDetailsView(@NonNull Context context, Fragment fragment, MenuResponse menu, MenuCategory category, MenuProduct product) {
        super(context);
        mMenu = menu;
        mCategory = category;
        mProduct = product;
        mGuid = UUID.randomUUID().toString();

        // Inflating with attachToRoot true makes this view the layout's parent, and this must
        // happen before ButterKnife.bind so the bound ids can be found.
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.menu_product_details, this, true);
        ButterKnife.bind(this);

        // When this Setup flag is true the header is hidden and its init is never called.
        if (Setup.IS_NORDSEE) {
            mHeader.setVisibility(GONE);
        } else {
            mHeader.setVisibility(VISIBLE);
            mHeader.init(menu, category, product);
        }

        // Without the ShowRating flag, mRating keeps its layout visibility and none of the form
        // setup below runs.
        if (MenuOptions.ShowRating.isSet(menu.DisplayOptions)) {
            mRating.setVisibility(VISIBLE);
            if (MenuOptions.ShowImageUploadInRating.isSet(menu.DisplayOptions)) {
                mRatingPictures.setVisibility(VISIBLE);
                // Pictures are initialised only when image upload is allowed; with that flag off,
                // mRatingPictures keeps its layout visibility and setGuid is never called.
                mRatingPictures.init(0, product.Id, null, fragment, true, this);
                mRatingPictures.setGuid(mGuid);
            }

            // A rating saved by onRatingSendClick through MenuUtils.putRating is found here and
            // shown read-only, with every input and the send button disabled. The picture strip is
            // hidden when the stored rating has no pictures.
            Answer rating = MenuUtils.getRating(getContext(), mProduct.Id);
            if (rating != null) {
                mRatingBar.setRating(rating.RatedStars);
                mRatingComment.setText(rating.Comment);
                mRatingPictures.setPictures(rating.Pictures);
                mRatingBar.setEnabled(false);
                mRatingComment.setEnabled(false);
                mRatingPictures.setEnabled(false);
                mRatingSend.setEnabled(false);
                if (mRatingPictures.isEmpty())
                    mRatingPictures.setVisibility(GONE);
            } else {
                // A new rating is accepted only for a menu of Type 0 dated today. Otherwise the
                // form is disabled and the overlay is shown, and tapping it shows a toast instead.
                // Only in the accepted case is the star listener attached.
                if (menu.Type != 0 || !menu.Date.isEqual(LocalDate.now())) {
                    mRatingBar.setEnabled(false);
                    mRatingComment.setEnabled(false);
                    mRatingPictures.setEnabled(false);
                    mRatingSend.setEnabled(false);
                    mRatingOverlay.setVisibility(VISIBLE);
                } else
                    mRatingBar.setOnRatingBarChangeListener(this);
            }
        }

        // Components
        if (product.Components != null && product.Components.length > 0) {
            mComponents.setVisibility(VISIBLE);
            for (final MenuProduct component : product.Components) {
                // attachToRoot is false so each row can be filled and given its click handler
                // before it is added explicitly.
                View view = inflater.inflate(R.layout.menu_product_components_row, mComponents, false);
                ((TextView) view.findViewById(R.id.menu_product_component_name)).setText(component.Name);
                // The click casts the context to FragmentActivity, so this view must be built with
                // such an activity context or the click throws ClassCastException.
                view.setOnClickListener(v -> MenuUtils.openProduct((FragmentActivity) getContext(), mMenu, mCategory, component));
                mComponents.addView(view);
            }
        }

        // Allergens/Additives
        if (MenuOptions.ShowAllergensAdditives.isSet(menu.DisplayOptions)) {
            Resources res = getResources();

            // When showDailyAllergens is false, the per-product lists are hidden and only a notice
            // with the formatted DailyAllergensTime is shown.
            if (MenuUtils.showDailyAllergens(menu)) {
                MenuFilter filter = new MenuFilter(context);
                String[] allergens = res.getStringArray(R.array.allergens);
                String[] subAllergens;
                // Set when any allergen, sub-allergen or additive of the product matches the
                // filter. Trace matches are colored but don't set it. After all sections are built
                // it decides whether mIntolerance is shown.
                boolean hasIntolerance = false;

                // Allergens
                if (product.Allergens == null) {
                    // A null array hides both the list and its placeholder, while an empty array
                    // shows the placeholder; traces and additives follow the same three-way rule.
                    // In the non-empty case the container keeps its layout visibility.
                    mAllergens.setVisibility(GONE);
                    mAllergensEmpty.setVisibility(GONE);
                } else if (product.Allergens.length > 0) {
                    for (int allergen : product.Allergens) {
                        View view = inflater.inflate(R.layout.menu_product_allergens_row, mAllergens, false);
                        TextView name = ((TextView) view.findViewById(R.id.menu_product_allergen_name));
                        // Allergen values index the string array directly, so each must be a valid
                        // position in R.array.allergens or this throws
                        // ArrayIndexOutOfBoundsException.
                        name.setText(allergens[allergen]);
                        name.setCompoundDrawablesWithIntrinsicBounds(MenuUtils.getAllergensIcon(res, allergen), 0, 0, 0);
                        if (filter.hasAllergen(allergen)) {
                            name.setTextColor(mColorWarning);
                            hasIntolerance = true;
                        }
                        mAllergens.addView(view);

                        // Allergens 0 and 7 carry sub-allergen lists, whose rows are added right
                        // after the parent row in the same container. For example, Allergens {0,
                        // 3} with SubAllergens0 {2} yields rows for 0, then sub 2 of 0, then 3.
                        if (allergen == 0 || allergen == 7) {
                            int[] traces = allergen == 0 ? product.SubAllergens0 : product.SubAllergens7;
                            if (traces != null && traces.length > 0) {
                                if (allergen == 0)
                                    subAllergens = res.getStringArray(R.array.sub_allergens_0);
                                else
                                    subAllergens = res.getStringArray(R.array.sub_allergens_7);

                                for (int subAllergen : traces) {
                                    view = inflater.inflate(R.layout.menu_product_suballergens_row, mAllergens, false);
                                    name = ((TextView) view.findViewById(R.id.menu_product_suballergen_name));
                                    // Sub-allergen values index sub_allergens_0 or
                                    // sub_allergens_7, depending on the parent, and must be valid
                                    // positions in that array.
                                    name.setText(subAllergens[subAllergen]);
                                    name.setCompoundDrawablesWithIntrinsicBounds(MenuUtils.getSubAllergensIcon(res, allergen, subAllergen), 0, 0, 0);
                                    if ((allergen == 0 && filter.hasSubAllergen0(subAllergen)) || (allergen == 7 && filter.hasSubAllergen7(subAllergen))) {
                                        name.setTextColor(mColorWarning);
                                        hasIntolerance = true;
                                    }
                                    mAllergens.addView(view);
                                }
                            }
                        }
                    }
                    mAllergensEmpty.setVisibility(GONE);
                } else {
                    mAllergens.setVisibility(GONE);
                    mAllergensEmpty.setVisibility(VISIBLE);
                }

                // Traces
                if (MenuOptions.ShowTraces.isSet(menu.DisplayOptions)) {
                    // Traces are listed only with the ShowTraces flag. They reuse the allergen row
                    // layouts, with SubTraces0 and SubTraces7 as the sub-allergen lists.
                    if (product.Traces == null) {
                        mTraces.setVisibility(GONE);
                        mTracesEmpty.setVisibility(GONE);
                    } else if (product.Traces.length > 0) {
                        for (int allergen : product.Traces) {
                            int allergenDrawable = MenuUtils.getAllergensIcon(res, allergen);
                            View view = inflater.inflate(R.layout.menu_product_allergens_row, mTraces, false);
                            TextView name = ((TextView) view.findViewById(R.id.menu_product_allergen_name));
                            name.setText(allergens[allergen]);
                            name.setCompoundDrawablesWithIntrinsicBounds(allergenDrawable, 0, 0, 0);
                            if (filter.hasAllergen(allergen)) {
                                name.setTextColor(mColorWarning);
                            }
                            mTraces.addView(view);

                            if (allergen == 0 || allergen == 7) {
                                int[] traces = allergen == 0 ? product.SubTraces0 : product.SubTraces7;
                                if (traces != null && traces.length > 0) {
                                    if (allergen == 0)
                                        subAllergens = res.getStringArray(R.array.sub_allergens_0);
                                    else
                                        subAllergens = res.getStringArray(R.array.sub_allergens_7);

                                    for (int subAllergen : traces) {
                                        view = inflater.inflate(R.layout.menu_product_suballergens_row, mTraces, false);
                                        name = ((TextView) view.findViewById(R.id.menu_product_suballergen_name));
                                        name.setText(subAllergens[subAllergen]);
                                        name.setCompoundDrawablesWithIntrinsicBounds(MenuUtils.getSubAllergensIcon(res, allergen, subAllergen), 0, 0, 0);
                                        if ((allergen == 0 && filter.hasSubAllergen0(subAllergen)) || (allergen == 7 && filter.hasSubAllergen7(subAllergen))) {
                                            name.setTextColor(mColorWarning);
                                        }
                                        mTraces.addView(view);
                                    }
                                }
                            }
                        }
                        mTracesEmpty.setVisibility(GONE);
                    } else {
                        mTraces.setVisibility(GONE);
                        mTracesEmpty.setVisibility(VISIBLE);
                    }
                } else {
                    mTraces.setVisibility(GONE);
                    mTracesEmpty.setVisibility(GONE);
                }

                // Additives
                if (product.Additives == null) {
                    mAdditives.setVisibility(GONE);
                    mAdditivesEmpty.setVisibility(GONE);
                } else if (product.Additives.length > 0) {
                    // Walks the menu's additive list and keeps each entry whose Id appears in the
                    // product's array, so rows follow the menu's order rather than the product's.
                    // binarySearch needs product.Additives sorted ascending, and product ids
                    // missing from menu.Additives produce no row.
                    for (MenuProductTag additive : menu.Additives)
                        if (Arrays.binarySearch(product.Additives, additive.Id) >= 0) {
                            View view = inflater.inflate(R.layout.menu_product_additives_row, mAdditives, false);
                            ImageView icon = (ImageView) view.findViewById(R.id.menu_product_additive_icon);
                            // An empty IconUrl clears the image, so the row shows no icon.
                            if (TextUtils.isEmpty(additive.IconUrl))
                                icon.setImageDrawable(null);
                            else
                                Utils.loadImage(icon, additive.IconUrl);
                            TextView name = ((TextView) view.findViewById(R.id.menu_product_additive_name));
                            name.setText(additive.Name);
                            if (filter.hasAdditive(additive.Id)) {
                                name.setTextColor(mColorWarning);
                                hasIntolerance = true;
                            }
                            mAdditives.addView(view);
                        }
                    mAdditivesEmpty.setVisibility(GONE);
                } else {
                    mAdditives.setVisibility(GONE);
                    mAdditivesEmpty.setVisibility(VISIBLE);
                }

                // Intolerance
                if (hasIntolerance)
                    mIntolerance.setVisibility(VISIBLE);
                else
                    mIntolerance.setVisibility(GONE);

                // The daily notice is used only when the per-product lists are not.
                mDailyAllergens.setVisibility(GONE);
            } else {
                mAllergensEmpty.setVisibility(GONE);
                mAllergens.setVisibility(GONE);
                mTracesEmpty.setVisibility(GONE);
                mTraces.setVisibility(GONE);
                mAdditivesEmpty.setVisibility(GONE);
                mAdditives.setVisibility(GONE);
                mDailyAllergens.setVisibility(VISIBLE);
                mDailyAllergens.setText(context.getString(R.string.menu_product_allergens_daily_s, MenuUtils.Time.format(menu.DailyAllergensTime)));
            }
        } else {
            // With allergens and additives switched off, every list and placeholder is hidden,
            // while mDailyAllergens and mIntolerance keep their layout visibility.
            mAllergensEmpty.setVisibility(GONE);
            mAllergens.setVisibility(GONE);
            mTracesEmpty.setVisibility(GONE);
            mTraces.setVisibility(GONE);
            mAdditivesEmpty.setVisibility(GONE);
            mAdditives.setVisibility(GONE);
        }


        // Ingredients
        if (MenuOptions.ShowIngredients.isSet(menu.DisplayOptions)) {
            // Ingredients come as one string split on semicolons, with the whitespace around them
            // dropped: "Milk ; Sugar;Salt" gives Milk, Sugar, Salt. String.split drops trailing
            // empty entries, so "Milk;Sugar;" gives two items.
            String[] ingredients = TextUtils.isEmpty(product.Ingredients) ? new String[0] : product.Ingredients.trim().split("\\s*;\\s*");
            if (ingredients.length > 0) {
                mIngredientsEmpty.setVisibility(GONE);
                mIngredients.setVisibility(VISIBLE);
                mIngredients.setAdapter(new ArrayAdapter(context, R.layout.menu_product_ingredients_adapter, ingredients));
            } else {
                mIngredientsEmpty.setVisibility(VISIBLE);
                mIngredients.setVisibility(GONE);
            }
        } else {
            mIngredientsEmpty.setVisibility(GONE);
            mIngredients.setVisibility(GONE);
        }

        // Sets the initial send-button state from any prefilled input. It is skipped when the
        // comment field was disabled above, which keeps the send button disabled.
        if (mRatingComment.isEnabled()) updateSendRating();
    }

    /**
     * The host calls this when its view is destroyed. Pictures are cleared only while the form is
     * still editable, so the pictures of a sent or stored rating are left alone.
     */
    public void onDestroyView() {
        if (mRatingPictures.isEnabled())
            mRatingPictures.clear();
    }

    /**
     * Forwards the result to the pictures view, which gets it only through this call from the
     * host.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mRatingPictures.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Permission results reach the pictures view the same way, through the host.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        mRatingPictures.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @OnClick(R.id.menu_product_rating_overlay)
    void onRatingOverlayClicked() {
        Toast.makeText(getContext(), R.string.menu_product_rating_disabled, Toast.LENGTH_SHORT).show();
    }

    /**
     * Any star change, whether by the user or by code, recomputes the send-button state; fromUser
     * is ignored.
     */
    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        updateSendRating();
    }

    @OnTextChanged(value = R.id.menu_product_rating_comment, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onRatingCommentChanged() {
        updateSendRating();
    }

    @Override
    public void onPicturesChange() {
        updateSendRating();
    }

    /**
     * The button is enabled when at least one input has content: any stars, a non-empty comment or
     * a picture. For example, 0 stars with an empty comment and one picture gives enabled, while
     * all three empty gives disabled.
     */
    private void updateSendRating() {
        mRatingSend.setEnabled(
                mRatingBar.getRating() > 0 ||
                        !TextUtils.isEmpty(mRatingComment.getText()) || !mRatingPictures.isEmpty());
    }

    /**
     * The Answer is built from the current inputs, so RatedStars can be 0 when only a comment or
     * picture was given.
     */
    @OnClick(R.id.menu_product_rating_send)
    void onRatingSendClick() {
        final Answer rating = new Answer();
        rating.ProductId = mProduct.Id;
        rating.Type = QuestionType.MenuItem;
        rating.RatedStars = mRatingBar.getRating();
        rating.Comment = mRatingComment.getText().toString();
        rating.Pictures = mRatingPictures.getPictures();

        new BackgroundDialog<Empty>(getContext()) {
            @Override
            protected Empty loadInBackground() throws Exception {
                // The request is made in loadInBackground and carries mGuid, the menu's StoreId
                // and the Answer.
                return Api.unwrap(Utils.getApi(mContext).postNewProductRating(mGuid, mMenu.StoreId, rating));
            }

            @Override
            protected void onResult(Empty result) {
                // After a successful post the form is locked and the Answer is saved locally, so
                // reopening the product shows it read-only through MenuUtils.getRating.
                mRatingBar.setEnabled(false);
                mRatingComment.setEnabled(false);
                mRatingPictures.setEnabled(false);
                mRatingSend.setEnabled(false);
                MenuUtils.putRating(mContext, rating);
                Toast.makeText(mContext, R.string.rate_success, Toast.LENGTH_LONG).show();
            }
        };
    }
}
