/*
 * Shows a store's reservation options (a date, a person-count spinner and a list of time slots)
 * and passes the chosen slot on to ReservationsFormFragment. loadInBackground and fillContentView
 * are the LoadingFragment hooks for fetching and showing the reservation settings. fillContentView
 * fills the store header from the local database, derives the allowed date range and the adapters,
 * then calls updateUI. Picking a new date calls reloadSlots, which fetches settings for that day
 * and runs updateUI again. The person count is always the spinner position plus mPersonCountMin.
 */
package com.dranotro.android.stores.reservations;

import android.app.DatePickerDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.dranotro.android.R;
import com.dranotro.android.content.DatabaseHelper;
import com.dranotro.android.utils.BackgroundDialog;
import com.dranotro.android.utils.Dates;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.ReservationSettings;
import com.dranotro.android.utils.backend.retrofit.Api;
import com.dranotro.android.utils.loading.LoadingFragment;

import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;

public class ReservationsFragment extends LoadingFragment<ReservationSettings> {
    long mStoreId;
    private String mTitle;
    /**
     * Computed once in onCreate, so the first load and every reload send the same offset.
     */
    String mUtcDiff;
    private int mPersonCountMin;
    private boolean mAllowCompanies;
    /**
     * mDateMin and mDateMax bound the selectable dates; mEpochMin and mEpochMax hold the same
     * bounds as epoch days for the range check in onDateClick.
     */
    LocalDate mDateMin, mDateMax, mDate;
    long mEpochMin, mEpochMax;
    private PersonCountAdapter mAdapterPersons;
    private ReservationsAdapter mAdapterSlots;

    @BindView(R.id.store_picture)
    ImageView mPicture;
    @BindView(R.id.store_name)
    TextView mName;
    @BindView(R.id.store_address)
    TextView mAddress;
    @BindView(R.id.store_container)
    View mStore;

    @BindView(R.id.reservation_date)
    TextView mSpinnerDate;
    @BindView(R.id.reservation_persons)
    Spinner mSpinnerPersons;

    @BindView(R.id.reservation_slots_empty)
    View mEmpty;
    @BindView(R.id.reservation_slots_empty_title)
    TextView mEmptyTitle;
    @BindView(R.id.reservation_slots_empty_description)
    TextView mEmptyDescription;
    @BindView(R.id.reservation_slots)
    ListView mLstSlots;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUtcDiff = Dates.getUtcDiffString();

