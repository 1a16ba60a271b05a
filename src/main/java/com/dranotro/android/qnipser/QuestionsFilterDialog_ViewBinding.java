/*
 * Looks up the dialog's two switches and its tag list by resource id and stores them in the
 * dialog's fields, then nulls those fields again in unbind. The one-argument constructor binds
 * against the window's decor view. unbind clears its target reference first, so it can run only
 * once and a second call throws.
 */
package com.dranotro.android.qnipser;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranotro.android.R;

public class QuestionsFilterDialog_ViewBinding implements Unbinder {
  private QuestionsFilterDialog target;

  @UiThread
  public QuestionsFilterDialog_ViewBinding(QuestionsFilterDialog target) {
    // Binds against the whole window hierarchy, so the dialog's content view must already be set,
    // or the required lookups throw because a view is missing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionsFilterDialog_ViewBinding(QuestionsFilterDialog target, View source) {
    this.target = target;

    target.mShowMandatory = Utils.findRequiredViewAsType(source, R.id.questions_filter_mandatory, "field 'mShowMandatory'", SwitchCompat.class);
    target.mShowUnanswered = Utils.findRequiredViewAsType(source, R.id.questions_filter_unanswered, "field 'mShowUnanswered'", SwitchCompat.class);
    target.mTags = Utils.findRequiredViewAsType(source, R.id.questions_filter_tags, "field 'mTags'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionsFilterDialog target = this.target;
    // Copying the target and then clearing it before touching the fields makes a repeated unbind
    // fail fast instead of silently nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShowMandatory = null;
    target.mShowUnanswered = null;
    target.mTags = null;
  }
}
