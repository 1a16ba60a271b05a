/*
 * Connects PostScanActivity to its views. One constructor uses the window's decor view as the
 * lookup root, and the other accepts any root. Each required view is found by id and stored in the
 * activity's fields. The callback check box gets a checked-change listener, and the Facebook,
 * Twitter and finish views get debounced click listeners that call the matching activity methods.
 * unbind clears the fields, removes every listener, and may be called only once.
 */
package com.dranotro.android.qnipser;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.R;

public class PostScanActivity_ViewBinding implements Unbinder {
  private PostScanActivity target;

  private View callbackCheckView;

  private View shareFacebookView;
  private View shareTwitterView;
  private View finishView;

  @UiThread
  public PostScanActivity_ViewBinding(PostScanActivity target) {
    // The decor view contains the whole content view, so every id set through setContentView can
    // be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostScanActivity_ViewBinding(final PostScanActivity target, View source) {
    this.target = target;

    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", TextView.class);
    target.mCallback = Utils.findRequiredView(source, R.id.callback, "field 'mCallback'");
    // Looked up with findRequiredView and then cast to CheckBox. The description string names both
    // the field and the method that depend on this view.
    target.mCallbackCheck = Utils.castView(Utils.findRequiredView(source, R.id.callback_check, "field 'mCallbackCheck' and method 'onCallbackCheckedChanged'"), R.id.callback_check, "field 'mCallbackCheck'", CheckBox.class);
    // The view is held apart from the field so that unbind can still remove the listener after
    // mCallbackCheck has been nulled.
    callbackCheckView = target.mCallbackCheck;
    ((CompoundButton) target.mCallbackCheck).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCallbackCheckedChanged(isChecked);
      }
    });


    target.mCallbackMail = Utils.findRequiredViewAsType(source, R.id.callback_mail, "field 'mCallbackMail'", EditText.class);
    target.mCallbackPhone = Utils.findRequiredViewAsType(source, R.id.callback_phone, "field 'mCallbackPhone'", EditText.class);
    target.mCallbackPrivacy = Utils.findRequiredViewAsType(source, R.id.callback_privacy, "field 'mCallbackPrivacy'", TextView.class);
    target.mShare = Utils.findRequiredView(source, R.id.share, "field 'mShare'");
    // These three views bind only click handlers and no activity fields, so only the binding keeps
    // them for unbind.
    shareFacebookView = Utils.findRequiredView(source, R.id.share_facebook, "method 'onShareFacebookClick'");
    shareFacebookView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onShareFacebookClick();
      }
    });

    shareTwitterView = Utils.findRequiredView(source, R.id.share_twitter, "method 'onShareTwitterClick'");
    shareTwitterView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onShareTwitterClick();
      }
    });

    finishView = Utils.findRequiredView(source, R.id.finish, "method 'onFinishClick'");
    finishView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onFinishClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PostScanActivity target = this.target;
    // A second call throws because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
    target.mCallback = null;
    target.mCallbackCheck = null;
    target.mCallbackMail = null;
    target.mCallbackPhone = null;
    target.mCallbackPrivacy = null;
    target.mShare = null;

    ((CompoundButton) callbackCheckView).setOnCheckedChangeListener(null);
    // callbackCheckView outlives the field clearing above, so the checked-change listener can be
    // detached through it before it is dropped.
    callbackCheckView = null;

    shareFacebookView.setOnClickListener(null);
    shareFacebookView = null;
    shareTwitterView.setOnClickListener(null);
    shareTwitterView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
