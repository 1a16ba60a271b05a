/*
 * Builds one form row for each supported question, shows the input widget that matches the
 * question type, and turns user input into backend answer objects and back. inflateInto creates
 * the rows and adds their views to a container. updateVisibility then filters the rows by the
 * mandatory, unanswered and tag criteria. Each row listens to its own widgets to keep its reset
 * buttons, comment hint and picture requirement up to date. fromAnswerResponse clears a row and
 * refills it from a stored response, and toAnswer checks the mandatory rule before building an
 * Answer. Activity results and permission results must be forwarded to each row so its picture
 * view receives them.
 */
package com.dranotro.android.qnipser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dranotro.android.R;
import com.dranotro.android.utils.BrowserUtils;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.Answer;
import com.dranotro.android.utils.backend.content.AnswerResponse;
import com.dranotro.android.utils.backend.content.CustomOption;
import com.dranotro.android.utils.backend.content.Question;
import com.dranotro.android.utils.backend.content.QuestionType;
import com.dranotro.android.utils.backend.content.QuestionsBase;
import com.dranotro.android.utils.backend.content.Tag;
import com.dranotro.android.utils.widgets.CustomSpinner;
import com.dranotro.android.utils.widgets.QuestionPicturesView;
import com.dranotro.android.utils.widgets.TagLayout;
import com.dranotro.android.utils.widgets.VerboseRatingBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * One instance per question. It is the listener for its own widgets, and the two onCheckedChanged
 * overloads are told apart only by their parameter types (RadioGroup or CompoundButton).
 */
public class QuestionsElement implements RadioGroup.OnCheckedChangeListener, CustomSpinner.OnSelectionChangedListener, RatingBar.OnRatingBarChangeListener, CompoundButton.OnCheckedChangeListener {

	@BindView (R.id.question_text) TextView mQuestionText;
	@BindView (R.id.question_hint) ImageView mQuestionHint;

	@BindView (R.id.question_yesno) RadioGroup mYesNo;
	@BindView (R.id.question_yesno_reset) View mYesNoReset;

	@BindView(R.id.question_multiselect) CustomSpinner mMultiSelect;

	@BindView (R.id.question_5stars) View mFiveStars;
	@BindView (R.id.question_5stars_rating) VerboseRatingBar mFiveStarsRating;
	@BindView (R.id.question_5stars_reset) View mFiveStarsReset;

	@BindView (R.id.question_choices_container) View mChoicesContainer;
	@BindView (R.id.question_choices) LinearLayout mChoices;
	@BindView (R.id.question_choices_reset) View mChoicesReset;

	@BindView (R.id.question_comment) EditText mComment;

	@BindView (R.id.question_tags) TagLayout mTags;

	@BindView (R.id.question_pictures) QuestionPicturesView mPictures;

	/**
	 * mView is the inflated row root; mContext is read from it after binding, so it is the view's
	 * context rather than the activity passed in.
	 */
	private final View mView;
	private final Context mContext;
	private final Question mQuestion;

	/**
	 * mColorMandatory is applied to the question text when toAnswer finds a mandatory question
	 * unanswered; mColorNormal restores it on the next check that passes.
	 */
	@BindColor (R.color.textcolor_warning) int mColorMandatory;
	@BindColor (R.color.accent) int mColorNormal;

	/**
	 * Returns an empty list when there are no questions. Unsupported questions are logged and
	 * skipped, so list positions need not match positions in base.Questions. Views are added to
	 * the container in question order.
	 */
	public static List<QuestionsElement> inflateInto(LinearLayout container, String guid, QuestionsBase base, Activity activity, Fragment fragment) {
		Question[] questions = base.Questions;
		if (questions == null || questions.length == 0) {
			return Collections.emptyList();
		}
		final LayoutInflater inflater = LayoutInflater.from(container.getContext());
		List<QuestionsElement> items = new ArrayList<>();
		for (Question question : questions) {
			if (isSupported(question)) {
				final QuestionsElement e = new QuestionsElement(question, guid, activity, fragment, base.Tags, inflater, container);
				container.addView(e.getView());
				items.add(e);
			} else {
				L.e("Unsupported type: ID " + question.Id + " from Type " + question.Type);
			}
		}
		return items;
	}

