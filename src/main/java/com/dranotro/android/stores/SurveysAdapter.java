/*
 * Shows an array of surveys in a RecyclerView, one tile per survey with icon, name, an optional
 * validity date and, in quality-management mode, a count of cached answer sets. The fragment
 * supplies the surveys, the title and mode flag, and a map from survey id to answer responses.
 * onBindViewHolder copies the title, flag and survey into the holder. The holder's click handler
 * packs them into a bundle and opens SurveyFragment. Item ids are the survey ids, so they must be
 * unique within the array.
 */
package com.dranotro.android.stores;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dranotro.android.R;
import com.dranotro.android.utils.Dates;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.AnswerResponse;
import com.dranotro.android.utils.backend.content.Survey;

import java.util.Map;

import org.parceler.Parcels;

public class SurveysAdapter extends RecyclerView.Adapter<SurveysAdapter.ViewHolder> {

    private final FragmentActivity mActivity;

    private final LayoutInflater mInflater;

    private final String mTitle;

    private final boolean mQualityManagement;

    private final Survey[] mSurveys;

    /**
     * Keyed by survey id, and each inner map's size is the count shown for that survey. It is read
     * only when mQualityManagement is true.
     */
    private final Map<Long, Map<Long, AnswerResponse>> mAnswerSets;

    public SurveysAdapter(@NonNull FragmentActivity activity, String title, boolean qualityManagement,
            Survey[] surveys, Map<Long, Map<Long, AnswerResponse>> answerSets) {
        mActivity = activity;
        mInflater = LayoutInflater.from(activity);

        mTitle = title;
        mQualityManagement = qualityManagement;
        mSurveys = surveys;
        mAnswerSets = answerSets;
        // Stable ids let RecyclerView keep item identity across updates, which relies on getItemId
        // returning distinct survey ids.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return mSurveys[position].Id;
    }

    @Override
    public int getItemCount() {
        return mSurveys.length;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        return new ViewHolder(mActivity, mInflater.inflate(R.layout.surveys_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Survey item = mSurveys[position];
        holder.mTitle = mTitle;
        holder.mQualityManagement = mQualityManagement;
        holder.mSurvey = item;

        Utils.loadImage(holder.mPicture, item.IconUrl);
        holder.mName.setText(item.Name);

        // Holders are recycled, so both branches set the text; clearing it keeps an earlier
        // survey's date off a survey without one.
        if (item.ValidTill != null) {
            holder.mValidTill.setText(mActivity.getString(R.string.survey_valid_till, Dates.DateLong310.format(item.ValidTill)));
        } else {
            holder.mValidTill.setText("");
        }

        if (mQualityManagement) {
            holder.mAnswerSets.setVisibility(View.VISIBLE);

            Map<Long, AnswerResponse> answerSets = mAnswerSets.get(item.Id);
            // A survey with no entry counts as zero and gets a blank label rather than a stale
            // one; an inner map of 3 entries yields the plural text for 3.
            int answerSetCount = answerSets != null ? answerSets.size() : 0;

            if (answerSetCount > 0) {
                holder.mAnswerSets.setText(mActivity.getResources().getQuantityString(R.plurals.survey_answersets, answerSetCount, answerSetCount));
            } else {
                holder.mAnswerSets.setText("");
            }
        } else {
            // GONE rather than INVISIBLE, so the label takes no space outside quality management.
            holder.mAnswerSets.setVisibility(View.GONE);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final FragmentActivity mActivity;

        /**
         * Title, mode flag and survey are rewritten on every bind and read later by onClick.
         */
        String mTitle;

        boolean mQualityManagement;

        Survey mSurvey;

        @BindView(R.id.survey_picture)
        ImageView mPicture;

        @BindView(R.id.survey_name)
        TextView mName;

        @BindView(R.id.survey_valid_till)
        TextView mValidTill;

        @BindView(R.id.survey_answersets)
        TextView mAnswerSets;

        ViewHolder(FragmentActivity activity, View view) {
            super(view);
            mActivity = activity;
            ButterKnife.bind(this, view);
        }

        @OnClick
        void onClick() {
            // A click before the first bind has no survey to open and is ignored.
            if (mSurvey == null) {
                return;
            }

            Bundle args = new Bundle(3);
            args.putString("com.dranotro.android.TITLE", mTitle);
            args.putBoolean("com.dranotro.android.QUALITY_MANAGEMENT", mQualityManagement);
            args.putParcelable("com.dranotro.android.SURVEY", Parcels.wrap(mSurvey));

            // The bundle keys match those SurveysFragment.vetoContentInflate uses, so
            // SurveyFragment gets the same arguments whichever path opens it.
            Utils.openFragment(mActivity, SurveyFragment.class.getName(), args, true);
        }
    }
}
