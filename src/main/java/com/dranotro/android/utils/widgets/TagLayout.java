package com.dranotro.android.utils.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dranotro.android.R;
import com.dranotro.android.Setup;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.MenuCategory;
import com.dranotro.android.utils.backend.content.MenuProduct;
import com.dranotro.android.utils.backend.content.MenuProductTag;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A flow layout that wraps children into lines, with an optional line limit. When the limit is
 * hit, the remaining tags are hidden behind a "+N" ellipsis tag, kept as the last child; clicking
 * it toasts the hidden tag texts.
 */
public class TagLayout extends ViewGroup implements View.OnClickListener {
	private final boolean mShowEllipsizeTag;
	private final boolean mClickable;
	private final int mSpacing;
	private final int mLayout;
	private final int mMaxLines;
	private final List<Integer> mLineHeights;
	private final StringBuilder mToastMessage;
	private final LayoutInflater mInflater;
	private TextView mEllipsizeTag;

	public TagLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// read attributes
		TypedArray dimens = context.obtainStyledAttributes(attrs, R.styleable.TagLayout);
		// Attributes are read by styleable index. maxLines 0 means unlimited, the layout defaults
		// to the custom tag icon, and tags are clickable by default.
		mMaxLines = dimens.getInt(2, 0);
		mLayout = dimens.getResourceId(1, R.layout.menu_product_custom_tag);
		mClickable = dimens.getBoolean(0, true);
		mShowEllipsizeTag = dimens.getBoolean(3, false);
		dimens.recycle();
		// calculate spacing
		mSpacing = Utils.dipToPx(context, 4);
		mToastMessage = new StringBuilder();
		mInflater = LayoutInflater.from(getContext());
		mLineHeights = new ArrayList<>(mMaxLines > 0 ? mMaxLines : 5);
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The ellipsis tag is added after the inflated children. addTag inserts before it, so it
		// stays last, which onMeasure relies on.
		if (mShowEllipsizeTag) {
			mEllipsizeTag = (TextView)mInflater.inflate(R.layout.tag, this, false);
			mEllipsizeTag.setOnClickListener(this);
			mEllipsizeTag.setVisibility(GONE);
			addView(mEllipsizeTag);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// get sizes
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// first measure all children, to get their size
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		// calculate line height...
		int line = 0;
		int x = 0;
		int y = 0;
		int lineHeight = 0;
		// ... and set max. height
		int maxY = 0;
		// index of the first child to hide
		int firstHidden = getChildCount();
		// hide ellipsis tag
		if (mEllipsizeTag != null)
			mEllipsizeTag.setVisibility(GONE);
		// reset line heights
		mLineHeights.clear();
		// iterate over children (without ellipsis tag) and measure
		int childCount = getChildCount();
		// The ellipsis tag is last and is measured separately, so it is left out of the loop.
		if (mEllipsizeTag != null)
			--childCount;
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			final boolean isTag = (child instanceof TextView);
			// Text tags hidden by a previous pass are made visible again before the lines are
			// recomputed.
			if (isTag)
				child.setVisibility(View.VISIBLE);
			int childWidth = child.getMeasuredWidth();
			// if this view doesn't fit into the space left on this line...
			if (childWidth > width - x) {
				// shrink tag to the space left on this line
				if (x / 4 <= width - x && isTag) {
					measureChild(child, MeasureSpec.makeMeasureSpec(width - x, MeasureSpec.EXACTLY), heightMeasureSpec);
					x += childWidth + mSpacing;
					lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
				}
				// if there are max lines set, and we're at the end of the line...
				else if (mMaxLines > 0 && line == (mMaxLines - 1)) {
					if (mEllipsizeTag != null) {
						mToastMessage.setLength(0);
						// ... append "more" indicator
						for (int j = i; j < childCount; j++) {
							if (mToastMessage.length() > 0)
								mToastMessage.append(", ");
							mToastMessage.append(((TextView)getChildAt(j)).getText());
						}
						mEllipsizeTag.setVisibility(View.VISIBLE);
						mEllipsizeTag.setText(getResources().getString(R.string.plus_s, String.valueOf(childCount - i)));
						measureChild(mEllipsizeTag, widthMeasureSpec, heightMeasureSpec);
						// If "+N" doesn't fit, one more tag from this line is hidden, its text is
						// prepended to the toast and N is recounted.
						if (mEllipsizeTag.getMeasuredWidth() > width - x) {
							if (mToastMessage.length() > 0)
								mToastMessage.insert(0, ", ");
							mToastMessage.insert(0, ((TextView)getChildAt(--i)).getText());
							mEllipsizeTag.setText(getResources().getString(R.string.plus_s, String.valueOf(childCount - i)));
							measureChild(mEllipsizeTag, widthMeasureSpec, heightMeasureSpec);
						}
						// Every child from this index on is set to GONE after the loop.
						firstHidden = i;
						lineHeight = Math.max(lineHeight, mEllipsizeTag.getMeasuredHeight());
						mLineHeights.add(lineHeight);
					}
					// if too many lines were reached, there're too much tags
					break;
				} else {
					// otherwise, wrap to new line
					mLineHeights.add(lineHeight);
					// The new line starts below the tallest child of the previous line plus
					// spacing, with this child at its start.
					y += lineHeight + mSpacing;
					x = childWidth + mSpacing;
					// reset line height since we're on a line break
					line++;
					lineHeight = child.getMeasuredHeight();
				}
			} else {
				// otherwise, place child on this line
				x += childWidth + mSpacing;
				lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
			}
		}
		// update heights
		mLineHeights.add(lineHeight);
		// hide all tags exceeding view border
		for (int i = firstHidden; i < childCount; i++)
			getChildAt(i).setVisibility(View.GONE);
		// all children are laid out, lineHeight now equals height of bottom line
		maxY = y + lineHeight + getPaddingTop() + getPaddingBottom();
		// resolve whether to use calculated or defaut height
		setMeasuredDimension(width, heightMode == MeasureSpec.EXACTLY ? height : maxY);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int paddingLeft = getPaddingLeft(), paddingRight = getPaddingRight(),
			width = (r - l) - paddingRight;
		int x = paddingLeft, y = getPaddingTop();
		int line = 0;
		// Uses the line heights from onMeasure; there is always at least one entry, because
		// onMeasure adds the last line after its loop.
		int lineHeight = mLineHeights.get(0);
		for (int i = 0, count = getChildCount(); i < count; i++) {
			final View child = getChildAt(i);
			// Hidden overflow tags are GONE and take no space here.
			if (child.getVisibility() != View.GONE) {
				final int childWidth = child.getMeasuredWidth(), childHeight = child.getMeasuredHeight();
				// if child is too large, wrap to next line
				if (childWidth > width - x) {
					// On the last allowed line, layout stops instead of wrapping past the limit.
					if (mMaxLines > 0 && line == mMaxLines - 1)
						break;
					x = paddingLeft;
					y += lineHeight + mSpacing;
					lineHeight = mLineHeights.get(++line);
				}
				// Centres the child vertically in its line; for example, a line height of 40 and a
				// child height of 30 give a top offset of 5.
				final int childTop = y + (lineHeight - childHeight) / 2;
				// layout child- make sure child's top is below the desired y, so center of child falls in center of line
				child.layout(x, childTop, x + childWidth, childTop + childHeight);
				x += childWidth + mSpacing;
			}
		}
	}

	@Override
	protected void dispatchSetPressed(boolean pressed) {
		// When not clickable, the pressed state is not passed on to the children.
		if (mClickable)
			super.dispatchSetPressed(pressed);
	}

	/**
	 * The mLayout resource must inflate to an ImageView. It shows a toast only when clickable and
	 * a description is given.
	 */
	public void addIcon(String url, final String description) {
		// create new image view
		ImageView child = (ImageView)mInflater.inflate(mLayout, this, false);
		// add on click listener
		if (mClickable && !TextUtils.isEmpty(description))
			child.setOnClickListener(view ->
				Toast.makeText(getContext(), description, Toast.LENGTH_SHORT).show()
			);
		// fetch image
		Picasso
		.get()
		.load(url)
		.placeholder(R.drawable.ic_no_image)
		.into(child);
		// add it
		if (mEllipsizeTag != null)
			addView(child, getChildCount() - 1);
		else addView(child);
	}

	public void addTag(final String text) {
		// create new text view
		TextView child = (TextView)mInflater.inflate(R.layout.tag, this, false);
		// set text
		child.setText(text);
		// add it
		if (mEllipsizeTag != null)
			addView(child, getChildCount() - 1);
		else addView(child);
	}

	public void setProduct(@NonNull final MenuCategory category, @NonNull final MenuProduct product) {
		// delete content
		removeAllViews();
		if (mEllipsizeTag != null)
			addView(mEllipsizeTag);
		// set calories icon
		if (Setup.IS_APLEONA) {
			if (product.NutritionFacts != null && product.NutritionFacts.KCalPerServing != null) {
				// set CO2 value icon...
				if (product.CO2Info != null && product.NutritionFacts.KCalPerServing > 320) {
					// ... and determine image color
					int level;
					if (product.CO2Info.Value < 700) level = 0;
					else if (product.CO2Info.Value < 943) level = 1;
					else if (product.CO2Info.Value < 1979) level = 2;
					else level = 3;
					// set icon
					addIcon(
						String.format(Locale.GERMANY, "https://assets.example/docs/co2_%d.png", level), getResources().getString(R.string.menu_product_co2_name_s, product.CO2Info.Value)
					);
				}
				// set calorie meter
				if ("Menü".equals(category.Name.trim())) {
					// ... and determine image color
					int level;
					int txt;
					// Calorie bands: below 600 is level 0, below 735 is 1, below 870 is 2, up to
					// and including 1000 is 3, and above is 4. For example, 800 kcal gives level
					// 2.
					if (product.NutritionFacts.KCalPerServing < 600) {
						level = 0;
						txt = R.string.menu_product_tacho_0;
					} else if (product.NutritionFacts.KCalPerServing < 735) {
						level = 1;
						txt = R.string.menu_product_tacho_1;
					} else if (product.NutritionFacts.KCalPerServing < 870) {
						level = 2;
						txt = R.string.menu_product_tacho_2;
					} else if (product.NutritionFacts.KCalPerServing <= 1000) {
						level = 3;
						txt = R.string.menu_product_tacho_3;
					} else {
						level = 4;
						txt = R.string.menu_product_tacho_4;
					}
					// set icon
					addIcon(String.format(Locale.GERMANY, "https://assets.example/docs/tacho_%d.png", level), getResources().getString(txt));
				}
			}
		}
		// set additional tags- first icons, then tags
		if (product.CustomTags != null && product.CustomTags.length > 0) {
			// first, set icons
			for (MenuProductTag tag: product.CustomTags) {
				// skip tags without icon
				if (TextUtils.isEmpty(tag.IconUrl))
					continue;
				// add icon
				addIcon(tag.IconUrl, tag.Name);
			}
			// then, set text tags
			for (MenuProductTag tag: product.CustomTags) {
				// skip tags that have an icon set
				if (!TextUtils.isEmpty(tag.IconUrl))
					continue;
				// Tags with neither an icon nor a name are dropped.
				if (TextUtils.isEmpty(tag.Name))
					continue;
				// add tag
				addTag(tag.Name);
			}
		}
		// enable view if content was set
		setVisibility(getChildCount() > (mEllipsizeTag != null ? 1 : 0) ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View view) {
		// The toast text is set only when tags overflowed, so otherwise a click does nothing.
		if (!TextUtils.isEmpty(mToastMessage))
		Toast
			.makeText(getContext(), mToastMessage, Toast.LENGTH_SHORT)
			.show();
	}
}
