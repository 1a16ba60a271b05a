/*
 * A horizontal row showing a text and a hint, both read from the DetailView styleable attributes
 * when the view is inflated from XML. Attributes are read by index: 0 is the text, 1 is the hint,
 * and 2 is an optional icon drawn at the end of the hint. The setters can replace the text or the
 * hint later.
 */
package com.dranotro.android.utils.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranotro.android.R;

public class DetailView extends LinearLayout {
  @BindView(R.id.dv_text) TextView mText;
  @BindView(R.id.dv_hint) TextView mHint;

  public DetailView(final Context context, final AttributeSet attributeSet) {
    super(context, attributeSet);

    LayoutInflater.from(context).inflate(R.layout.detail_view, this, true);
    // Binding has to follow the inflate call, because dv_text and dv_hint only exist once
    // detail_view is attached to this layout.
    ButterKnife.bind(this);

    TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.DetailView);

    mText.setText(a.getString(0));
    mHint.setText(a.getString(1));

    // When the icon attribute is absent, -1 comes back and the check below leaves the hint without
    // a drawable.
    int icon = a.getResourceId(2, -1);
    if (icon > -1) {
      mHint.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
    }

    // The TypedArray is recycled only after all three indexes have been read, and it must not be
    // touched after this.
    a.recycle();

    setOrientation(HORIZONTAL);
  }

  public void setText(@StringRes int resId) {
    mText.setText(resId);
  }

  public void setText(String string) {
    mText.setText(string);
  }

  public void setHint(String string) {
    mHint.setText(string);
  }
}
