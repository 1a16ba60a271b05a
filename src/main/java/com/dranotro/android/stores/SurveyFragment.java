/*
 * Shows a survey's questions for a store, collects the answers and posts them to the backend,
 * queueing them locally when the backend call fails. onCreate unpacks the survey, starts a new
 * answering session with a fresh GUID and start time, and lists the stores that have no cached
 * answer set, sorted. onViewCreated inflates one QuestionsElement per question and counts the
 * elements per tag for the filter dialog. It then lets the user pick a store or resume a cached
 * answer set. In quality-management mode, unsent answers are cached through SurveyUtils by survey
 * id and store id when the fragment is destroyed, and dropped again after a normal finish.
 * mStoreId, mStartDate and mGuid are the session state that toResponse stamps on each response.
 */
package com.dranotro.android.stores;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dranotro.android.DrawerFragment;
import com.dranotro.android.R;
import com.dranotro.android.content.QueueHelper;
import com.dranotro.android.qnipser.QuestionsElement;
import com.dranotro.android.qnipser.QuestionsFilterDialog;
import com.dranotro.android.utils.BackgroundDialog;
import com.dranotro.android.utils.BrowserFragment;
import com.dranotro.android.utils.Dates;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.adapters.ListAdapter;
import com.dranotro.android.utils.adapters.SelectableStoresAdapter;
import com.dranotro.android.utils.backend.BackendException;
import com.dranotro.android.utils.backend.content.Answer;
import com.dranotro.android.utils.backend.content.AnswerResponse;
import com.dranotro.android.utils.backend.content.SelectableStore;
import com.dranotro.android.utils.backend.content.Survey;
import com.dranotro.android.utils.backend.content.Tag;
import com.dranotro.android.utils.backend.retrofit.Api;
import com.dranotro.android.utils.moshi.Lexi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.parceler.Parcels;

/**
 * Fragment showing the questions of a survey about a store.
 */
public class SurveyFragment extends DrawerFragment implements QuestionsFilterDialog.OnFilterChangedListener {

    @BindView(R.id.questions_list)
    LinearLayout mQuestions;
    @BindView(R.id.questions_send)
    Button mSend;

    /**
     * Identifies one answering session; it is replaced by the stored value when a cached answer
     * set is resumed.
     */
    String mGuid;
    long mStoreId;
    Date mStartDate;
    /**
     * Stores still offered for a new answer set; null when the survey has no store list.
     */
    List<SelectableStore> mStores;
    List<QuestionsElement> mElements;
    private List<Pair<Tag, Integer>> mTags;
    /**
     * Cached responses for this survey keyed by store id; loaded only in quality-management mode
     * and otherwise null.
     */
    private Map<Long, AnswerResponse> mAnswerSets;
    private String mTitle;
    private Survey mSurvey;
    private boolean mQualityManagement;
    /**
     * Set by onNormalFinish; when true, onDestroy neither caches nor resets answers.
     */
    private boolean mFinishedNormally;
    private boolean mShowMandatory;
    private boolean mShowUnanswered;
    /**
     * Passed back to the filter dialog so that it reopens with the last selection.
     */
    private long[] mSelectedTagIds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mTitle = args.getString("com.dranotro.android.TITLE");
        //noinspection ConstantConditions
        mSurvey = Parcels.unwrap(args.getParcelable("com.dranotro.android.SURVEY"));
        mQualityManagement = args.getBoolean("com.dranotro.android.QUALITY_MANAGEMENT", false);
        //noinspection ConstantConditions
        mStoreId = mSurvey.StoreId;
        mStartDate = new Date();
        mGuid = UUID.randomUUID().toString();
        if (mQualityManagement) {
            // The result is null when nothing is cached for this survey, which later counts the
            // same as having no answer sets.
            mAnswerSets = SurveyUtils.getCache(requireContext()).get(mSurvey.Id);
        }
        if (mSurvey.Stores != null) {
            mStores = new ArrayList<>();
            Location location = Utils.getGmsClient(requireContext()).getLastLocation();
            for (int i = 0, n = mSurvey.Stores.size(); i < n; i++) {
                SelectableStore store = mSurvey.Stores.get(i);
                Location storeLocation = new Location(store.Name);
                storeLocation.setLatitude(store.Lat);
                storeLocation.setLongitude(store.Lng);
                // Distance is written onto the survey's own store objects before filtering, so the
                // sort below sees it.
                store.Distance = storeLocation.distanceTo(location);
                // Stores that already have a cached set are left out here; they can only be
                // reached through the answer-set dialog.
                if (mAnswerSets == null || !mAnswerSets.containsKey(store.Id)) {
                    mStores.add(store);
                }
            }
            // Uses SelectableStore's natural ordering.
            Collections.sort(mStores);
        }
        mSelectedTagIds = new long[0];
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.survey, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(mSurvey.Name);
        // When the passed title is just the survey name, a generic store-feedback subtitle is
        // shown instead of repeating it.
        if (TextUtils.equals(mSurvey.Name, mTitle)) {
            setSubtitle(R.string.store_feedback);
        } else {
            setSubtitle(mTitle);
        }
        mElements = QuestionsElement.inflateInto(mQuestions, mGuid, mSurvey, null, this);
        mTags = new ArrayList<>();
        for (Tag tag : mSurvey.Tags) {
            int count = 0;
            // Example: a tag carried by 3 of 10 elements yields Pair(tag, 3); the total of 10 goes
            // to the filter dialog separately.
            for (int i = 0, n = mElements.size(); i < n; i++) {
                if (mElements.get(i).hasTag(tag.Id)) {
                    count++;
                }
            }
            mTags.add(Pair.create(tag, count));
        }

