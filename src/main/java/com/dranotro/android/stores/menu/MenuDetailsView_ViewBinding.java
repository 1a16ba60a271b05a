/*
 * Connects MenuDetailsView's fields and handlers to the views inside a given source view. The
 * constructor looks up each id with findRequiredView, which throws when the id is missing or the
 * view has the wrong type, and stores the result in the target's package-visible fields. It then
 * attaches a text watcher to the comment field and click listeners to the send button and the
 * overlay. Those three views are also kept here so unbind can detach them. unbind nulls every view
 * field and may run only once.
 */
package com.dranotro.android.stores.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.R;
import com.dranotro.android.utils.widgets.QuestionPicturesView;
import com.dranotro.android.utils.widgets.VerboseRatingBar;

public class MenuDetailsView_ViewBinding implements Unbinder {
  /**
   * Holds the bound view until unbind; null afterwards marks the binding as cleared.
   */
  private MenuDetailsView target;

  /**
   * The comment field and its watcher are kept as a pair, so unbind removes exactly the watcher
   * added here.
   */
  private View view2131296617;

  private TextWatcher view2131296617TextWatcher;

  /**
   * The send button and the overlay are kept so unbind can clear their click listeners.
   */
  private View view2131296621;

  private View view2131296619;

  @UiThread
  public MenuDetailsView_ViewBinding(MenuDetailsView target) {
    // With one argument the target is also the source, so ids are looked up inside the
    // MenuDetailsView's own inflated layout.
    this(target, target);
  }

  @UiThread
  public MenuDetailsView_ViewBinding(final MenuDetailsView target, View source) {
    this.target = target;

    View view;
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.menu_product_header, "field 'mHeader'", MenuHeaderView.class);
    target.mRating = Utils.findRequiredView(source, R.id.menu_product_rating, "field 'mRating'");
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.menu_product_rating_bar, "field 'mRatingBar'", VerboseRatingBar.class);
    // The description names both the field and the handler, and it appears in the exception when
    // the view is missing.
    view = Utils.findRequiredView(source, R.id.menu_product_rating_comment, "field 'mRatingComment' and method 'onRatingCommentChanged'");
    target.mRatingComment = Utils.castView(view, R.id.menu_product_rating_comment, "field 'mRatingComment'", EditText.class);
    view2131296617 = view;
    // Only afterTextChanged forwards to onRatingCommentChanged, matching the AFTER_TEXT_CHANGED
    // callback; the other two methods do nothing.
    view2131296617TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
      }

      @Override
      public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
      }

      @Override
      public void afterTextChanged(Editable p1) {
        target.onRatingCommentChanged();
      }
    };
    ((TextView) view).addTextChangedListener(view2131296617TextWatcher);
    target.mRatingPictures = Utils.findRequiredViewAsType(source, R.id.menu_product_rating_pictures, "field 'mRatingPictures'", QuestionPicturesView.class);
    view = Utils.findRequiredView(source, R.id.menu_product_rating_send, "field 'mRatingSend' and method 'onRatingSendClick'");
    target.mRatingSend = view;
    view2131296621 = view;
    // DebouncingOnClickListener drops a click that follows another in quick succession, so a fast
    // double tap calls onRatingSendClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRatingSendClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_product_rating_overlay, "field 'mRatingOverlay' and method 'onRatingOverlayClicked'");
    target.mRatingOverlay = view;
    view2131296619 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRatingOverlayClicked();
      }
    });
    target.mComponents = Utils.findRequiredViewAsType(source, R.id.menu_product_components, "field 'mComponents'", ViewGroup.class);
    target.mDailyAllergens = Utils.findRequiredViewAsType(source, R.id.menu_product_daily_allergens, "field 'mDailyAllergens'", TextView.class);
    target.mIntolerance = Utils.findRequiredView(source, R.id.menu_product_intolerance, "field 'mIntolerance'");
    target.mAllergensEmpty = Utils.findRequiredView(source, R.id.menu_product_allergens_empty, "field 'mAllergensEmpty'");
    target.mAllergens = Utils.findRequiredViewAsType(source, R.id.menu_product_allergens, "field 'mAllergens'", ViewGroup.class);
    target.mTracesEmpty = Utils.findRequiredView(source, R.id.menu_product_traces_empty, "field 'mTracesEmpty'");
    target.mTraces = Utils.findRequiredViewAsType(source, R.id.menu_product_traces, "field 'mTraces'", ViewGroup.class);
    target.mAdditivesEmpty = Utils.findRequiredView(source, R.id.menu_product_additives_empty, "field 'mAdditivesEmpty'");
    target.mAdditives = Utils.findRequiredViewAsType(source, R.id.menu_product_additives, "field 'mAdditives'", ViewGroup.class);
    target.mIngredientsEmpty = Utils.findRequiredView(source, R.id.menu_product_ingredients_empty, "field 'mIngredientsEmpty'");
    target.mIngredients = Utils.findRequiredViewAsType(source, R.id.menu_product_ingredients, "field 'mIngredients'", GridView.class);
    // The warning color is resolved once at bind time from the source's context.
    target.mColorWarning = ContextCompat.getColor(source.getContext(), R.color.textcolor_warning);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuDetailsView target = this.target;
    // The target reference is cleared before the fields, so a second unbind throws
    // IllegalStateException instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound view field is set to null; mColorWarning is an int and keeps its value.
    target.mHeader = null;
    target.mRating = null;
    target.mRatingBar = null;
    target.mRatingComment = null;
    target.mRatingPictures = null;
    target.mRatingSend = null;
    target.mRatingOverlay = null;
    target.mComponents = null;
    target.mDailyAllergens = null;
    target.mIntolerance = null;
    target.mAllergensEmpty = null;
    target.mAllergens = null;
    target.mTracesEmpty = null;
    target.mTraces = null;
    target.mAdditivesEmpty = null;
    target.mAdditives = null;
    target.mIngredientsEmpty = null;
    target.mIngredients = null;

    ((TextView) view2131296617).removeTextChangedListener(view2131296617TextWatcher);
    view2131296617TextWatcher = null;
    view2131296617 = null;
    // Click listeners are reset to null so the send button and overlay no longer call into the
    // target, and then the kept references are dropped.
    view2131296621.setOnClickListener(null);
    view2131296621 = null;
    view2131296619.setOnClickListener(null);
    view2131296619 = null;
  }
}