        Bundle args = getArguments();
        mStoreId = args.getLong("com.dranotro.android.STORE_ID");
        mTitle = args.getString("com.dranotro.android.TITLE");
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.reservation);
        setSubtitle(mTitle);
    }

    @Override
    public ReservationSettings loadInBackground() throws Exception {
        // The first load passes -1 for the date; the date the response actually covers comes back
        // in result.Date, which updateUI shows.
        return Api.unwrap(Utils.getApi(requireContext()).getStoresReservation(mUtcDiff, mStoreId, -1L));
    }

    @Override
    public void fillContentView(View view, final ReservationSettings result) {
        // The store header comes from the local stores table; if no row matches, the whole header
        // container is hidden. try-with-resources closes the cursor.
        try (Cursor cur = DatabaseHelper.query(requireContext(), "SELECT s.* FROM stores s WHERE s._id = ?", new String[]{String.valueOf(mStoreId)})) {
            if (cur.moveToFirst()) {
                mName.setText(cur.getString(cur.getColumnIndex("lp_name")));

                String picture = cur.getString(cur.getColumnIndex("picture_url"));
                Utils.loadImage(mPicture, picture);

                // The address is built on two lines: the street, then zip and city.
                String addrString = cur.getString(cur.getColumnIndex("street")) + '\n' + cur.getString(cur.getColumnIndex("zip")) + ' ' + cur.getString(cur.getColumnIndex("city"));
                mAddress.setText(addrString);
            } else
                mStore.setVisibility(View.GONE);
        }

        // The range runs from today (or tomorrow when ForbidSameDay is set) to today plus
        // MaxDaysInAdvance. For example, with ForbidSameDay and 30 days, it runs from tomorrow to
        // today + 30.
        mDateMin = LocalDate.now();
        if (result.ForbidSameDay)
            mDateMin = mDateMin.plusDays(1);
        mEpochMin = mDateMin.toEpochDay();

        mDateMax = LocalDate.now().plusDays(result.MaxDaysInAdvance);
        mEpochMax = mDateMax.toEpochDay();

        // A placeholder only; updateUI immediately replaces it with result.Date.
        mDate = LocalDate.now();

        mPersonCountMin = result.MinPersonCount;
        // Spinner position 0 stands for MinPersonCount, which is why every count is computed as
        // mPersonCountMin plus the position.
        mAdapterPersons = new PersonCountAdapter(requireContext(), mPersonCountMin, result.MaxPersonCount);
        mSpinnerPersons.setAdapter(mAdapterPersons);

        mAllowCompanies = result.AllowCompanies;

        mAdapterSlots = new ReservationsAdapter(requireContext(), result.BookedOutText);
        // The empty view appears when the slots adapter has no items; updateUI sets its texts.
        mLstSlots.setEmptyView(mEmpty);
        mLstSlots.setAdapter(mAdapterSlots);

        updateUI(result);
    }

    void updateUI(ReservationSettings result) {
        // mDate follows the date the server returned, so later picker dialogs open on that day.
        mDate = result.Date;
        mSpinnerDate.setText(Dates.DateLong310.format(result.Date));

        // With no exception texts, the title is blanked and a generic message is shown; otherwise
        // the server's texts are used even if only one of them is set.
        if (result.ExceptionTitle == null && result.ExceptionDescription == null) {
            mEmptyTitle.setText("");
            mEmptyDescription.setText(R.string.no_reservations_allowed);
        } else {
            mEmptyTitle.setText(result.ExceptionTitle);
            mEmptyDescription.setText(result.ExceptionDescription);
        }

        // For example, with a minimum of 2 and spinner position 3, the count is 5.
        final int personCount = mPersonCountMin + mSpinnerPersons.getSelectedItemPosition();
        final int selectedSlot = result.PreSelection;
        // The server's PreSelection marks the initial slot; the spinner's upper limit is then
        // recomputed from the slots adapter, given the settings' maximum.
        mAdapterSlots.updateItems(result.Slots, selectedSlot, personCount);
        mAdapterPersons.setMaxPersonCount(mAdapterSlots.getMaxPersonCount(result.MaxPersonCount));

        final int checkedPos = mAdapterSlots.getCheckedPosition();
        mLstSlots.smoothScrollToPosition(checkedPos);
    }

    @OnItemClick(R.id.reservation_slots)
    void onSlotItemClick(int position) {
        final int personCount = mPersonCountMin + mSpinnerPersons.getSelectedItemPosition();

        // A booked-out state is checked before the slot itself. Only when setCheckedItem accepts
        // the slot for the current count is the spinner limit recomputed.
        if (mAdapterSlots.isBookedOut())
            Toast.makeText(requireContext(), R.string.reservation_booked_out, Toast.LENGTH_SHORT).show();
        else if (!mAdapterSlots.setCheckedItem(position, personCount))
            Toast.makeText(requireContext(), R.string.reservation_not_capable, Toast.LENGTH_SHORT).show();
        else
            mAdapterPersons.setMaxPersonCount(mAdapterSlots.getMaxPersonCount(0));
    }

    @OnClick(R.id.reservation_date)
    void onDateClick() {
        final int startYear = mDate.getYear();
        // DatePickerDialog counts months from 0 while LocalDate counts from 1, hence the -1 here
        // and the +1 when the picked date is rebuilt.
        final int startMonth = mDate.getMonthValue() - 1;
        final int startDay= mDate.getDayOfMonth();

        DatePickerDialog dialog = new DatePickerDialog(requireContext(), (view, year, month, dayOfMonth) -> {
            // Confirming the day already shown does nothing, which avoids a needless reload.
            if (startYear == year && startMonth == month && startDay == dayOfMonth)
                return;

            LocalDate date = LocalDate.of(year, month + 1, dayOfMonth);
            final long epochDay = date.toEpochDay();

            // The range check is inclusive on both ends and applies even though the picker has
            // limits set. A date outside the range shows a toast with both limits and leaves mDate
            // unchanged.
            if (epochDay >= mEpochMin && epochDay <= mEpochMax) {
                mDate = date;
                reloadSlots();
            } else
                Toast.makeText(requireContext(), getString(R.string.invalid_date, Dates.DateLong310.format(mDateMin), Dates.DateLong310.format(mDateMax)), Toast.LENGTH_LONG).show();
        }, startYear, startMonth, startDay);
        // Each limit is that day's midnight in the device's time zone, so the picker shows the
        // same days as the range.
        dialog.getDatePicker().setMinDate(mDateMin.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        dialog.getDatePicker().setMaxDate(mDateMax.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        dialog.show();
    }

    void reloadSlots() {
        new BackgroundDialog<ReservationSettings>(requireContext()) {
            @Override
            protected ReservationSettings loadInBackground() throws Exception {
                // The day is sent as epoch day times 86,400,000, the UTC midnight of that date in
                // milliseconds; for example, epoch day 1 becomes 86400000.
                return Api.unwrap(Utils.getApi(mContext).getStoresReservation(mUtcDiff, mStoreId, mDate.toEpochDay() * 86400000L));
            }

            @Override
            protected void onResult(final ReservationSettings result) {
                updateUI(result);
            }
        };
    }

    @OnClick(R.id.reservation_next)
    void onNextClick() {
        final int personCount = mPersonCountMin + mSpinnerPersons.getSelectedItemPosition();

        // The same checks as a slot click, but capacity is checked against the currently checked
        // slot instead of setting a new one.
        if (mAdapterSlots.isBookedOut())
            Toast.makeText(requireContext(), R.string.reservation_booked_out, Toast.LENGTH_SHORT).show();
        else if (!mAdapterSlots.isCapable(personCount))
            Toast.makeText(requireContext(), R.string.reservation_not_capable, Toast.LENGTH_SHORT).show();
        else {
            // These keys are the ones ReservationsFormFragment.onCreate reads. TIMESTAMP holds the
            // checked slot's time in milliseconds.
            Bundle args = new Bundle(5);
            args.putLong("com.dranotro.android.STORE_ID", mStoreId);
            args.putString("com.dranotro.android.TITLE", mTitle);
            args.putLong("com.dranotro.android.TIMESTAMP", mAdapterSlots.getCheckedItem().Time.getTime());
            args.putInt(ReservationsFormFragment.KEY_PERSON_COUNT, personCount);
            args.putBoolean(ReservationsFormFragment.KEY_ALLOW_COMPANIES, mAllowCompanies);

            Utils.openFragment(requireActivity(), ReservationsFormFragment.class.getName(), args, true);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.reservations;
    }
}
