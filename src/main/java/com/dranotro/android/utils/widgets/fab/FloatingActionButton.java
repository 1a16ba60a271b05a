/*
 * A labelled action button, with a text label beside an image, inflated in full or mini size; its
 * tag carries the unlock mode it stands for. setMode fills the icon, label and tag from
 * UnlockUtils, and a null mode means the plain unlock icon with no label. animateIn and animateOut
 * stagger and fade the button as a menu item. The broadcast flag on setMode chooses between
 * animating the label and changing it at once.
 */
package com.dranotro.android.utils.widgets.fab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranotro.android.R;
import com.dranotro.android.stores.UnlockUtils;

@SuppressLint("ViewConstructor")
public class FloatingActionButton extends LinearLayout {

    private static final Interpolator sAccelerateInterpolator = new AccelerateInterpolator();
    private static final Interpolator sDecelerateInterpolator = new DecelerateInterpolator();
    private static final Interpolator sOvershootInterpolator = new OvershootInterpolator(2);

    /**
     * Timings in milliseconds: the label fades in over 100 after a 100 delay, the icon takes 200,
     * and each menu index adds 25 of delay.
     */
    private static final long sDurationLabelIn = 100, sDelayLabelIn = sDurationLabelIn;
    private static final long sDuration = sDurationLabelIn * 2, sDelayIndex = sDuration / 8;

    @BindView(R.id.label)
    TextView mLabel;

    @BindView(R.id.fab)
    ImageView mFab;

    public FloatingActionButton(Context context, boolean mini) {
        super(context);

        LayoutInflater.from(context).inflate(mini ? R.layout.labeled_fab_mini : R.layout.labeled_fab, this, true);

        ButterKnife.bind(this);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setMode(String mode, boolean broadlcast) {
        if (mode == null) {
            setInfo(null, R.drawable.ic_fab_unlock, null, broadlcast);
        } else {
            setInfo(mode, UnlockUtils.getIconResId(mode), UnlockUtils.getTextResId(mode), broadlcast);
        }
    }

    private void setInfo(String tag, @DrawableRes int iconResId, @StringRes Integer textResId, boolean broadcast) {
        setTag(tag);

        // Cancelling before setVisibility means no running label animation is left to change the
        // label after it is shown again.
        if (textResId != null) {
            mLabel.animate().cancel();
            mLabel.setVisibility(VISIBLE);
            mLabel.setText(textResId);

            if (broadcast) {
                mLabel.setAlpha(0.0f);
                // Delay, duration and listener are all set explicitly because a view's
                // ViewPropertyAnimator keeps them from the previous animation; clearing the
                // listener stops an earlier fade-out's hide callback from firing.
                mLabel.animate()
                        .alpha(1.0f)
                        .setStartDelay(sDelayLabelIn)
                        .setDuration(sDurationLabelIn)
                        .setInterpolator(sAccelerateInterpolator)
                        .setListener(null);
            }
        } else {
            if (broadcast) {
                mLabel.animate()
                        .alpha(0.0f)
                        .setStartDelay(0L)
                        .setDuration(sDuration)
                        .setInterpolator(sDecelerateInterpolator)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animator) {
                                mLabel.setVisibility(GONE);
                            }
                        });
            } else {
                mLabel.setVisibility(GONE);
            }
        }

        mFab.setImageResource(iconResId);
    }

    /**
     * For index 2 the icon scales and fades in from 50 to 250 ms and the label from 150 to 250 ms,
     * so both finish together; each higher index starts 25 ms later. Alpha and scale are reset to
     * zero first, so the animation always starts from nothing.
     */
    public void animateIn(int index) {
        mLabel.animate().cancel();
        setVisibility(VISIBLE);

        mLabel.setAlpha(0.0f);
        mLabel.animate()
                .alpha(1.0f)
                .setStartDelay(index * sDelayIndex + sDelayLabelIn)
                .setDuration(sDurationLabelIn)
                .setInterpolator(sAccelerateInterpolator)
                .setListener(null);

        mFab.setAlpha(0.0f);
        mFab.setScaleX(0.0f);
        mFab.setScaleY(0.0f);
        mFab.animate()
                .alpha(1.0f)
                .scaleX(1.0f)
                .scaleY(1.0f)
                .setStartDelay(index * sDelayIndex)
                .setDuration(sDuration)
                .setInterpolator(sOvershootInterpolator)
                .setListener(null);
    }

    public void animateOut() {
        mLabel.animate()
                .alpha(0.0f)
                .setStartDelay(0L)
                .setDuration(sDuration)
                .setInterpolator(sDecelerateInterpolator)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The whole button goes GONE when the label's fade ends; the icon's fade
                        // has the same duration.
                        setVisibility(GONE);
                    }
                });

        mFab.animate()
                .alpha(0.0f)
                .setStartDelay(0L)
                .setDuration(sDuration)
                .setInterpolator(sDecelerateInterpolator)
                .setListener(null);
    }
}
