/*
 * Builds a vertical, bottom-right stack of FloatingActionButtons from UnlockUtils.sModes: one
 * full-size main button at the bottom and, with several modes, hidden mini buttons for modes 1
 * onward above it. A tap on the collapsed main button, whose tag is null, expands the stack. A tap
 * on a button with a mode collapses the stack and unlocks that mode, and a tap on the dimmed
 * background collapses it with animation. expand and collapse share mExpanded and walk children
 * from the bottom up, so child order decides both the stagger and which button is the main one.
 */
package com.dranotro.android.utils.widgets.fab;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.graphics.ColorUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dranotro.android.R;
import com.dranotro.android.stores.UnlockUtils;

@SuppressWarnings("unused")
public class FloatingActionsMenu extends LinearLayout implements View.OnClickListener {
    @BindDrawable(R.drawable.divider_16dp)
    Drawable mDivider;

    @BindColor(R.color.fab_dim_background)
    int mDimBackground;

    private final ValueAnimator mShowBackgroundAnimator, mHideBackgroundAnimator;
    private boolean mExpanded;

    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);

        ButterKnife.bind(this);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.BOTTOM | Gravity.RIGHT);

        // mDivider is only set once ButterKnife.bind above has run; the divider spaces the buttons
        // apart.
        setDividerDrawable(mDivider);
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        // Lets buttons draw outside their own bounds, for example while the overshoot scale runs
        // past full size.
        setClipChildren(false);
        setClipToPadding(false);
        // Must follow ButterKnife.bind, whose click listener makes the view clickable; while
        // collapsed, the menu doesn't take taps, so they reach the views below.
        setClickable(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setZ(100);
        }

        final String[] modes = UnlockUtils.sModes;
        final int length = modes.length;

        if (length == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);

            FloatingActionButton fabLocked = new FloatingActionButton(getContext(), false);
            fabLocked.setMode(null, false);
            fabLocked.setOnClickListener(this);
            addView(fabLocked, 0);

            // With one mode there is nothing to expand: the main button's tag is that mode, so a
            // tap unlocks it at once.
            if (length == 1) {
                fabLocked.setTag(modes[0]);
            } else {
                for (int i = 1; i < length; i++) {
                    FloatingActionButton fabUnlocked = new FloatingActionButton(getContext(), true);
                    fabUnlocked.setMode(modes[i], false);
                    fabUnlocked.setOnClickListener(this);
                    fabUnlocked.setVisibility(GONE);

                    // Inserting at index 0 keeps the main button last, at the bottom, and leaves
                    // modes[1] directly above it.
                    addView(fabUnlocked, 0);
                }
            }
        }

        // The end point is the dim colour's own alpha; the animators vary only alpha and keep its
        // RGB.
        final int alpha = Color.alpha(mDimBackground);

        mShowBackgroundAnimator = ValueAnimator.ofInt(0, alpha);
        mShowBackgroundAnimator.addUpdateListener(animation -> {
            Integer value = (Integer) animation.getAnimatedValue();
            setBackgroundColor(ColorUtils.setAlphaComponent(mDimBackground, value));
        });

        mHideBackgroundAnimator = ValueAnimator.ofInt(alpha, 0);
        mHideBackgroundAnimator.addUpdateListener(animation -> {
            Integer value = (Integer) animation.getAnimatedValue();
            setBackgroundColor(ColorUtils.setAlphaComponent(mDimBackground, value));
        });
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @OnClick
    void onClick() {
        collapse(true);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();

        if (tag == null) {
            expand();
        } else {
            collapse(false);
            // The context must be a FragmentActivity or the cast throws.
            UnlockUtils.unlockByMode(((FragmentActivity) getContext()), String.valueOf(tag));
        }
    }

    /**
     * Returns false and does nothing when already collapsed. The last child is the main button,
     * which goes back to the unlock icon with no label; the others fade out when broadcast, or
     * vanish at once otherwise.
     */
    public boolean collapse(boolean broadcast) {
        if (!mExpanded) return false;

        mExpanded = false;

        final int length = getChildCount();

        for (int i = 0; i < length; i++) {
            FloatingActionButton button = (FloatingActionButton) getChildAt(length - 1 - i);

            if (i == 0) {
                button.setMode(null, true);
            } else if (broadcast) {
                button.animateOut();
            } else {
                button.setVisibility(GONE);
            }
        }

        setClickable(false);

        mShowBackgroundAnimator.cancel();
        if (broadcast) {
            mHideBackgroundAnimator.start();
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }

        return true;
    }

    private void expand() {
        if (mExpanded) return;

        mExpanded = true;

        final String[] modes = UnlockUtils.sModes;
        final int length = getChildCount();

        for (int i = 0; i < length; i++) {
            FloatingActionButton button = (FloatingActionButton) getChildAt(length - 1 - i);

            if (i == 0) {
                // While expanded, the main button takes modes[0], so its next tap unlocks that
                // mode; button i waits i times 25 ms.
                button.setMode(modes[0], true);
            } else {
                button.animateIn(i);
            }
        }

        setClickable(true);

        mHideBackgroundAnimator.cancel();
        mShowBackgroundAnimator.start();
    }
}
