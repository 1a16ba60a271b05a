/*
 * Loads surveys from the backend off the main thread and shows them in a two-column grid, or opens
 * SurveyFragment directly when exactly one comes back. onCreate reads the fragment arguments:
 * title, store id, survey id, scanned URL, tag and quality-management flag. loadInBackground uses
 * them to pick a single API call. vetoContentInflate takes over navigation for a one-survey
 * result. fillContentView shows a mode-specific empty state, or sorts the array and builds a
 * SurveysAdapter over it with the cached answer sets.
 */
package com.dranotro.android.stores;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dranotro.android.R;
import com.dranotro.android.utils.Shortcuts;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.DranotroAPI;
import com.dranotro.android.utils.backend.content.Survey;
import com.dranotro.android.utils.backend.retrofit.Api;
import com.dranotro.android.utils.loading.LoadingFragment;

import java.util.Arrays;

import org.parceler.Parcels;

public class SurveysFragment extends LoadingFragment<Survey[]> {

    public static final String KEY_SURVEY_ID = "com.dranotro.android.SURVEY_ID";

    private String mTitle;

    private long mStoreId;

    private long mSurveyId;

    private String mUrl;

    private String mTag;

    private boolean mQualityManagement;

    @BindView(android.R.id.empty)
    View mEmpty;

    @BindView(R.id.empty_icon)
    View mEmptyIcon;

    @BindView(R.id.empty_header)
    TextView mEmptyHeader;

    @BindView(R.id.empty_text)
    TextView mEmptyText;

    @BindView(R.id.recycler)
    RecyclerView mRecycler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        mTitle = args.getString("com.dranotro.android.TITLE");
        // getLong yields 0 for an absent key, so a missing store or survey id reads as 0 and fails
        // the "> 0" checks below.
        mStoreId = args.getLong("com.dranotro.android.STORE_ID");
        mSurveyId = args.getLong(KEY_SURVEY_ID);
        mUrl = args.getString("com.dranotro.android.URL");
        mTag = args.getString("com.dranotro.android.TAG");
        mQualityManagement = args.getBoolean("com.dranotro.android.QUALITY_MANAGEMENT", false);

        // Quality management sets the base class's drawer-toggle flag and records the shortcut as
        // used.
        if (mQualityManagement) {
            mShowDrawerToggle = true;
            Shortcuts.reportUsed(requireContext(), "shortcutQMSurvey");
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.recycler_empty;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mQualityManagement) {
            setTitle(R.string.quality_management);
        } else {
            setTitle(mTitle);
        }

        // The subtitle appears only for store-scoped lists; an id of 0 means no store was given.
        if (mStoreId > 0) {
            setSubtitle(R.string.store_feedback);
        }
    }

    @Override
    public Survey[] loadInBackground() throws Exception {
        DranotroAPI api = Utils.getApi(requireContext());

        // Sources are tried in this order: quality management (unless a code was scanned), single
        // survey id, scanned URL, store, tag. Only the first that applies is queried.
        if (mQualityManagement && TextUtils.isEmpty(mUrl)) {
            return Api.unwrap(api.getQualityManagement());
        }

        // A single-survey lookup is wrapped into a one-element array, which vetoContentInflate
        // turns into a direct jump to that survey. A null result stays null and produces the empty
        // state.
        if (mSurveyId > 0) {
            Survey survey = Api.unwrap(api.getSurvey(mSurveyId));
            return survey == null ? null : new Survey[] { survey };
        }

        if (!TextUtils.isEmpty(mUrl)) {
            // The scanned URL is posted to the backend, which answers with one survey or null.
            Survey survey = Api.unwrap(api.postNewSurveyScan(mUrl));
            return survey == null ? null : new Survey[] { survey };
        }

        if (mStoreId > 0) {
            return Api.unwrap(api.getStoresSurveys(mStoreId));
        }

        // This fallback applies when no other source is set; mTag is null if no tag argument was
        // passed.
        return Api.unwrap(api.getSurveys(mTag));
    }

    @Override
    public boolean vetoContentInflate(Survey[] surveys) {
        // Exactly one survey skips the list, as after a scanned code or a single-survey id. This
        // fragment is finished and SurveyFragment opens with the same title and mode, and
        // returning true reports that the result was handled here.
        if (surveys != null && surveys.length == 1) {
            finish();

            Bundle args = new Bundle(3);
            args.putString("com.dranotro.android.TITLE", mTitle);
            args.putParcelable("com.dranotro.android.SURVEY", Parcels.wrap(surveys[0]));
            args.putBoolean("com.dranotro.android.QUALITY_MANAGEMENT", mQualityManagement);

            Utils.openFragment(requireActivity(), SurveyFragment.class.getName(), args, true);
            return true;
        }

        return false;
    }

    @Override
    public void fillContentView(View view, Survey[] surveys) {
        // The empty-state texts are set before the emptiness check so the message fits the mode.
        // Quality management takes precedence over a store when both are set.
        mEmptyIcon.setVisibility(View.GONE);
        if (mQualityManagement) {
            mEmptyHeader.setText(R.string.quality_management_empty_header);
            mEmptyText.setText(R.string.quality_management_empty_text);
        } else if (mStoreId > 0) {
            mEmptyHeader.setText(R.string.store_surveys_empty_header);
            mEmptyText.setText(R.string.store_surveys_empty_text);
        } else {
            mEmptyHeader.setText(R.string.surveys_empty_header);
            mEmptyText.setText(R.string.surveys_empty_text);
        }

        if (surveys == null || surveys.length == 0) {
            mEmpty.setVisibility(View.VISIBLE);
            mRecycler.setVisibility(View.GONE);
            return;
        }

        // The loaded array is sorted in place by Survey's natural ordering, so Survey must be
        // Comparable or this throws.
        Arrays.sort(surveys);
        mEmpty.setVisibility(View.GONE);
        mRecycler.setVisibility(View.VISIBLE);
        mRecycler.setHasFixedSize(true);
        mRecycler.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        // SurveyUtils.getCache supplies the survey-id-to-answer-set map that the adapter counts
        // from in quality-management mode.
        mRecycler.setAdapter(new SurveysAdapter(requireActivity(), mTitle, mQualityManagement, surveys, SurveyUtils.getCache(requireContext())));
    }
}
