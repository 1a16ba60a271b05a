/*
 * Draws a single row of allergen icons from left to right, each aligned to the bottom edge with a
 * 2dp gap between them. setAllergens decodes one bitmap per id at half size and requests a redraw.
 * onMeasure fixes the height to that of the "more" icon. onDraw switches to the "more" icon and
 * stops as soon as the next icon would leave no room for it.
 */
package com.dranotro.android.utils.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dranotro.android.R;
import com.dranotro.android.stores.menu.MenuUtils;
import com.dranotro.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AllergensView extends View {

    /**
     * inSampleSize 2 makes BitmapFactory decode each icon at half its width and height.
     */
    private static final BitmapFactory.Options sBitmapOptions = new BitmapFactory.Options();
    static {
        sBitmapOptions.inSampleSize = 2;
    }

    private final Paint mPaint;
    private final List<Bitmap> mAllergens = new ArrayList<>();
    /**
     * Decoded at full size without the shared options, when the field is initialised after the
     * super constructor has run.
     */
    private final Bitmap mAllergenMore = BitmapFactory.decodeResource(getResources(), R.drawable.ic_allergen_more);
    private final int mPadding;

    public AllergensView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converted to pixels once, then used both in the room check and to advance the offset.
        mPadding = Utils.dipToPx(context, 2.0f);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    public void setAllergens(int[] allergensIds) {
        mAllergens.clear();
        if (allergensIds != null) {
            for (int id : allergensIds) {
                int drawable = MenuUtils.getAllergensIcon(getResources(), id);
                // Ids whose icon lookup gives a value not above 0 are skipped, so the list can be
                // shorter than the input.
                if (drawable > 0) {
                    mAllergens.add(BitmapFactory.decodeResource(getResources(), drawable, sBitmapOptions));
                }
            }
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), mAllergenMore.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = mAllergens.size();
        if (count == 0) {
            return;
        }

        int offset = 0;
        // Icons are drawn at y = height minus bitmap height, which aligns their bottoms.
        int height = canvas.getHeight();
        float width = canvas.getWidth();
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = mAllergens.get(i);
            // no room for this icon plus the "more" icon: draw "more" instead
            if (2 * bitmap.getWidth() + offset + mPadding > width && i < count - 1) {
                canvas.drawBitmap(mAllergenMore, offset, height - mAllergenMore.getHeight(), mPaint);
                return;
            }
            canvas.drawBitmap(bitmap, offset, height - bitmap.getHeight(), mPaint);
            offset += bitmap.getWidth() + mPadding;
        }
    }
}
