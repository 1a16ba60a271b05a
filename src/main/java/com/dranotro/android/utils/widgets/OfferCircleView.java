/*
 * Shows a round badge in one of four looks, chosen by whichever setter was called last: a tinted
 * outline with coloured text, plain head and subhead text, an active or inactive state with an
 * icon, or a white circle with a points count. setColor, setIsActivated and setActionPoints each
 * set the background, clickability and alpha themselves. setInfos keeps the background and alpha
 * of the previous look and changes only the text views. The large flag read at construction picks
 * the layout, the initial background and the icon sizes.
 */
package com.dranotro.android.utils.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranotro.android.R;

public class OfferCircleView extends LinearLayout {

    /**
     * Read once from the first attribute of the OfferCircleView styleable, false when absent; it
     * cannot change later because the layout was inflated from it.
     */
    private final boolean mLarge;
    @BindView(R.id.offer_circle_prefix) TextView mPrefix;
    @BindView(R.id.offer_circle_head) TextView mHead;
    @BindView(R.id.offer_circle_subhead) TextView mSubHead;
    @BindColor(R.color.accent) int mColorAccent;

    public OfferCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OfferCircleView);
        mLarge = a.getBoolean(0, false);
        a.recycle();

        // Inflation must come before binding, since binding looks the three text views up inside
        // the inflated layout.
        LayoutInflater.from(context).inflate(mLarge ? R.layout.offer_circle_large : R.layout.offer_circle, this, true);
        ButterKnife.bind(this);
        if (mLarge) {
            // Only the large variant gets a background here; setColor, setIsActivated and
            // setActionPoints later replace it with their own drawables.
            setBackgroundResource(R.drawable.bg_offer_circle_large);
        }
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
    }

    public void setColor(int color) {
        // Resets the 0.7 dimming that setActionPoints may have left.
        setAlpha(1);
        setBackgroundResource(R.drawable.bg_offer_circle);
        setClickable(false);
        // The filter goes on the drawable just set above; SRC_ATOP tints only its opaque pixels,
        // so the circle keeps its shape.
        getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        mPrefix.setTextColor(color);
        mHead.setTextColor(color);
        mSubHead.setTextColor(color);
        invalidate();
    }

    public void setInfos(Pair<String, String> milestoneString) {
        // Reuses the head and subhead but clears icons that setIsActivated or setActionPoints may
        // have attached to them.
        mPrefix.setVisibility(GONE);

        mHead.setVisibility(VISIBLE);
        mHead.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mHead.setText(milestoneString.first);

        mSubHead.setVisibility(VISIBLE);
        mSubHead.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mSubHead.setText(milestoneString.second);
        invalidate();
    }

    public void setIsActivated(boolean isActivated) {
        setAlpha(1);
        setBackgroundResource(R.drawable.bg_circle_accent);
        setClickable(true);

        mPrefix.setVisibility(GONE);
        mHead.setVisibility(GONE);
        mSubHead.setVisibility(VISIBLE);
        mSubHead.setTextColor(Color.WHITE);
        if (isActivated) {
            // Full opacity when active; the inactive branch uses 128 of 255 so the circle looks
            // faded while the white text stays solid.
            getBackground().setAlpha(255);
            mSubHead.setCompoundDrawablesWithIntrinsicBounds(0, mLarge ? R.drawable.ic_active_large : R.drawable.ic_active, 0, 0);
            mSubHead.setText(R.string.active);
        } else {
            getBackground().setAlpha(128);
            mSubHead.setCompoundDrawablesWithIntrinsicBounds(0, mLarge ? R.drawable.ic_inactive_large : R.drawable.ic_inactive, 0, 0);
            mSubHead.setText(R.string.inactive);
        }
        invalidate();
    }

    public void setActionPoints(int maxPoints, int newPoints) {
        // Going over the maximum dims the whole badge: maxPoints 5 with newPoints 6 gives alpha
        // 0.7, while 5 with 5 keeps it at 1.
        if (newPoints <= maxPoints) {
            setAlpha(1);
        } else {
            setAlpha(0.7F);
        }
        setBackgroundResource(R.drawable.bg_circle_white);
        setClickable(true);
        mPrefix.setVisibility(VISIBLE);
        mPrefix.setTextColor(mColorAccent);
        mHead.setVisibility(VISIBLE);
        mHead.setText(String.valueOf(newPoints));
        mHead.setTextColor(mColorAccent);
        // The points icon sits below the number; the large variant uses ic_action_points_m.
        mHead.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, mLarge ? R.drawable.ic_action_points_m : R.drawable.ic_action_points);
        mSubHead.setVisibility(GONE);
        invalidate();
    }

}
