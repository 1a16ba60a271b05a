/*
 * Shows a filter dialog for the question list, with two switches and a checkable list of tags. The
 * static show method builds it from the current filter state, attaches the callback and displays
 * it. Only the positive button reports back: it passes the switch states and the checked tag ids.
 * Cancel closes the dialog without a callback.
 */
package com.dranotro.android.qnipser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranotro.android.R;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.adapters.ListAdapter;
import com.dranotro.android.utils.backend.content.Tag;

import java.util.List;

public class QuestionsFilterDialog extends AlertDialog implements DialogInterface.OnClickListener {

	@BindView(R.id.questions_filter_mandatory)
	SwitchCompat mShowMandatory;

	@BindView(R.id.questions_filter_unanswered)
	SwitchCompat mShowUnanswered;

	@BindView(R.id.questions_filter_tags)
	ListView mTags;

	private OnFilterChangedListener mListener;

	/**
	 * tags pairs each Tag with its count, and total is the same for every row. Both appear in the
	 * row labels.
	 */
	public static void show(@NonNull Context context,
	                         List<Pair<Tag, Integer>> tags,
	                         int total,
	                         boolean showMandatory,
	                         boolean showUnanswered,
	                         long[] checkedTags,
	                         OnFilterChangedListener callback) {
		QuestionsFilterDialog dialog = new QuestionsFilterDialog(context, tags, total, showMandatory, showUnanswered, checkedTags);
		dialog.setListener(callback);
		dialog.show();
	}

	@SuppressLint("InflateParams")
	private QuestionsFilterDialog(Context context,
	                              List<Pair<Tag, Integer>> tags,
	                              int total,
	                              boolean showMandatory,
	                              boolean showUnanswered,
	                              long[] checkedTags) {
		super(context);
		// Inflated without a parent because the view is attached through setView below.
		View view = LayoutInflater.from(context).inflate(R.layout.questions_filter, null, false);
		// Binding must come before the switches and list are touched, since those fields are null
		// until then.
		ButterKnife.bind(this, view);
		mShowMandatory.setChecked(showMandatory);
		mShowUnanswered.setChecked(showUnanswered);
		ListAdapter<Pair<Tag, Integer>> adapter = new ListAdapter<Pair<Tag, Integer>>(context, R.layout.questions_filter_adapter, tags) {
			@Override
			public long getItemId(int position) {
				// Item ids are tag ids, not positions. Together with hasStableIds returning true,
				// this lets getCheckedItemIds report the Tag.Id values.
				return getItem(position).first.Id;
			}

			// Each row shows the tag's name, its count and the total; for example, a tag seen 3
			// times out of 10 is formatted with 3 and 10.
			@Override
			protected void fillView(Context context, View view, Pair<Tag, Integer> item) {
				((TextView) view).setText(QuestionsFilterDialog.this.getContext().getString(R.string.tag_occurrences, item.first.Name, item.second, total));
			}

			@Override
			public boolean hasStableIds() {
				return true;
			}
		};
		mTags.setAdapter(adapter);
		// Restores checks by position, testing each row's tag id against checkedTags. Ids in
		// checkedTags that match no row are ignored.
		for (int i = 0; i < tags.size(); i++) {
			mTags.setItemChecked(i, Utils.contains(checkedTags, tags.get(i).first.Id));
		}

		setTitle(R.string.filter);
		setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.ok), this);
		// The cast selects the listener overload of setButton. With a null listener, cancel just
		// closes the dialog.
		setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.cancel), (DialogInterface.OnClickListener) null);
		setView(view);
	}

	public void setListener(OnFilterChangedListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int button) {
		// Without a listener the positive button only closes the dialog.
		if (mListener == null) {
			return;
		}
		// The switch and list states are read at the moment of the click, so the listener receives
		// what the user left selected.
		mListener.onFilterChanged(mShowMandatory.isChecked(),
				mShowUnanswered.isChecked(),
				mTags.getCheckedItemIds());
	}

	public interface OnFilterChangedListener {
		void onFilterChanged(boolean showMandatory, boolean showUnanswered, long[] checkedTags);
	}
}