	/**
	 * A question is rejected when it has no type. A MultiSelect2 question is also rejected unless
	 * DisplayType is 0, 1 or 2, the only values the constructor builds widgets for; DisplayType 3,
	 * for example, returns false.
	 */
	private static boolean isSupported(Question question) {
		if (question.Type == null) return false;
		if (question.Type == QuestionType.MultiSelect2) {
			if (question.DisplayType == null || question.DisplayType < 0 || question.DisplayType > 2) return false;
		}
		return true;
	}

	/**
	 * An element is hidden as soon as any active filter fails. An empty tagIds array turns off the
	 * tag filter. tagIds must not be null because its length is read. Example: with
	 * showMandatoryOnly set, a non-mandatory question is hidden whatever the other flags are.
	 */
	public static void updateVisibility(List<QuestionsElement> elements, boolean showMandatoryOnly, boolean showUnansweredOnly, long[] tagIds) {
		for (int i = 0, count = elements.size(); i < count; i++) {
			final QuestionsElement element = elements.get(i);
			element.setHidden((showMandatoryOnly && !element.isMandatory()) || (showUnansweredOnly && !element.isUnanswered()) || (tagIds.length > 0 && !element.hasAnyTag(tagIds)));
		}
	}

	private QuestionsElement(Question question, String guid, Activity activity, Fragment fragment, Tag[] tags, LayoutInflater inflater, ViewGroup root) {
		mQuestion = question;
		// attachToRoot is false because inflateInto adds the view to the container itself.
		mView = inflater.inflate(R.layout.questions_element, root, false);
		// Must run before any @BindView or @BindColor field is touched below.
		ButterKnife.bind(this, mView);

		mContext = mView.getContext();

		mQuestionText.setText(mQuestion.QuestionText);
		if (mQuestion.IsMandatory) {
			mQuestionText.append("*");
		}

		if (TextUtils.isEmpty(mQuestion.Hint)) {
			mQuestionHint.setVisibility(View.GONE);
		} else {
			// A hint that is a URL gets a link icon and opens in a browser on click; any other
			// hint gets a plain icon and shows as a toast.
			if (mQuestion.hasUrlAsHint()) {
				mQuestionHint.setImageResource(R.drawable.ic_question_url);
			} else {
				mQuestionHint.setImageResource(R.drawable.ic_question_hint);
			}
		}

		mYesNo.setOnCheckedChangeListener(this);
		mMultiSelect.setOnSelectionChangedListener(this);
		mFiveStarsRating.setOnRatingBarChangeListener(this);
		// Sets the default from AllowComment. Individual types override it below: MultiSelect
		// always hides the comment, and the text types always show it.
		mComment.setVisibility(mQuestion.AllowComment ? View.VISIBLE : View.GONE);

		switch (mQuestion.Type) {
			case YesNo:
				mYesNo.setVisibility(View.VISIBLE);
				mComment.setHint(R.string.comment);
				break;
			case FiveStars:
				mFiveStars.setVisibility(View.VISIBLE);
				// Made non-clickable, so the @OnClick handler that opens the item picker does not
				// apply to a plain star rating.
				mFiveStarsRating.setClickable(false);
				mComment.setHint(R.string.comment);
				break;
			case MultiSelect:
				mMultiSelect.setVisibility(View.VISIBLE);
				mMultiSelect.setItems(mQuestion.QuestionText, R.string.no_selection, mQuestion.Options, mQuestion.SelectionMax, false);
				mComment.setVisibility(View.GONE);
				break;
			case MultiSelect2:
				switch (mQuestion.DisplayType) {
					case 0:
						mMultiSelect.setVisibility(View.VISIBLE);
						mMultiSelect.setItems(mQuestion.QuestionText, R.string.no_selection, mQuestion.CustomOptions, mQuestion.SelectionMax, false);
						break;
					case 1:
					case 2:
						mChoicesContainer.setVisibility(View.VISIBLE);
						// DisplayType 1 lays out the boxes in a row with equal weights (width 0,
						// weight 1); DisplayType 2 stacks them at full width.
						mChoices.setOrientation(mQuestion.DisplayType == 1 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
						// Single-choice uses its own layout, but exclusivity is enforced in
						// onCheckedChanged and not by a RadioGroup. Child i of mChoices always
						// belongs to CustomOptions[i]; later lookups by index rely on this.
						int resId = mQuestion.SelectionMax == 1 ? R.layout.choice_single : R.layout.choice_multi;
						CompoundButton box;
						for (CustomOption option : mQuestion.CustomOptions) {
							box = (CompoundButton) inflater.inflate(resId, mChoices, false);
							if (mQuestion.DisplayType == 1) {
								box.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
							} else {
								box.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
							}
							box.setOnCheckedChangeListener(this);
							box.setText(option.Text);
							mChoices.addView(box);
						}
						break;
				}
				mComment.setHint(R.string.comment);
				break;
			case MenuItem:
				mMultiSelect.setVisibility(View.VISIBLE);
				mMultiSelect.setItems(mQuestion.QuestionText, R.string.select_menu_item, mQuestion.MenuCardOptions, 1, true);
				mFiveStars.setVisibility(View.VISIBLE);
				// With exactly one menu option the rating works at once. Otherwise it stays
				// disabled and clickable, so a tap reaches onRatingClick and opens the picker. The
				// comment starts disabled either way.
				if (mQuestion.MenuCardOptions.length == 1) {
					mFiveStarsRating.setEnabled(true);
					mFiveStarsRating.setClickable(false);
				} else {
					mFiveStarsRating.setEnabled(false);
					mFiveStarsRating.setClickable(true);
				}
				mComment.setEnabled(false);
				mComment.setHint(R.string.comment);
				break;
			case ShortText:
				mComment.setVisibility(View.VISIBLE);
				mComment.setHint(R.string.answer);
				break;
			case LongText:
				mComment.setVisibility(View.VISIBLE);
				mComment.setSingleLine(false);
				mComment.setLines(3);
				mComment.setHint(R.string.answer);
				break;
		}

		// The tag layout is shown when pictures are allowed or when there are tags to show; the
		// pictures view itself only when PictureOption is above 0. Tags appear in the order of the
		// base list, filtered by the question's TagIds.
		if (mQuestion.PictureOption > 0 || (tags != null && mQuestion.TagIds != null && mQuestion.TagIds.length > 0)) {
			mTags.setVisibility(View.VISIBLE);
			if (mQuestion.PictureOption > 0) mPictures.setVisibility(View.VISIBLE);
			if (tags != null && mQuestion.TagIds != null && mQuestion.TagIds.length > 0) {
				for (Tag tag : tags) {
					if (Utils.contains(mQuestion.TagIds, tag.Id)) {
						mTags.addTag(tag.Name);
					}
				}
			}
		}
		// The picture view is initialised even when hidden. The required flag is set last because
		// isPictureRequired reads the selection widgets built above.
		mPictures.init(question.Id, question.ProductId, activity, fragment, Utils.shouldUploadPhotos(mContext), null);
		mPictures.setGuid(guid);
		mPictures.setRequired(isPictureRequired());
	}

	public View getView() {
		return mView;
	}

	@OnClick (R.id.question_hint)
	void onHintClick() {
		if (mQuestion.hasUrlAsHint()) {
			BrowserUtils.open(mContext, mQuestion.Hint);
		} else {
			Toast.makeText(mContext, mQuestion.Hint, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// -1 is RadioGroup's value for nothing checked, so the reset button disappears after
		// clearCheck.
		mYesNoReset.setVisibility(checkedId == -1 ? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	public void onSelectionChanged(SparseBooleanArray items) {
		// Only spinner-based types react. MultiSelect2 (display 0) refreshes the reset button, the
		// comment hint and the picture requirement from the new selection. Other types are
		// ignored.
		switch (mQuestion.Type) {
			case MultiSelect2:
				mChoicesReset.setVisibility(mMultiSelect.getSelectedIndex() <= -1 ? View.INVISIBLE : View.VISIBLE);
				mComment.setHint(isCommentRequired(items) ? R.string.comment_required : R.string.comment);
				mPictures.setRequired(isPictureRequired());
				break;
			case MenuItem:
				// Choosing another menu item drops the previous rating and comment so they don't
				// carry over. Rating and comment are enabled only while some item is selected.
				mFiveStarsRating.setRating(0);
				mComment.setText("");
				for (int i = 0, count = items.size(); i < count; i++) {
					if (items.valueAt(i)) {
						mFiveStarsRating.setEnabled(true);
						mFiveStarsRating.setClickable(false);
						mComment.setEnabled(true);
						return;
					}
				}
				mFiveStarsRating.setEnabled(false);
				mFiveStarsRating.setClickable(true);
				mComment.setEnabled(false);
				break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Single choice: the tapped box stays checked and every other box is unchecked. Each
		// uncheck calls back here with isChecked false, which only refreshes state, so the loop
		// does not recurse further. Multi choice: with SelectionMax 2, checking a third box counts
		// 3, which is above 2, so a toast is shown and that box is unchecked again.
		if (isChecked) {
			if (mQuestion.SelectionMax == 1) {
				CompoundButton box;
				for (int i = 0, count = mChoices.getChildCount(); i < count; i++) {
					box = (CompoundButton) mChoices.getChildAt(i);
					box.setChecked(buttonView == box);
				}
			} else {
				int selection = 0;
				for (int i = 0, count = mChoices.getChildCount(); i < count; i++) {
					if (((CompoundButton) mChoices.getChildAt(i)).isChecked()) {
						selection++;
					}
				}
				if (selection > mQuestion.SelectionMax) {
					Toast.makeText(mContext, mContext.getString(R.string.answers_max, mQuestion.SelectionMax), Toast.LENGTH_SHORT).show();
					buttonView.setChecked(false);
				}
			}
		}
		// These three refreshes also run for unchecks, so hint and picture state follow every
		// change.
		mChoicesReset.setVisibility(hasSelectedChoice() ? View.VISIBLE : View.INVISIBLE);
		mComment.setHint(isCommentRequired() ? R.string.comment_required : R.string.comment);
		mPictures.setRequired(isPictureRequired());
	}

	@OnClick (R.id.question_5stars_rating)
	void onRatingClick() {
		// Reached only while the rating bar is clickable, meaning a MenuItem with nothing
		// selected; the tap opens the menu picker instead.
		mMultiSelect.performClick();
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		mFiveStarsReset.setVisibility(rating > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	@OnClick ({R.id.question_yesno_reset, R.id.question_choices_reset, R.id.question_5stars_reset})
	void onResetClick() {
		reset(false);
	}

	/**
	 * The host must forward this to every element; the picture view decides whether the request is
	 * its own.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		mPictures.onActivityResult(requestCode, resultCode, data);
	}

	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		mPictures.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Bad feedback means a rating of 1 or 2 with an empty comment. Example: rating 2 and no
	 * comment gives true, rating 3 gives false. A MenuItem with no selected item never counts.
	 */
	public boolean hasBadFeedback() {
		if (mQuestion.Type == QuestionType.FiveStars || mQuestion.Type == QuestionType.MenuItem) {
			if (mQuestion.Type == QuestionType.MenuItem && mMultiSelect.getSelectedIndex() == -1) return false;
			final int rating = mFiveStarsRating.getRating();
			return rating > 0 && rating <= 2 && mComment.length() == 0;
		}
		return false;
	}

	/**
	 * True when nothing has been entered, so toAnswer sends no answer. Any picture counts as
	 * input. MultiSelect ignores the comment, and for a MenuItem a selected item with no rating
	 * and no comment still counts as untouched.
	 */
	private boolean isVirgin() {
		if (!mPictures.isEmpty()) return false;
		final boolean emptyComment = TextUtils.isEmpty(mComment.getText());
		switch (mQuestion.Type) {
			case YesNo:
				return mYesNo.getCheckedRadioButtonId() == -1 && emptyComment;
			case FiveStars:
			case MenuItem:
				return mFiveStarsRating.getRating() == 0 && emptyComment;
			case MultiSelect:
				return mMultiSelect.getSelectedIndex() == -1;
			case MultiSelect2:
				switch (mQuestion.DisplayType) {
					case 0: return mMultiSelect.getSelectedIndex() == -1;
					case 1:
					case 2: return !hasSelectedChoice();
					default: return true;
				}
			case ShortText:
			case LongText: return emptyComment;
		}
		return true;
	}

	private boolean isMandatory() {
		return mQuestion.IsMandatory;
	}


	/**
	 * A required picture that is missing makes the question unanswered whatever else was entered.
	 * A MenuItem needs a selection plus a rating or a comment. MultiSelect2 also needs a comment
	 * when a selected option requires one. An unknown DisplayType counts as answered here, while
	 * isVirgin treats it as untouched.
	 */
	private boolean isUnanswered() {
		boolean emptyComment = TextUtils.isEmpty(mComment.getText());
		boolean pictureUnanswered = mPictures.isEmpty();
		if (isPictureRequired() && pictureUnanswered) return true;
		switch (mQuestion.Type) {
			case YesNo:
				return mYesNo.getCheckedRadioButtonId() == -1;
			case FiveStars:
				return mFiveStarsRating.getRating() == 0;
			case MenuItem:
				return mMultiSelect.getSelectedIndex() == -1 || (mFiveStarsRating.getRating() == 0 && emptyComment);
			case MultiSelect:
				return mMultiSelect.getSelectedIndex() == -1;
			case MultiSelect2:
				switch (mQuestion.DisplayType) {
					case 0: return mMultiSelect.getSelectedIndex() == -1 || (isCommentRequired(mMultiSelect.getSelectedIndices()) && emptyComment);
					case 1:
					case 2: return !hasSelectedChoice() || (isCommentRequired() && emptyComment);
					default: return false;
				}
			case ShortText:
			case LongText:
				return emptyComment;
		}
		return true;
	}

	public boolean hasTag(long tagId) {
		// A question without TagIds matches no tag.
		return mQuestion.TagIds != null && Utils.contains(mQuestion.TagIds, tagId);
	}

	private boolean hasAnyTag(long[] tagIds) {
		for (long id : tagIds) {
			if (hasTag(id)) return true;
		}
		return false;
	}

	private boolean hasSelectedChoice() {
		for (int i = 0, count = mChoices.getChildCount(); i < count; i++) {
			if (((CompoundButton) mChoices.getChildAt(i)).isChecked()) return true;
		}
		return false;
	}

	private void setHidden(boolean hidden) {
		// GONE also removes the row's space from the layout.
		mView.setVisibility(hidden ? View.GONE : View.VISIBLE);
	}

	public void fromAnswerResponse(AnswerResponse answerResponse) {
		// The guid is set before the full reset, pictures included. If no answer matches, the row
		// stays empty.
		mPictures.setGuid(answerResponse.Guid);
		reset(true);
		Answer answer = getAnswer(answerResponse.Answers);
		if (answer != null) {
			switch (mQuestion.Type) {
				case YesNo:
					// RatedStars 0 checks No and 1 checks Yes; any other value leaves both
					// unchecked.
					switch (answer.RatedStars) {
						case 0: mYesNo.check(R.id.question_yesno_no); break;
						case 1: mYesNo.check(R.id.question_yesno_yes); break;
						default: break;
					}
					break;
				case FiveStars:
					mFiveStarsRating.setRating(answer.RatedStars);
					break;
				case MultiSelect:
					mMultiSelect.setSelectedItems(answer.Selections);
					break;
				case MultiSelect2:
					switch (mQuestion.DisplayType) {
						case 0:
							SparseBooleanArray selectedIndices = new SparseBooleanArray();
							for (int i = 0, count = mQuestion.CustomOptions.length; i < count; i++) {
								if (answer.SelectionIds.contains(mQuestion.CustomOptions[i].Id)) {
									selectedIndices.put(i, true);
								}
							}
							mMultiSelect.setSelectedIndices(selectedIndices);
							break;
						case 1:
						case 2:
							// Checking a box runs onCheckedChanged, so SelectionMax still applies:
							// for single choice, a later stored id unchecks an earlier one.
							for (int i = 0, count = mQuestion.CustomOptions.length; i < count; i++) {
								if (answer.SelectionIds.contains(mQuestion.CustomOptions[i].Id)) {
									((CompoundButton) mChoices.getChildAt(i)).setChecked(true);
								}
							}
							break;
					}
					break;
				case MenuItem:
					// The item is found by product id. If no option matches, neither the selection
					// nor the rating is restored, but the comment and pictures below still are.
					for (int i = 0, count = mQuestion.MenuCardOptions.length; i < count; i++) {
						if (mQuestion.MenuCardOptions[i].ProductId == answer.ProductId) {
							mMultiSelect.setSelectedIndex(i);
							mFiveStarsRating.setRating(answer.RatedStars);
							break;
						}
					}
					break;
			}
			mComment.setText(answer.Comment);
			mPictures.setPictures(answer.Pictures);
		}
		// Recomputed because the restored selections may require a picture.
		mPictures.setRequired(isPictureRequired());
	}

	/**
	 * With checkMandatory set, a mandatory unanswered question marks its text and throws;
	 * otherwise the text colour is reset. Returns null for an untouched question.
	 */
	public Pair<Question, Answer> toAnswer(boolean checkMandatory) throws MandatoryMissingException {
		if (checkMandatory && isMandatory() && isUnanswered()) {
			mQuestionText.setTextColor(mColorMandatory);
			throw new MandatoryMissingException();
		}
		mQuestionText.setTextColor(mColorNormal);

		if (isVirgin()) return null;

		Answer answer = new Answer();
		answer.QuestionId = mQuestion.Id;
		answer.ProductId = mQuestion.ProductId;
		answer.Type = mQuestion.Type;
		answer.Pictures = mPictures.getPictures();

		switch (mQuestion.Type) {
			case YesNo:
				//noinspection ResourceType
				switch (mYesNo.getCheckedRadioButtonId()) {
					// No maps to 0, Yes to 1, and nothing checked to -1, the inverse of
					// fromAnswerResponse.
					case R.id.question_yesno_no: answer.RatedStars = 0; break;
					case R.id.question_yesno_yes: answer.RatedStars = 1; break;
					default: answer.RatedStars = -1; break;
				}
				break;
			case FiveStars:
				answer.RatedStars = mFiveStarsRating.getRating();
				break;
			case MultiSelect:
				answer.Selections = mMultiSelect.getSelectedItems();
				break;
			case MultiSelect2:
				switch (mQuestion.DisplayType) {
					case 0:
						answer.SelectionIds = getSelectionIds(mMultiSelect.getSelectedIndices());
						answer.Selections = mMultiSelect.getSelectedItems();
						break;
					case 1:
					case 2:
						answer.SelectionIds = getSelectionIds();
						answer.Selections = getSelections();
						break;
				}
				break;
			case MenuItem:
				// Rating and comment stay disabled while nothing is selected. Without a selected
				// menu item (for example only pictures), the question's ProductId is kept.
				if (mMultiSelect.getSelectedIndex() != -1) {
					answer.ProductId = mQuestion.MenuCardOptions[mMultiSelect.getSelectedIndex()].ProductId;
				}
				answer.RatedStars = mFiveStarsRating.getRating();
				break;
		}

		String comment = mComment.getText().toString();
		// An empty comment leaves answer.Comment unset rather than storing an empty string.
		if (!TextUtils.isEmpty(comment)) {
			answer.Comment = comment;
		}

		return Pair.create(mQuestion, answer);
	}

	public void reset(boolean resetPictures) {
		// Each widget is cleared only when it holds a value.
		if (mYesNo.getCheckedRadioButtonId() != -1) {
			mYesNo.clearCheck();
		}
		if (mFiveStarsRating.getRating() > 0) {
			mFiveStarsRating.setRating(0);
		}
		// keep MenuItem's, as they are not really selections, but options
		if (mMultiSelect.getSelectedItems().size() > 0 && (mQuestion.Type != QuestionType.MenuItem || !mMultiSelect.hasSingleItem())) {
			mMultiSelect.resetSelectedIndicies();
		}
		// Each uncheck runs onCheckedChanged, which refreshes the reset button, the hint and the
		// picture requirement.
		for (int i = 0, count = mChoices.getChildCount(); i < count; i++) {
			((CompoundButton) mChoices.getChildAt(i)).setChecked(false);
		}
		if (!TextUtils.isEmpty(mComment.getText())) {
			mComment.setText("");
		}
		if (resetPictures) {
			mPictures.clear();
		}
	}

	/**
	 * Maps selected positions to option ids in option order. Positions beyond CustomOptions are
	 * ignored.
	 */
	private List<Long> getSelectionIds(SparseBooleanArray indices) {
		final List<Long> list = new LinkedList<>();
		for (int i = 0, count = mQuestion.CustomOptions.length; i < count; i++) {
			if (indices.get(i)) {
				list.add(mQuestion.CustomOptions[i].Id);
			}
		}
		return list;
	}

	/**
	 * Reads the checkboxes, relying on child i matching CustomOptions[i].
	 */
	private List<Long> getSelectionIds() {
		final List<Long> list = new LinkedList<>();
		for (int i = 0, count = mQuestion.CustomOptions.length; i < count; i++) {
			if (((CompoundButton) mChoices.getChildAt(i)).isChecked()) {
				list.add(mQuestion.CustomOptions[i].Id);
			}
		}
		return list;
	}

	/**
	 * Same as getSelectionIds() but collects the option texts.
	 */
	private List<String> getSelections() {
		final List<String> list = new LinkedList<>();
		for (int i = 0, count = mQuestion.CustomOptions.length; i < count; i++) {
			if (((CompoundButton) mChoices.getChildAt(i)).isChecked()) {
				list.add(mQuestion.CustomOptions[i].Text);
			}
		}
		return list;
	}

	/**
	 * A comment is required only when comments are allowed and at least one selected option has
	 * RequiresComment.
	 */
	private boolean isCommentRequired(SparseBooleanArray indices) {
		if (!mQuestion.AllowComment) return false;
		for (int i = 0, count = mQuestion.CustomOptions.length; i < count; i++) {
			if (indices.get(i) && mQuestion.CustomOptions[i].RequiresComment) {
				return true;
			}
		}
		return false;
	}

	private boolean isCommentRequired() {
		if (!mQuestion.AllowComment) return false;
		for (int i = 0, count = mQuestion.CustomOptions.length; i < count; i++) {
			if (((CompoundButton) mChoices.getChildAt(i)).isChecked() && mQuestion.CustomOptions[i].RequiresComment) {
				return true;
			}
		}
		return false;
	}

	/**
	 * PictureOption 0 means never and 2 means always. Any other value requires a picture only when
	 * a selected MultiSelect2 option has RequiresPicture. Example: PictureOption 1 with a selected
	 * option marked RequiresPicture gives true.
	 */
	private boolean isPictureRequired() {
		if (mQuestion.PictureOption == 0) return false;
		if (mQuestion.PictureOption == 2) return true;
		if (mQuestion.Type == QuestionType.MultiSelect2 && mQuestion.CustomOptions != null) {
			switch (mQuestion.DisplayType) {
				case 0:
					SparseBooleanArray indices = mMultiSelect.getSelectedIndices();
					for (int i = 0, count = mQuestion.CustomOptions.length; i < count; i++) {
						if (indices.get(i) && mQuestion.CustomOptions[i].RequiresPicture) {
							return true;
						}
					}
					break;
				case 1:
				case 2:
					for (int i = 0, count = mQuestion.CustomOptions.length; i < count; i++) {
						if (((CompoundButton) mChoices.getChildAt(i)).isChecked() && mQuestion.CustomOptions[i].RequiresPicture) {
							return true;
						}
					}
					break;
			}
		}
		return false;
	}

	private Answer getAnswer(List<Answer> answers) {
		// Returns the first match, or null for a missing list or when nothing matches.
		if (answers == null) return null;
		for (int i = 0, count = answers.size(); i < count; i++) {
			final Answer answer = answers.get(i);
			// An answer matches only when both the question id and the product id agree. For a
			// MenuItem the product id may also be that of one of its menu options.
			if (answer.QuestionId == mQuestion.Id && matchesProduct(answer)) {
				return answer;
			}
		}
		return null;
	}

	private boolean matchesProduct(Answer answer) {
		// A direct product match is enough. Otherwise only a MenuItem can match, through the
		// product id of any of its menu options.
		if (answer.ProductId == mQuestion.ProductId) return true;
		if (mQuestion.Type != QuestionType.MenuItem || mQuestion.MenuCardOptions == null) return false;
		for (int i = 0, count = mQuestion.MenuCardOptions.length; i < count; i++) {
			if (mQuestion.MenuCardOptions[i].ProductId == answer.ProductId) return true;
		}
		return false;
	}

	/**
	 * Unchecked, so callers are not forced to catch it, although toAnswer declares it.
	 */
	public static class MandatoryMissingException extends RuntimeException {}

}
