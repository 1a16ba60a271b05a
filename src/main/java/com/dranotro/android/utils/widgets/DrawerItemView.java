/*
 * A horizontal, vertically centred drawer entry with an optional icon, a label and a count badge.
 * The constructor inflates drawer_item_view, binds the views and colours, reads the icon (index 0)
 * and the label (index 1), and builds two icon tint filters. Selection state drives both the icon
 * tint in setSelected and a background fill in draw.
 */
package com.dranotro.android.utils.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranotro.android.R;
import com.dranotro.android.Setup;

public class DrawerItemView extends LinearLayout {
  @BindView(R.id.drawer_item_icon) ImageView mIcon;
  @BindView(R.id.drawer_item_text) TextView mText;
  @BindView(R.id.drawer_item_badge) TextView mBadge;
  /**
   * Filled across the whole canvas in draw while the item is selected.
   */
  @BindColor(R.color.bg_drawer_item_selected) int mColorSelected;
  @BindColor(R.color.accent) int mColorAccent;
  @BindColor(R.color.grey_middle) int mColorGreyMiddle;

  /**
   * Both filters are built once in the constructor, so setSelected only swaps them and does not
   * allocate.
   */
  private final ColorFilter mColorFilterNormal;
  private final ColorFilter mColorFilterSelected;

  public DrawerItemView(final Context context, final AttributeSet attributeSet) {
    super(context, attributeSet);

    LayoutInflater.from(context).inflate(R.layout.drawer_item_view, this, true);
    ButterKnife.bind(this);

    TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.DrawerItemView);

    Drawable icon = a.getDrawable(0);
    if (icon != null) {
      mIcon.setImageDrawable(icon);
    } else {
      // Without an icon attribute, the icon view takes no space in the row.
      mIcon.setVisibility(GONE);
    }

    mText.setText(a.getString(1));

    a.recycle();

    // These read the bound colour fields, so they must run after ButterKnife.bind. SRC_ATOP
    // recolours the icon's opaque pixels and keeps its shape.
    mColorFilterSelected = new PorterDuffColorFilter(mColorAccent, PorterDuff.Mode.SRC_ATOP);
    mColorFilterNormal = new PorterDuffColorFilter(mColorGreyMiddle, PorterDuff.Mode.SRC_ATOP);

    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER_VERTICAL);
    // This calls the override below, which needs both filters, so it must stay after they are
    // assigned.
    setSelected(false);

    if (Setup.IS_NORDSEE) {
      mText.setAllCaps(true);
    }
  }

  @Override
  public void draw(@NonNull Canvas canvas) {
    if (isSelected()) {
      // The fill is drawn before super.draw, so the children render on top of it.
      canvas.drawColor(mColorSelected);
    }

    super.draw(canvas);
  }

  @Override
  public void setSelected(boolean selected) {
    super.setSelected(selected);

    if (selected) {
      mIcon.setColorFilter(mColorFilterSelected);
    } else {
      mIcon.setColorFilter(mColorFilterNormal);
    }
  }

  public void setBadge(int count) {
    // A count of zero or less hides the badge. For example, 3 shows "3".
    if (count > 0) {
      mBadge.setVisibility(VISIBLE);
      mBadge.setText(String.valueOf(count));
    } else {
      mBadge.setVisibility(GONE);
    }
  }
}
