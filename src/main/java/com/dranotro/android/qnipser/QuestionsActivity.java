/*
 * Shows the questions for one barcode scan and submits the answers. onCreate unwraps the scan from
 * the intent, creates a fresh GUID, and lets QuestionsElement.inflateInto build the elements into
 * the list. Activity and permission results are handed on to those elements. On send, a
 * bad-feedback notice may appear first. After that, either PostScanActivity or a thank-you dialog
 * is shown, while the answers are saved locally and posted on a background thread. A failed post
 * is queued instead. Back either resets every element and finishes, or asks for confirmation
 * first.
 */
package com.dranotro.android.qnipser;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dranotro.android.R;
import com.dranotro.android.content.Database;
import com.dranotro.android.content.DatabaseHelper;
import com.dranotro.android.content.QueueHelper;
import com.dranotro.android.utils.BackActivity;
import com.dranotro.android.utils.Dates;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.BackendException;
import com.dranotro.android.utils.backend.content.Answer;
import com.dranotro.android.utils.backend.content.AnswerResponse;
import com.dranotro.android.utils.backend.content.BarcodeScan;
import com.dranotro.android.utils.backend.content.FeedbackOptions;
import com.dranotro.android.utils.backend.content.PostScanOptions;
import com.dranotro.android.utils.backend.content.Question;
import com.dranotro.android.utils.backend.retrofit.Api;
import com.dranotro.android.utils.moshi.Lexi;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.parceler.Parcels;

public class QuestionsActivity extends BackActivity {

	/**
	 * Filled once in onCreate. Result forwarding, answer collection and reset all walk this list,
	 * so it must be set before any of them runs.
	 */
	List<QuestionsElement> mElements;

	@BindView(R.id.questions_list)
	LinearLayout mQuestions;

	@BindView(R.id.questions_send)
	Button mSend;

	private BarcodeScan mScan;

	/**
	 * Row id of the stored scan, or 0 when the extra is missing. sendAnswers writes the serialized
	 * scan back to this row.
	 */
	private long mDranotroScanId;

	/**
	 * A new random value each time onCreate runs, so a recreated activity sends its answers under
	 * a different GUID.
	 */
	private String mGuid;

	/**
	 * Makes the bad-feedback notice appear at most once per activity instance; the next tap on
	 * send goes ahead with sending.
	 */
	private boolean mBadFeedbackShown = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Intent intent = getIntent();
		setContentView(R.layout.questions);
		ButterKnife.bind(this);

