/*
 * Wires the redemption screen's views into the activity's fields and attaches six debounced click
 * listeners that forward to the activity's handler methods. The constructor does every lookup up
 * front. Each view that gets a listener is also kept in a private field so that unbind can detach
 * the listener later. unbind clears the target reference, nulls every bound activity field, and
 * then removes the listeners. Calling it twice throws.
 */
package com.dranotro.android.qnipser;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.R;
import com.dranotro.android.utils.widgets.PointProgressLargeView;

public class RedemptionActivity_ViewBinding implements Unbinder {
  private RedemptionActivity target;

  /**
   * Views that received click listeners are kept here only so unbind can set their listeners back
   * to null. The share buttons and the next button have no activity field of their own and are
   * reachable only through these.
   */
  private View feedbackGiveView;
  private View showFullscreenView;

  private View fullscreenCloseView;
  private View shareFacebookView;
  private View shareTwitterView;

  private View fullscreenNextView;
  @UiThread
  public RedemptionActivity_ViewBinding(RedemptionActivity target) {
    // The decor view covers the whole window, so every id below must exist somewhere in the
    // activity's content, or construction throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedemptionActivity_ViewBinding(final RedemptionActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a click handler: it is looked up once, cast
    // for the field, remembered for unbind, and then given its listener.
    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    // The description names both the field and the method, so the exception raised for a missing
    // view reports both uses.
    view = Utils.findRequiredView(source, R.id.redemption_feedback_give, "field 'mFeedbackGive' and method 'onGiveFeedbackClick'");
    target.mFeedbackGive = Utils.castView(view, R.id.redemption_feedback_give, "field 'mFeedbackGive'", TextView.class);
    feedbackGiveView = view;
    // DebouncingOnClickListener ignores repeated clicks that come in quick succession, so a double
    // tap calls onGiveFeedbackClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGiveFeedbackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.redemption_show_fullscreen, "field 'mShowFullscreen' and method 'onShowFullscreenClick'");
    // Stored as a plain View, so no cast is needed, unlike the TextView feedback field above.
    target.mShowFullscreen = view;
    showFullscreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowFullscreenClick();
      }
    });
    // The fullscreen overlay's parts are looked up from the same source as the toolbar and list.
    // All of them must therefore be in the same hierarchy, or construction throws.
    target.mFullscreen = Utils.findRequiredView(source, R.id.redemption_fullscreen, "field 'mFullscreen'");
    target.mFullscreenTop = Utils.findRequiredViewAsType(source, R.id.redemption_fullscreen_top, "field 'mFullscreenTop'", TextView.class);
    target.mFullscreenCircleAlpha = Utils.findRequiredView(source, R.id.redemption_fullscreen_circle_alpha, "field 'mFullscreenCircleAlpha'");
    target.mFullscreenCircleColor = Utils.findRequiredView(source, R.id.redemption_fullscreen_circle_color, "field 'mFullscreenCircleColor'");
    target.mFullscreenCircleIcon = Utils.findRequiredView(source, R.id.redemption_fullscreen_circle_icon, "field 'mFullscreenCircleIcon'");
    target.mFullscreenCircleHead = Utils.findRequiredViewAsType(source, R.id.redemption_fullscreen_circle_head, "field 'mFullscreenCircleHead'", TextView.class);
    target.mFullscreenCircleSubhead = Utils.findRequiredViewAsType(source, R.id.redemption_fullscreen_circle_subhead, "field 'mFullscreenCircleSubhead'", TextView.class);
    target.mFullscreenCircleActionPointsAmount = Utils.findRequiredViewAsType(source, R.id.redemption_fullscreen_circle_action_points_amount, "field 'mFullscreenCircleActionPointsAmount'", TextView.class);
    target.mFullscreenCircleActionPointsQuantity = Utils.findRequiredViewAsType(source, R.id.redemption_fullscreen_circle_action_points_quantity, "field 'mFullscreenCircleActionPointsQuantity'", TextView.class);
    target.mFullscreenCircleActionPointsIcon = Utils.findRequiredViewAsType(source, R.id.redemption_fullscreen_circle_action_points_icon, "field 'mFullscreenCircleActionPointsIcon'", ImageView.class);
    target.mFullscreenTitle = Utils.findRequiredViewAsType(source, R.id.redemption_fullscreen_title, "field 'mFullscreenTitle'", TextView.class);
    target.mFullscreenProgress = Utils.findRequiredViewAsType(source, R.id.redemption_fullscreen_progress, "field 'mFullscreenProgress'", PointProgressLargeView.class);
    target.mFullscreenCashback = Utils.findRequiredViewAsType(source, R.id.redemption_fullscreen_cashback, "field 'mFullscreenCashback'", TextView.class);
    // The share field is bound from the generic share id rather than a redemption-specific one.
    // The Facebook and Twitter buttons below get click listeners but no activity fields.
    target.mFullscreenShare = Utils.findRequiredView(source, R.id.share, "field 'mFullscreenShare'");
    view = Utils.findRequiredView(source, R.id.redemption_fullscreen_close, "field 'mFullscreenClose' and method 'onFullscreenCloseClick'");
    target.mFullscreenClose = Utils.castView(view, R.id.redemption_fullscreen_close, "field 'mFullscreenClose'", Button.class);
    fullscreenCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFullscreenCloseClick();
      }
    });
    // The description names only the method, because this view gets a listener but is not stored
    // on the activity.
    view = Utils.findRequiredView(source, R.id.share_facebook, "method 'onShareFacebookClick'");
    shareFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareFacebookClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_twitter, "method 'onShareTwitterClick'");
    shareTwitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareTwitterClick();
      }
    });
    // The next button likewise has only a handler and no field, so fullscreenNextView is the only
    // reference to it.
    view = Utils.findRequiredView(source, R.id.redemption_fullscreen_next, "method 'onFullscreenNextClick'");
    fullscreenNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFullscreenNextClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing the target before the fields makes a second unbind throw instead of repeating the
    // work.
    RedemptionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecycler = null;
    target.mFeedbackGive = null;
    target.mShowFullscreen = null;
    target.mFullscreen = null;
    target.mFullscreenTop = null;
    target.mFullscreenCircleAlpha = null;
    target.mFullscreenCircleColor = null;
    target.mFullscreenCircleIcon = null;
    target.mFullscreenCircleHead = null;
    target.mFullscreenCircleSubhead = null;
    target.mFullscreenCircleActionPointsAmount = null;
    target.mFullscreenCircleActionPointsQuantity = null;
    target.mFullscreenCircleActionPointsIcon = null;
    target.mFullscreenTitle = null;
    target.mFullscreenProgress = null;
    target.mFullscreenCashback = null;
    target.mFullscreenShare = null;
    target.mFullscreenClose = null;

    // The anonymous listeners capture the final target, so removing them stops the views from
    // keeping the activity reachable after unbind.
    feedbackGiveView.setOnClickListener(null);
    feedbackGiveView = null;
    showFullscreenView.setOnClickListener(null);
    showFullscreenView = null;
    fullscreenCloseView.setOnClickListener(null);
    fullscreenCloseView = null;
    shareFacebookView.setOnClickListener(null);
    shareFacebookView = null;
    shareTwitterView.setOnClickListener(null);
    shareTwitterView = null;
    fullscreenNextView.setOnClickListener(null);
    fullscreenNextView = null;
  }
}
