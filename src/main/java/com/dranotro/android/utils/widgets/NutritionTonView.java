/*
 * Draws a fixed-size barrel-shaped tile: a white body, a grey lower cap and an accent outline,
 * with a name, a value and a percentage stacked inside. The width is the display width divided by
 * 5.5 and the height is 1.5 times that, forced in onMeasure. onLayout rebuilds both paths from the
 * laid-out size, onDraw paints them, and setFacts fills the three text views.
 */
package com.dranotro.android.utils.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranotro.android.R;
import com.dranotro.android.utils.Utils;

public class NutritionTonView extends LinearLayout {
  /**
   * These colours are read when the paints are built, so the paints must be created after
   * ButterKnife.bind.
   */
  @BindColor(R.color.grey_light) int mColorGrey;
  @BindColor(R.color.accent) int mColorAccent;
  @BindView(R.id.nutrition_ton_name) TextView mName;
  @BindView(R.id.nutrition_ton_value) TextView mValue;
  @BindView(R.id.nutrition_ton_percent) TextView mPercent;
  private final Path mPathStroke;
  private final Path mPathBubble;
  private final Paint mPaintBackground;
  private final Paint mPaintStroke;
  private final Paint mPaintBubble;
  private int mWidth;

  public NutritionTonView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);

    LayoutInflater.from(context).inflate(R.layout.nutrition_ton, this, true);
    ButterKnife.bind(this);

    setOrientation(VERTICAL);
    setPadding(0, Utils.dipToPx(context, 4), 0, Utils.dipToPx(context, 2));
    // A LinearLayout skips onDraw by default, and this turns the custom shape drawing on.
    setWillNotDraw(false);

    Point size = new Point();
    ((WindowManager) Utils.getService(context, Context.WINDOW_SERVICE))
        .getDefaultDisplay()
        .getSize(size);

    // For example, a display 1080px wide gives a 196px tile, which onMeasure makes 196 by 294.
    mWidth = (int)(size.x / 5.5f);

    mPaintBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
    mPaintBackground.setColor(Color.WHITE);
    mPaintBackground.setStyle(Paint.Style.FILL);

    mPaintBubble = new Paint(Paint.ANTI_ALIAS_FLAG);
    mPaintBubble.setColor(mColorGrey);
    mPaintBubble.setStyle(Paint.Style.FILL);

    mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    mPaintStroke.setColor(mColorAccent);
    mPaintStroke.setStyle(Paint.Style.STROKE);
    mPaintStroke.setStrokeWidth(Utils.dipToPx(context, 2));

    mPathStroke = new Path();
    mPathBubble = new Path();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Both incoming specs are replaced, so the parent's constraints never change this tile's size.
    widthMeasureSpec = MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY);
    heightMeasureSpec = MeasureSpec.makeMeasureSpec((int)(mWidth * 1.5), MeasureSpec.EXACTLY);
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);

    float w = getWidth();
    float h = getHeight();
    // Strokes are centred on the path, so insetting by half the stroke width keeps the outline
    // inside the view.
    float a = mPaintStroke.getStrokeWidth() / 2;
    // b is where the straight sides begin and end, measured from the top and bottom. For example,
    // h=294 gives b=49, so the sides run from 49 to 245.
    float b = h / 6;

    mPathStroke.reset();
    mPathStroke.moveTo(a, b);
    // Both control points sit at y=0, so the top edge bulges up toward the view's top between the
    // two side ends.
    mPathStroke.cubicTo(1 * w / 8, 0, 7 * w / 8, 0, w - a, b);
    mPathStroke.lineTo(w - a, h - b);
    mPathStroke.cubicTo(7 * w / 8, h, 1 * w / 8, h, a, h - b);
    mPathStroke.lineTo(a, b);
    mPathStroke.close();

    mPathBubble.reset();
    mPathBubble.moveTo(a, h - b);
    // The cap's upper curve bows up toward h-2b, and its lower curve repeats the body's bottom,
    // which fills a lens shape at the base.
    mPathBubble.cubicTo(1 * w / 8, h - 2 * b, 7 * w / 8, h - 2 * b, w - a, h - b);
    mPathBubble.cubicTo(7 * w / 8, h, 1 * w / 8, h, a, h - b);
    mPathBubble.close();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Order matters: the white fill goes first, the grey cap goes over it, and the outline goes
    // last so it stays on top of both fills.
    canvas.drawPath(mPathStroke, mPaintBackground);
    canvas.drawPath(mPathBubble, mPaintBubble);
    canvas.drawPath(mPathStroke, mPaintStroke);
  }

  public void setFacts(@StringRes int name, String value, String percent) {
    mName.setText(name);
    mValue.setText(value);
    mPercent.setText(percent);

    invalidate();
  }
}