        if (mQualityManagement) {
            mSend.setText(R.string.quality_management_send);
        }
        // A dialog appears only when the survey has stores; with no cached sets the user picks a
        // store, otherwise they may resume one.
        if (mSurvey.Stores != null && !mSurvey.Stores.isEmpty()) {
            if (mAnswerSets == null || mAnswerSets.isEmpty()) {
                showStoreSelectionDialog();
            } else {
                showAnswerSetSelectionDialog();
            }
        }
    }

    @SuppressLint("UseSparseArrays")
    @Override
    public void onDestroy() {
        // Skipped after a normal finish, since onNormalFinish has already cleared this store's
        // cache entry.
        if (!mFinishedNormally) {
            if (mQualityManagement) {
                List<Answer> answers = new LinkedList<>();
                for (int i = 0, s = mElements.size(); i < s; i++) {
                    // Passes false here, whereas onSendClick passes true and catches
                    // MandatoryMissingException; null pairs are skipped.
                    Pair<?, Answer> lists = mElements.get(i).toAnswer(false);
                    if (lists != null) {
                        answers.add(lists.second);
                    }
                }
                Map<Long, Map<Long, AnswerResponse>> cache = SurveyUtils.getCache(requireContext());
                // With any answers, the response is stored under survey id and then store id,
                // overwriting an earlier set for the same store; with none, a stale entry for this
                // store is removed.
                if (!answers.isEmpty()) {
                    AnswerResponse response = toResponse(answers);
                    Map<Long, AnswerResponse> responseMap = cache.get(mSurvey.Id);
                    if (responseMap == null) {
                        cache.put(mSurvey.Id, responseMap = new HashMap<>(1));
                    }
                    responseMap.put(mStoreId, response);
                    Toast.makeText(requireContext(), R.string.survey_cache_to, Toast.LENGTH_SHORT).show();
                } else {
                    Map<Long, AnswerResponse> responseMap = cache.get(mSurvey.Id);
                    if (responseMap != null) {
                        responseMap.remove(mStoreId);
                    }
                }
                // The whole cache map is written back, including the entries of other surveys.
                SurveyUtils.setCache(requireContext(), cache);
            } else {
                for (int i = 0, s = mElements.size(); i < s; i++) {
                    QuestionsElement element = mElements.get(i);
                    // Outside quality management, unfinished answers are discarded.
                    element.reset(true);
                }
            }
        }
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Each menu is added only when its feature applies; results need both publishing enabled
        // and a non-empty URL.
        if (mSurvey.ShowFilter) {
            inflater.inflate(R.menu.filter, menu);
        }
        if (mSurvey.AllowResultPublishing && !TextUtils.isEmpty(mSurvey.ResultsUrl)) {
            inflater.inflate(R.menu.survey, menu);
        }
        if (mQualityManagement) {
            inflater.inflate(R.menu.quality_management, menu);
        }
        Utils.tintIcons(requireContext(), menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_filter:
                // Passes the current filter state so the dialog reopens with it; changes come back
                // through onFilterChanged.
                QuestionsFilterDialog.show(requireContext(), mTags, mElements.size(), mShowMandatory, mShowUnanswered, mSelectedTagIds, this);
                return true;
            case R.id.menu_reset:
                new AlertDialog.Builder(requireContext())
                        .setTitle(R.string.survey_reset_title)
                        .setMessage(R.string.survey_reset_message)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            // Answers are reset only after the user confirms.
                            for (int i = 0, n = mElements.size(); i < n; i++) {
                                mElements.get(i).reset(true);
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
                return true;
            case R.id.menu_results:
                Bundle args = new Bundle(2);
                args.putString("com.dranotro.android.TITLE", mSurvey.Name);
                args.putString("com.dranotro.android.URL", mSurvey.ResultsUrl);
                Utils.openFragment(requireActivity(), BrowserFragment.class.getName(), args, true);
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded to every element without filtering by request code.
        for (int i = 0, n = mElements.size(); i < n; i++) {
            QuestionsElement scriptElement = mElements.get(i);
            scriptElement.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        for (int i = 0, n = mElements.size(); i < n; i++) {
            QuestionsElement scriptElement = mElements.get(i);
            scriptElement.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @OnClick(R.id.questions_send)
    void onSendClick() {
        boolean mandatoryMissing = false;
        boolean picturesToUpload = false;
        List<Answer> answers = new LinkedList<>();
        // The loop keeps going after a MandatoryMissingException, so every element is checked; any
        // single missing answer blocks sending.
        for (int i = 0, s = mElements.size(); i < s; i++) {
            try {
                QuestionsElement element = mElements.get(i);
                Pair<?, Answer> pair = element.toAnswer(true);
                if (pair != null) {
                    answers.add(pair.second);
                    // Only triggers a warning about mobile upload; sending still proceeds.
                    if (!picturesToUpload && !pair.second.Pictures.isEmpty()) {
                        picturesToUpload = true;
                    }
                }
            } catch (QuestionsElement.MandatoryMissingException e) {
                mandatoryMissing = true;
            }
        }
        if (mandatoryMissing) {
            Toast.makeText(requireContext(), R.string.mandatory_question, Toast.LENGTH_SHORT).show();
        } else if (answers.isEmpty()) {
            L.i("No answered questions. Skip POST NewAnswers");
            onNormalFinish();
            finish();
        } else {
            if (picturesToUpload) {
                if (!Utils.shouldUploadPhotos(requireContext())) {
                    Toast.makeText(requireContext(), R.string.upload_with_mobile_warning, Toast.LENGTH_LONG).show();
                }
            }
            new BackgroundDialog<Void>(requireContext()) {

                @Override
                protected String getProgressTitle() {
                    return getString(R.string.sending_new_answers);
                }

                @Override
                protected Void loadInBackground() throws Exception {
                    // Runs inside the BackgroundDialog's loadInBackground; onResult shows the
                    // success dialog afterwards.
                    sendAnswers(answers);
                    return null;
                }

                @Override
                protected void onResult(Void result) {
                    showSuccessDialog();
                }
            };
        }
    }

    void showSuccessDialog() {
        // Marks the finish before the dialog so that a later onDestroy does not re-cache these
        // answers.
        onNormalFinish();
        new AlertDialog.Builder(requireContext())
                .setTitle(mTitle)
                .setMessage(R.string.scanner_thanks)
                .setPositiveButton(R.string.ok, (i, s) -> finish())
                .setCancelable(false)
                .show();
    }

    /**
     * Removes the cached set for the current store only; sets cached for other stores of the same
     * survey stay.
     */
    private void onNormalFinish() {
        mFinishedNormally = true;
        Map<Long, Map<Long, AnswerResponse>> cache = SurveyUtils.getCache(requireContext());
        Map<Long, AnswerResponse> responseMap = cache.get(mSurvey.Id);
        if (responseMap != null) {
            responseMap.remove(mStoreId);
        }
        SurveyUtils.setCache(requireContext(), cache);
    }

    /**
     * Example: after resuming a cached set, the response carries that set's Guid and StartDate, so
     * the resend keeps the original session.
     */
    private AnswerResponse toResponse(@NonNull List<Answer> answers) {
        AnswerResponse response = new AnswerResponse();
        response.LoyaltyProgramId = mSurvey.LoyaltyProgramId;
        response.SurveyId = mSurvey.Id;
        response.StoreId = mStoreId;
        response.StartDate = mStartDate;
        response.Guid = mGuid;
        response.Answers = answers;
        return response;
    }

    void sendAnswers(@NonNull List<Answer> answers) {
        AnswerResponse response = toResponse(answers);
        Context context = requireContext();
        try {
            // Because a BackendException is caught and queued as JSON under "NEW_ANSWERS", the
            // success dialog still appears; other exceptions are not caught here.
            Api.unwrap(Utils.getApi(context).postNewAnswers(response, null));
        } catch (BackendException ex) {
            QueueHelper.insert(context, "NEW_ANSWERS", Lexi.Moshi.adapter(AnswerResponse.class).toJson(response));
        }
    }

    @Override
    public void onFilterChanged(boolean showMandatory, boolean showUnanswered, long[] tagIds) {
        // Kept for the next opening of the filter dialog, then applied to all elements at once.
        mShowMandatory = showMandatory;
        mShowUnanswered = showUnanswered;
        mSelectedTagIds = tagIds;
        QuestionsElement.updateVisibility(mElements, mShowMandatory, mShowUnanswered, mSelectedTagIds);
    }

    void showStoreSelectionDialog() {
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.select_store)
                .setSingleChoiceItems(new SelectableStoresAdapter(requireContext(), mStores), -1, (i, s) -> {
                    onStoreSelected(mStores.get(s));
                    i.dismiss();
                })
                .setNegativeButton(R.string.cancel, (i, s) -> finish())
                .setCancelable(false)
                .show();
    }

    private void showAnswerSetSelectionDialog() {
        final List<AnswerResponse> sets = new ArrayList<>(mAnswerSets.values());
        Collections.sort(sets);
        ListAdapter<AnswerResponse> adapter = new ListAdapter<AnswerResponse>(requireContext(), R.layout.questions_answerset_adapter, sets) {
            @Override
            protected void fillView(Context context, View view, AnswerResponse item) {
                TextView text = (TextView) view.findViewById(R.id.store_name);
                // Looks the name up in the full survey store list, because mStores excludes stores
                // that have cached sets.
                text.setText(getStoreNameById(item.StoreId));
                text = (TextView) view.findViewById(R.id.store_startdate);
                text.setText(Dates.DateTimeLocal.format(item.StartDate));
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(R.string.select_answer_set);
        builder.setSingleChoiceItems(adapter, -1, (i, s) -> {
            AnswerResponse response = sets.get(s);
            // Adopts the set's store, start date and GUID, then refills each element from it, so a
            // later send or cache continues that session.
            mStoreId = response.StoreId;
            mStartDate = response.StartDate;
            mGuid = response.Guid;
            for (int k = 0, n = mElements.size(); k < n; k++) {
                QuestionsElement element = mElements.get(k);
                element.fromAnswerResponse(response);
            }
            setSubtitle(getStoreNameById(mStoreId));
            Toast.makeText(requireContext(), getString(R.string.survey_cache_from, Dates.DateTimeLocal.format(mStartDate)), Toast.LENGTH_LONG).show();
            i.dismiss();
        });
        // With no new stores left, the only other choice is to leave; otherwise a button starts a
        // new set through store selection, and there is no cancel.
        if (mStores.isEmpty()) {
            builder.setNegativeButton(R.string.cancel, (i, s) -> finish());
        } else {
            builder.setPositiveButton(R.string.survey_new, (i, s) -> showStoreSelectionDialog());
        }
        builder.setCancelable(false);
        builder.show();
    }

    void onStoreSelected(SelectableStore selected) {
        mStoreId = selected.Id;
        setSubtitle(selected.Name);
    }

    String getStoreNameById(long storeId) {
        // Linear scan of the survey's store list; returns "N/A" when the id is not found. It is
        // reached only from the answer-set dialog, which needs a non-empty store list.
        for (int k = 0, n = mSurvey.Stores.size(); k < n; k++) {
            SelectableStore store = mSurvey.Stores.get(k);
            if (store.Id == storeId) {
                return store.Name;
            }
        }
        return "N/A";
    }

}
