/*
 * Connects QuestionsActivity's question list and send button to their views and routes send clicks
 * to onSendClick. unbind clears those fields and the listener, and it may run only once per
 * binding.
 */
package com.dranotro.android.qnipser;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.R;

public class QuestionsActivity_ViewBinding implements Unbinder {
	private QuestionsActivity target;

	private View sendView;

	@UiThread
	public QuestionsActivity_ViewBinding(QuestionsActivity target) {
		// Uses the window's decor view as the root for the view lookups.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public QuestionsActivity_ViewBinding(final QuestionsActivity target, View source) {
		this.target = target;

		target.mQuestions = Utils.findRequiredViewAsType(source, R.id.questions_list, "field 'mQuestions'", LinearLayout.class);
		View view;
		target.mSend = Utils.castView(view = Utils.findRequiredView(source, R.id.questions_send, "field 'mSend' and method 'onSendClick'"), R.id.questions_send, "field 'mSend'", Button.class);
		sendView = view;
		// The debouncing listener drops a second click that comes right after the first, so a
		// quick double tap does not call onSendClick twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onSendClick();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		QuestionsActivity target = this.target;
		// target is nulled on the first unbind, so a second call fails here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mQuestions = null;
		target.mSend = null;

		sendView.setOnClickListener(null);
		sendView = null;
	}
}
