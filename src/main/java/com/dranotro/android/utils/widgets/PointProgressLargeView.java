/*
 * Shows one loyalty entry in large form: either point progress, drawn as a bar or as bullets with
 * an overflow note, or a premium pass with transaction cells and a computed reward. initWithCursor
 * and initWithPojo read the entry and route it to setPoints or setPremiumPass. The cursor path
 * passes query=true and the object path false, and that flag alone decides whether the
 * remaining-count label is shown. Each setter shows or hides the label, bar, bullets, overflow and
 * premium pass sections itself, so the view can be refilled with the other kind of entry.
 */
package com.dranotro.android.utils.widgets;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranotro.android.R;
import com.dranotro.android.Setup;
import com.dranotro.android.utils.HtmlCompat;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.NewLoyaltyPoint;
import com.dranotro.android.utils.moshi.Lexi;

public class PointProgressLargeView extends LinearLayout {

    @BindView(R.id.point_label)
    TextView mPointLabel;
    @BindView(R.id.point_progress_bar_container)
    View mPointProgressBarContainer;
    @BindView(R.id.point_progress_bar)
    ProgressBar mPointProgressBar;
    @BindView(R.id.point_progress_bullets)
    View mPointProgressBullets;
    @BindView(R.id.point_progress_bullets_progress)
    PointProgressBulletsView mPointProgressBulletsProgress;
    @BindView(R.id.point_progress_bullets_label)
    TextView mPointProgressBulletsLabel;
    @BindView(R.id.point_progress_overflow)
    TextView mPointProgressOverflow;
    @BindView(R.id.point_premium_pass)
    View mPointPremiumPass;
    @BindView(R.id.point_premium_pass_progress)
    PointProgressPremiumPassView mPointPremiumPassProgress;
    @BindView(R.id.point_premium_pass_value)
    TextView mPointPremiumPassValue;
    @BindView(R.id.point_premium_pass_carryover)
    View mPointPremiumPassCarryover;
    @BindView(R.id.point_premium_pass_carryover_value)
    TextView mPointPremiumPassCarryoverValue;

    public PointProgressLargeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflates and attaches the layout with this view as parent, which must happen before
        // ButterKnife.bind so the bound ids already exist as children.
        LayoutInflater.from(context).inflate(R.layout.point_progress_large, this, true);
        ButterKnife.bind(this);

        // The bullets label is made visible only when this Setup flag is set; otherwise it keeps
        // the visibility the layout gives it.
        if (Setup.IS_BACKWERK) mPointProgressBulletsLabel.setVisibility(VISIBLE);