		// The scan extra is required: mScan is dereferenced right away for the title, with no null
		// check.
		mScan = Parcels.unwrap(intent.getParcelableExtra("com.dranotro.android.BARCODE_SCAN"));
		mDranotroScanId = intent.getLongExtra("com.dranotro.android.DRANOTRO_SCAN_ID", 0);
		mGuid = UUID.randomUUID().toString();
		setTitle(mScan.LoyaltyProgramName);
		final ActionBar actionBar = getSupportActionBar();
		// The subtitle is set only when an action bar exists and the intent carries a timestamp.
		if (actionBar != null && intent.hasExtra("com.dranotro.android.TIMESTAMP")) {
			long timestamp = intent.getLongExtra("com.dranotro.android.TIMESTAMP", 0);
			actionBar.setSubtitle(getString(R.string.queue_name, Dates.DateTime.format(timestamp)));
		}
		mElements = QuestionsElement.inflateInto(mQuestions, mGuid, mScan, this, null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every element receives every result. The activity itself does no filtering by request
		// code.
		for (int i = 0, c = mElements.size(); i < c; i++) {
			QuestionsElement element = mElements.get(i);
			element.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
		for (int i = 0, c = mElements.size(); i < c; i++) {
			QuestionsElement element = mElements.get(i);
			element.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Stops at the first element that reports bad feedback.
	 */
	private boolean hasBadFeedback() {
		for (int i = 0, c = mElements.size(); i < c; i++) {
			if (mElements.get(i).hasBadFeedback()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A callback counts only when at least one question was answered, while sharing counts on its
	 * own. For example, AllowCallback true with 0 answers and sharing off returns false, which
	 * leads to the success dialog. Null options also return false.
	 */
	private boolean showPostScanActivity(int answeredQuestions) {
		final PostScanOptions options = mScan.PostScanOptions;
		if (options != null) {
			if (options.AllowCallback && answeredQuestions > 0) {
				return true;
			}
			if (options.AllowShare()) {
				return true;
			}
		}
		return false;
	}

	private List<Pair<Question, Answer>> getAnswerPairs() {
		List<Pair<Question, Answer>> list = new LinkedList<>();
		for (int i = 0, c = mElements.size(); i < c; i++) {
			// Unanswered questions yield null and are skipped, so the list size equals the number
			// of answered questions.
			final Pair<Question, Answer> answer = mElements.get(i).toAnswer(false);
			if (answer != null) {
				list.add(answer);
			}
		}
		return list;
	}

	@OnClick(R.id.questions_send)
	void onSendClick() {
		final FeedbackOptions options = mScan.FeedbackOptions;
		// On the first tap with bad feedback and a configured comment, the comment is shown and
		// nothing is sent. The flag then lets the next tap pass this block.
		if (options != null && options.BadFeedbackComment != null && !mBadFeedbackShown && hasBadFeedback()) {
			mBadFeedbackShown = true;
			new AlertDialog.Builder(this)
					.setTitle(mScan.LoyaltyProgramName)
					.setMessage(options.BadFeedbackComment)
					.setPositiveButton(R.string.ok, null)
					.show();
			return;
		}
		final List<Pair<Question, Answer>> answerPairs = getAnswerPairs();
		final int answeredQuestions = answerPairs.size();
		// The next screen is chosen before the background post starts and does not wait for its
		// result.
		if (showPostScanActivity(answeredQuestions)) {
			Intent intent = new Intent(this, PostScanActivity.class);
			intent.putExtra("com.dranotro.android.BARCODE_SCAN", Parcels.wrap(mScan));
			intent.putExtra("com.dranotro.android.NUM_ANSWERS", answeredQuestions);
			startActivity(intent);
		} else {
			// options may be null here; showSuccessDialog then keeps the default thanks text.
			showSuccessDialog(options);
		}

		if (answeredQuestions > 0) {
			// Post new answers
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... voids) {
					sendAnswers(answerPairs);
					return null;
				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			L.i("No answered questions. Skip POST NewAnswers");
		}
	}

	void showSuccessDialog(FeedbackOptions options) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(mScan.LoyaltyProgramName);
		alert.setMessage(R.string.scanner_thanks);
		// A custom thank-you text replaces the default message only when it is non-empty.
		if (options != null && !TextUtils.isEmpty(options.ThankForRatingText)) {
			alert.setMessage(options.ThankForRatingText);
		}
		// The dialog cannot be cancelled, so OK, which clears the back stack, is the only way to
		// close it.
		alert.setPositiveButton(R.string.ok, (dialog, which) -> Utils.clearBackstack(QuestionsActivity.this));
		alert.setCancelable(false);
		alert.show();
	}

	void sendAnswers(@NonNull List<Pair<Question, Answer>> answerPairs) {
		List<Answer> answers = new ArrayList<>();
		for (int i = 0; i < answerPairs.size(); i++) {
			final Pair<Question, Answer> pair = answerPairs.get(i);
			final Question question = pair.first;
			final Answer answer = pair.second;
			// Each answer's values are copied onto its Question before mScan is serialized below.
			question.ProductId = answer.ProductId;
			question.Rating = answer.RatedStars;
			question.Comment = answer.Comment;
			question.Selections = answer.Selections;
			question.Pictures = answer.Pictures;
			answers.add(answer);
		}
		// Store the scan together with its answers
		final SQLiteDatabase db = Database.getInstance(this).getWritableDatabase();
		final ContentValues values = new ContentValues();
		values.put("scan_result", Lexi.Moshi.adapter(BarcodeScan.class).toJson(mScan));
		DatabaseHelper.updateDranotroScan(db, mDranotroScanId, values);
		AnswerResponse response = new AnswerResponse();
		response.BarcodeSubmissionId = mScan.BarcodeSubmissionId;
		response.LoyaltyProgramId = mScan.LoyaltyProgramId;
		response.Guid = mGuid;
		response.Answers = answers;
		// Api.unwrap raises BackendException when the call fails. In that case the same request
		// body is stored as JSON in the queue under NEW_ANSWERS.
		try {
			Api.unwrap(Utils.getApi(this).postNewAnswers(response, null));
		} catch (BackendException e) {
			QueueHelper.insert(this, "NEW_ANSWERS", Lexi.Moshi.adapter(AnswerResponse.class).toJson(response));
		}
	}

	@Override
	public void onBackPressed() {
		// When the extra is missing this defaults to true, which means the form is reset and
		// closed without asking.
		boolean homeAsBack = getIntent().getBooleanExtra("com.dranotro.android.HOME_AS_BACK", true);
		if (homeAsBack) {
			for (int i = 0, c = mElements.size(); i < c; i++) {
				final QuestionsElement element = mElements.get(i);
				element.reset(true);
			}
			finish();
		} else {
			// The positive button has no listener, so it only dismisses the dialog and keeps the
			// form open. The negative button resets every element and clears the back stack.
			new AlertDialog.Builder(this)
					.setTitle(R.string.feedback_dialog_title)
					.setMessage(R.string.feedback_dialog_message)
					.setPositiveButton(R.string.yes, null)
					.setNegativeButton(R.string.feedback_dialog_no, (dialog, i) -> {
						for (int j = 0, c = mElements.size(); j < c; j++) {
							final QuestionsElement element = mElements.get(j);
							element.reset(true);
						}
						Utils.clearBackstack(QuestionsActivity.this);
					})
					.setCancelable(false)
					.show();
		}
	}
}
