/*
 * Compact loyalty progress display that shows one of three modes, a progress bar, a row of point
 * bullets or a nested premium pass row, and hides the rest. initWithCursor and initWithPojo pick
 * the mode: special type 1 means premium pass, and the use-progress-bar flag chooses between bar
 * and bullets. Each mode method sets the visibility of all four sections first, so the view can be
 * refilled with a different mode.
 */
package com.dranotro.android.utils.widgets;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranotro.android.R;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.NewLoyaltyPoint;
import com.dranotro.android.utils.moshi.Lexi;

public class PointProgressView extends RelativeLayout {

    @BindView(R.id.point_progress_bullets)
    LinearLayout mBullets;
    @BindView(R.id.point_progress_bar_background)
    View mBarBackground;
    @BindView(R.id.point_progress_bar)
    ProgressBar mBar;
    @BindView(R.id.point_progress_premium)
    PointProgressPremiumPassView mPremium;

    public PointProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.point_progress, this, true);
        ButterKnife.bind(this);
    }

    /**
     * The cursor must sit on a row with these columns. A row stores only a total, so all points go
     * in as new with zero previous, and the premium pass is drawn without highlighting.
     */
    public void initWithCursor(Cursor cursor) {
        final int specialType = cursor.getInt(cursor.getColumnIndex("o_special_type"));
        int levelEntryMark = cursor.getInt(cursor.getColumnIndex("b_level_entry_mark"));

        if (specialType == 1) {
            String json = cursor.getString(cursor.getColumnIndex("b_transaction_volumes"));

            // A null or empty JSON string leaves the volumes null, which the premium pass view
            // treats as no filled cells.
            double[] transactionVolumes = !TextUtils.isEmpty(json) ? Lexi.fromJson(Lexi.Moshi.adapter(Lexi.doubleArray), json) : null;
            setPremiumPass(transactionVolumes, levelEntryMark, false);
        } else {
            // points and trophies
            int totalPoints = cursor.getInt(cursor.getColumnIndex("b_collected_points"));
            boolean useProgressBar = cursor.getInt(cursor.getColumnIndex("b_use_progress_bar")) > 0;

            if (useProgressBar) setPointsBar(0, totalPoints, levelEntryMark);
            else setPointsBullets(0, totalPoints, levelEntryMark);
        }
    }

    /**
     * Splits the total into earlier and new points, e.g. a total of 7 with 3 new gives 4 previous.
     * Premium passes coming from this path are drawn with highlighting on.
     */
    public void initWithPojo(NewLoyaltyPoint loyaltyPoint) {
        if (loyaltyPoint.SpecialType == 1) {
            setPremiumPass(loyaltyPoint.RecentTransactionVolumes, loyaltyPoint.LevelEntryMark, true);
        } else {
            // points and trophies
            int newPoints = loyaltyPoint.NewPoints;
            int previousPoints = loyaltyPoint.TotalCollectedPoints - newPoints;

            if (loyaltyPoint.UseProgressBar) setPointsBar(previousPoints, newPoints, loyaltyPoint.LevelEntryMark);
            else setPointsBullets(previousPoints, newPoints, loyaltyPoint.LevelEntryMark);
        }
    }

    private void setPointsBar(int previousPoints, int newPoints, int levelEntryMark) {
        mBullets.setVisibility(View.GONE);
        mBarBackground.setVisibility(View.VISIBLE);
        mBar.setVisibility(View.VISIBLE);
        mPremium.setVisibility(View.GONE);

        // Primary progress covers the earlier points and secondary progress runs on to the new
        // total, so the new points appear as the band between the two.
        mBar.setMax(levelEntryMark);
        mBar.setProgress(previousPoints);
        mBar.setSecondaryProgress(previousPoints + newPoints);
    }

    /**
     * Bullets are reused across calls and the row only grows. With 3 previous, 2 new and a mark of
     * 8, bullets 0 to 2 are old, 3 and 4 are new and 5 to 7 are missing. Points beyond the mark
     * get no bullet.
     */
    private void setPointsBullets(int previousPoints, int newPoints, int levelEntryMark) {
        mBullets.setVisibility(View.VISIBLE);
        mBarBackground.setVisibility(View.GONE);
        mBar.setVisibility(View.GONE);
        mPremium.setVisibility(View.GONE);

        int spacing = Utils.dipToPx(getContext(), 2);
        int childCount = mBullets.getChildCount();

        // create new bullets

        while (childCount < levelEntryMark) {
            ImageView imageView = new ImageView(getContext());
            // A right padding of 2 dp spaces the bullets; the last bullet carries it as well.
            imageView.setPadding(0, 0, spacing, 0);
            mBullets.addView(imageView);
            childCount++;
        }

        // hide excessive bullets

        for (int i = levelEntryMark; i < mBullets.getChildCount(); i++) {
            // Spare bullets left from an earlier, larger mark are hidden rather than removed.
            mBullets.getChildAt(i).setVisibility(GONE);
        }

        // process bullets

        for (int i = 0; i < levelEntryMark; i++) {
            ImageView bullet = (ImageView) mBullets.getChildAt(i);
            // Shown again because an earlier, smaller mark may have hidden this bullet.
            bullet.setVisibility(VISIBLE);
            if (i < previousPoints) {
                bullet.setImageResource(R.drawable.ic_point_small_old);
            } else if (i < previousPoints + newPoints) {
                bullet.setImageResource(R.drawable.ic_point_small_new);
            } else {
                bullet.setImageResource(R.drawable.ic_point_small_missing);
            }
        }
    }

    private void setPremiumPass(double[] recentTransactionVolumes, int levelEntryMark, boolean highlightFinalCell) {
        mBullets.setVisibility(View.GONE);
        mBarBackground.setVisibility(View.GONE);
        mBar.setVisibility(View.GONE);
        mPremium.setVisibility(View.VISIBLE);

        mPremium.setProgress(recentTransactionVolumes, levelEntryMark, highlightFinalCell);
    }

}