        setOrientation(VERTICAL);
    }

    /**
     * Expects the cursor to sit on a row with these columns; special type 1 means premium pass and
     * anything else means points. A row carries only a total, so all points go in as new with zero
     * previous, and the carryover reward is read only on this path.
     */
    public void initWithCursor(Cursor cursor) {
        final int specialType = cursor.getInt(cursor.getColumnIndex("o_special_type"));
        int levelEntryMark = cursor.getInt(cursor.getColumnIndex("b_level_entry_mark"));

        if (specialType == 1) {
            String json = cursor.getString(cursor.getColumnIndex("b_transaction_volumes"));
            // A null or empty JSON string gives null volumes, which setPremiumPass counts as zero
            // passes used.
            double[] transactionVolumes = !TextUtils.isEmpty(json) ? Lexi.fromJson(Lexi.Moshi.adapter(Lexi.doubleArray), json) : null;
            double rebateInPercent = cursor.getDouble(cursor.getColumnIndex("b_rebate_in_percent"));
            double carryoverReward = cursor.getDouble(cursor.getColumnIndex("b_carryover_reward"));
            setPremiumPass(true, transactionVolumes, levelEntryMark, rebateInPercent, carryoverReward);
        } else {
            int totalPoints = cursor.getInt(cursor.getColumnIndex("b_collected_points"));
            boolean useProgressBar = cursor.getInt(cursor.getColumnIndex("b_use_progress_bar")) > 0;

            setPoints(true, specialType, useProgressBar, 0, totalPoints, levelEntryMark);
        }
    }

    /**
     * Splits the object's total into earlier and new points, e.g. a total of 7 with 2 new gives 5
     * previous. A null rebate becomes 0, which shows a zero reward, and carryover is always 0
     * here, so the carryover row stays hidden.
     */
    public void initWithPojo(NewLoyaltyPoint loyaltyPoint) {
        if (loyaltyPoint.SpecialType == 1) {
            double rebateInPercent = loyaltyPoint.RebateInPercent != null ? loyaltyPoint.RebateInPercent : 0.0;
            setPremiumPass(false, loyaltyPoint.RecentTransactionVolumes, loyaltyPoint.LevelEntryMark, rebateInPercent, 0.0);
        } else {
            int newPoints = loyaltyPoint.NewPoints;
            int previousPoints = loyaltyPoint.TotalCollectedPoints - newPoints;
            setPoints(false, loyaltyPoint.SpecialType, loyaltyPoint.UseProgressBar, previousPoints, newPoints, loyaltyPoint.LevelEntryMark);
        }
    }

    /**
     * query decides whether the remaining label is shown and useProgressBar picks bar or bullets.
     * With a mark of 10, a total of 7 shows 3 remaining and no overflow, while a total of 12 shows
     * the zero-remaining text and an overflow of 2.
     */
    private void setPoints(boolean query, int specialType, boolean useProgressBar, int previousPoints, int newPoints, int levelEntryMark) {
        int totalPoints = previousPoints + newPoints;

        if (query) {
            // Clamped at zero, so a total past the mark takes the zero-remaining branch instead of
            // passing a negative count to the plural lookup.
            int remainingPoints = Math.max(0, levelEntryMark - totalPoints);

            mPointLabel.setVisibility(View.VISIBLE);
            if (remainingPoints == 0) {
                mPointLabel.setText(R.string.remaining_points_zero);
            } else {
                mPointLabel.setText(HtmlCompat.fromHtml(getResources().getQuantityString(R.plurals.remaining_points, remainingPoints, remainingPoints)));
            }
        } else {
            mPointLabel.setVisibility(View.GONE);
        }

        if (useProgressBar) {
            mPointProgressBullets.setVisibility(View.GONE);
            mPointProgressBarContainer.setVisibility(View.VISIBLE);

            // Primary progress covers the earlier points and secondary progress runs on to the new
            // total, so the new points appear as the band between the two.
            mPointProgressBar.setMax(levelEntryMark);
            mPointProgressBar.setProgress(previousPoints);
            mPointProgressBar.setSecondaryProgress(totalPoints);
        } else {
            mPointProgressBarContainer.setVisibility(View.GONE);

            int iconRes = specialType == 1 ? R.drawable.ic_bullet_trophy : R.drawable.ic_bullet_cashback;

            mPointProgressBullets.setVisibility(View.VISIBLE);
            mPointProgressBulletsProgress.setProgress(previousPoints, newPoints, levelEntryMark, iconRes);
            // Shows the total against the mark, e.g. 7 and 10, through the of_s string.
            mPointProgressBulletsLabel.setText(getResources().getString(R.string.of_s, String.valueOf(totalPoints), String.valueOf(levelEntryMark)));
        }

        // Only the points beyond the mark are reported, as totalPoints minus levelEntryMark.
        if (totalPoints > levelEntryMark) {
            mPointProgressOverflow.setVisibility(View.VISIBLE);
            mPointProgressOverflow.setText(HtmlCompat.fromHtml(getResources().getString(R.string.new_points, totalPoints - levelEntryMark)));
        } else {
            mPointProgressOverflow.setVisibility(View.GONE);
        }

        // Points mode always hides the premium pass section, so an earlier premium fill does not
        // stay on screen.
        mPointPremiumPass.setVisibility(View.GONE);
    }

    /**
     * Passes left are the mark minus the number of recorded volumes, with null counting as none: a
     * mark of 5 with 2 volumes leaves 3.
     */
    private void setPremiumPass(boolean query, double[] recentTransactionVolumes, int levelEntryMark, double rebateInPercent, double carryoverReward) {
        int remainingPasses = levelEntryMark - (recentTransactionVolumes != null ? recentTransactionVolumes.length : 0);

        if (query) {
            mPointLabel.setVisibility(View.VISIBLE);
            mPointLabel.setText(HtmlCompat.fromHtml(getResources().getQuantityString(R.plurals.remaining_passes, remainingPasses, remainingPasses)));
        } else {
            mPointLabel.setVisibility(View.GONE);
        }

        mPointProgressBarContainer.setVisibility(View.GONE);
        mPointProgressBullets.setVisibility(View.GONE);
        mPointProgressOverflow.setVisibility(View.GONE);
        mPointPremiumPass.setVisibility(View.VISIBLE);

        // Highlighting is always off here, so neither the final cell nor the trophy gets tinted in
        // the large view.
        mPointPremiumPassProgress.setProgress(recentTransactionVolumes, levelEntryMark, false);
        double totalVolume = 0;
        if (recentTransactionVolumes != null) {
            for (double volume : recentTransactionVolumes) {
                totalVolume += volume;
            }
        }
        // The reward is the sum of the volumes times the rebate percentage, e.g. volumes 20 and 30
        // at 5 percent give 50 × 0.05 = 2.5.
        double totalReward = (totalVolume * (rebateInPercent / 100));
        mPointPremiumPassValue.setText(Utils.formatCurrency(totalReward));

        // The carryover row is shown only for a positive amount, and only the cursor path can
        // supply one.
        if (carryoverReward > 0) {
            mPointPremiumPassCarryover.setVisibility(View.VISIBLE);
            mPointPremiumPassCarryoverValue.setText(Utils.formatCurrency(carryoverReward));
        } else {
            mPointPremiumPassCarryover.setVisibility(View.GONE);
        }
    }

}
