package com.dranotro.android;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranotro.android.utils.adapters.PagerPoolAdapter;
import com.dranotro.android.utils.widgets.home.CirclePageIndicator;

/**
 * "What's new" pager: one page per entry of R.array.updates, laid out like the onboarding pages.
 * The next button on the last page returns RESULT_OK; SplashActivity then marks the updates as
 * seen (request 9).
 */
public class UpdatesActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.pager)
    ViewPager mPager;

    @BindView(R.id.indicator)
    CirclePageIndicator mIndicator;

    @BindArray(R.array.updates)
    String[] mUpdates;

    LayoutInflater mInflater;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mInflater = LayoutInflater.from(this);

        setContentView(R.layout.onboarding);

        ButterKnife.bind(this);

        mPager.setAdapter(new UpdateAdapter());

        // As in onboarding: the indicator is only attached when there is more than one page.
        if (mUpdates.length > 1) {
            mIndicator.setViewPager(mPager);
        } else {
            mIndicator.setVisibility(View.INVISIBLE);
        }

    }

    private class UpdateAdapter extends PagerPoolAdapter<View> {

        UpdateAdapter() {
            super(3);
        }

        @Override
        public int getCount() {
            return mUpdates.length;
        }

        @Override
        protected View createView(ViewGroup container) {

            View view = mInflater.inflate(R.layout.onboarding_screen, container, false);
            OnboardingActivity.ViewHolder holder = new OnboardingActivity.ViewHolder(view);
            view.setTag(holder);

            // An update page is text only: no image, icons, custom area or extra buttons.
            holder.mImageContainer.setVisibility(View.GONE);
            holder.mIcons.setVisibility(View.GONE);
            holder.mCustom.setVisibility(View.GONE);
            holder.mButtonAction.setVisibility(View.GONE);
            holder.mButtonTertiary.setVisibility(View.GONE);
            holder.mTitle.setText(R.string.updates_title);
            holder.mButtonNext.setOnClickListener(UpdatesActivity.this);

            return view;

        }

        @Override
        protected void bindView(View view, int position) {

            OnboardingActivity.ViewHolder holder = (OnboardingActivity.ViewHolder) view.getTag();
            holder.mDescription.setText(mUpdates[position]);
            // The last page closes the pager, the others move on.
            holder.mButtonNext.setText(position == mUpdates.length - 1 ? R.string.ok : R.string.updates_next);

        }

        @Override
        protected void unbindView(View view) {
        }

    }

    /**
     * Next button handler: advances one page, or on the last page returns RESULT_OK and closes.
     */
    @Override
    public void onClick(View view) {

        int currentItem = mPager.getCurrentItem();
        if (currentItem == mUpdates.length - 1) {
            setResult(RESULT_OK);
            finish();
        } else {
            mPager.setCurrentItem(currentItem + 1);
        }

    }

}
