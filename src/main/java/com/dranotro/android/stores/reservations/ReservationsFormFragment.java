/*
 * Collects the guest's details for a reservation slot chosen on the previous screen, checks them,
 * and posts the reservation in the background. onCreate reads the store id, title, slot timestamp,
 * person count and company flag from the fragment arguments. onViewCreated shows the slot summary,
 * attaches watchers that clear field errors, and hides the company section. onCompanyToggleClick
 * slides that section in or out and flips mCompanyVisible; onFinishClick also reads that flag when
 * it has to reveal the section to show a company error. On success, a dialog that cannot be
 * dismissed offers to add the booking to the calendar or to reset the back stack.
 */
package com.dranotro.android.stores.reservations;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dranotro.android.DrawerFragment;
import com.dranotro.android.R;
import com.dranotro.android.utils.BackgroundDialog;
import com.dranotro.android.utils.Dates;
import com.dranotro.android.utils.HtmlCompat;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.ReservationRequest;
import com.dranotro.android.utils.backend.content.ReservationResponse;
import com.dranotro.android.utils.backend.retrofit.Api;
import com.dranotro.android.utils.qrcode.CalendarParsedResult;

import java.util.Date;

public class ReservationsFormFragment extends DrawerFragment {
    /**
     * Clears the error on its field on every text change, so a message set by onFinishClick
     * disappears as soon as the user starts correcting the input; only onTextChanged acts.
     */
    private static class ErrorResetter implements TextWatcher {
        private final EditText mInput;

        ErrorResetter(EditText input) {
            mInput = input;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mInput.setError(null);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    public static final String KEY_PERSON_COUNT = "com.dranotro.android.PERSON_COUNT";
    public static final String KEY_ALLOW_COMPANIES = "com.dranotro.android.ALLOW_COMPANIES";
    /**
     * Filled from the arguments that ReservationsFragment.onNextClick builds; mDate is the checked
     * slot's time, and mPersonCount is the count chosen in its spinner.
     */
    long mStoreId;
    private String mTitle;
    private Date mDate;
    private int mPersonCount;
    private boolean mAllowCompanies;

    @BindView(R.id.reservation_infos)
    TextView mInfos;
    @BindView(R.id.reservation_name)
    EditText mInputName;
    @BindView(R.id.reservation_email)
    EditText mInputEmail;
    @BindView(R.id.reservation_phone)
    EditText mInputPhone;
    @BindView(R.id.reservation_comment)
    EditText mInputComment;
    @BindView(R.id.reservation_company_toggle)
    View mCompanyToggle;
    @BindView(R.id.reservation_company)
    View mInputCompany;
    @BindView(R.id.reservation_company_name)
    EditText mInputCompanyName;
    @BindView(R.id.reservation_company_street)
    EditText mInputCompanyStreet;
    @BindView(R.id.reservation_company_number)
    EditText mInputCompanyNumber;
    @BindView(R.id.reservation_company_zip)
    EditText mInputCompanyZip;
    @BindView(R.id.reservation_company_city)
    EditText mInputCompanyCity;
    @BindView(R.id.reservation_sms)
    CheckBox mInputSms;

    /**
     * Starts false to match onViewCreated hiding the company section; only onCompanyToggleClick
     * changes it.
     */
    private boolean mCompanyVisible = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mStoreId = args.getLong("com.dranotro.android.STORE_ID");
        mTitle = args.getString("com.dranotro.android.TITLE");
        // The timestamp is in milliseconds since the epoch; Bundle.getLong returns 0 for a missing
        // key.
        mDate = new Date(args.getLong("com.dranotro.android.TIMESTAMP"));
        mPersonCount = args.getInt(KEY_PERSON_COUNT);
        // Defaults to false, so without the key the company toggle is hidden and the company
        // fields are never read.
        mAllowCompanies = args.getBoolean(KEY_ALLOW_COMPANIES, false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.reservations_form, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setSubtitle(mTitle);

        // mPersonCount is passed twice: once to choose the plural form and once as its format
        // argument.
        mInfos.setText(HtmlCompat.fromHtml(getString(R.string.newline_s, Dates.DateTime.format(mDate), getResources().getQuantityString(R.plurals.persons, mPersonCount, mPersonCount))));

        mInputName.addTextChangedListener(new ErrorResetter(mInputName));
        mInputEmail.addTextChangedListener(new ErrorResetter(mInputEmail));
        mInputPhone.addTextChangedListener(new ErrorResetter(mInputPhone));
        mInputCompanyName.addTextChangedListener(new ErrorResetter(mInputCompanyName));

        // Only the toggle depends on the flag; the section itself always starts hidden and opens
        // only through onCompanyToggleClick.
        if (!mAllowCompanies)
            mCompanyToggle.setVisibility(View.GONE);

        mInputCompany.setVisibility(View.GONE);
    }

    @OnClick(R.id.reservation_company_toggle)
    void onCompanyToggleClick() {
        // Hiding slides the section up by its own height while fading it out. At the end,
        // translation and alpha are reset and the view is set GONE, so the next show starts from a
        // known state.
        if (mCompanyVisible)
            mInputCompany.animate().translationY(-mInputCompany.getMeasuredHeight()).alpha(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mInputCompany.setTranslationY(0);
                    mInputCompany.setAlpha(1);
                    mInputCompany.setVisibility(View.GONE);
                }
            });
        else {
            // The view must be VISIBLE and measured with UNSPECIFIED specs before its height can
            // be used, because a GONE view has not been measured. It then starts one height above
            // its place, fully transparent. setListener(null) drops the hide listener still
            // attached to the view's animator; otherwise it would run at the end of this animation
            // and set the view GONE again.
            mInputCompany.setVisibility(View.VISIBLE);
            mInputCompany.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mInputCompany.setTranslationY(-mInputCompany.getMeasuredHeight());
            mInputCompany.setAlpha(0);
            mInputCompany.animate().translationY(0).alpha(1).setListener(null);
        }
        // The flag flips at once, not when the animation ends, so a quick second tap reverses the
        // direction.
        mCompanyVisible = !mCompanyVisible;
    }

    @OnClick(R.id.reservation_finish)
    void onFinishClick() {
        final String name = mInputName.getText().toString();
        final String email = mInputEmail.getText().toString();
        final String phone = mInputPhone.getText().toString();
        final boolean sendSms = mInputSms.isChecked();

        // Checks run in the order name, email, phone. The first failure sets the error, focuses
        // that field and returns without sending anything.
        if (TextUtils.isEmpty(name)) {
            mInputName.setError(getString(R.string.name_empty));
            mInputName.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(email) || !Utils.isValidEMailAddress(email)) {
            mInputEmail.setError(getString(R.string.enter_valid_email));
            mInputEmail.requestFocus();
            return;
        }

        // A phone number is required only when SMS is ticked, but a number that is entered must be
        // valid either way; an empty phone with SMS off passes both checks.
        if (TextUtils.isEmpty(phone) && sendSms) {
            mInputPhone.setError(getString(R.string.sms_empty));
            mInputPhone.requestFocus();
            return;
        }
        if (!TextUtils.isEmpty(phone) && !Utils.isValidPhoneNumber(phone)) {
            mInputPhone.setError(getString(R.string.enter_valid_phone));
            mInputPhone.requestFocus();
            return;
        }

        // The request is built only after every contact check has passed.
        final ReservationRequest request = new ReservationRequest();
        request.Name = name;
        request.Email = email;
        request.Phone = phone;
        request.Time = mDate;
        request.PersonCount = mPersonCount;
        request.Comment = mInputComment.getText().toString();

        // When companies are not allowed, the company fields of the request are never assigned.
        if (mAllowCompanies) {
            final String companyName = mInputCompanyName.getText().toString();
            final String companyStreet = mInputCompanyStreet.getText().toString();
            final String companyNumber = mInputCompanyNumber.getText().toString();
            final String companyZip = mInputCompanyZip.getText().toString();
            final String companyCity = mInputCompanyCity.getText().toString();

            // A company name is required only if some address field is filled. For example, a
            // street with no name fails, while all five fields empty passes and sends empty
            // strings. The section is opened first if it is hidden, so the error can be seen.
            if (TextUtils.isEmpty(companyName) && (!TextUtils.isEmpty(companyStreet) || !TextUtils.isEmpty(companyNumber) || !TextUtils.isEmpty(companyZip) || !TextUtils.isEmpty(companyCity))) {
                if (!mCompanyVisible)
                    onCompanyToggleClick();

                mInputCompanyName.setError(getString(R.string.company_empty));
                mInputCompanyName.requestFocus();
                return;
            }

            request.CompanyName = companyName;
            request.CompanyStreet = companyStreet;
            request.CompanyNumber = companyNumber;
            request.CompanyZip = companyZip;
            request.CompanyCity = companyCity;
        }

        new BackgroundDialog<ReservationResponse>(requireContext()) {
            @Override
            protected ReservationResponse loadInBackground() throws Exception {
                // Besides the request, the call sends the device's UTC offset string, the store id
                // and the SMS choice.
                return Api.unwrap(Utils.getApi(mContext).postStoresReservation(Dates.getUtcDiffString(), mStoreId, sendSms, request));
            }

            @Override
            protected void onResult(final ReservationResponse result) {
                // result.ResId appears in both title and message. Because the dialog is not
                // cancelable, the user must pick either adding the booking to the calendar or OK,
                // which calls resetBackstack.
                new AlertDialog.Builder(mContext)
                        .setTitle(ReservationsFormFragment.this.getString(R.string.reservation_success_title, result.ResId))
                        .setMessage(ReservationsFormFragment.this.getString(R.string.reservation_success_message, result.ResId))
                        .setPositiveButton(R.string.add_to_calendar, (dialog, which) -> addToCalendar(result))
                        .setNegativeButton(R.string.ok, (dialog, which) -> resetBackstack())
                        .setCancelable(false)
                        .show();
            }
        };
    }

    /**
     * The calendar event starts at the slot time minus Dates.getUtcDiff(). RestingTime is taken as
     * minutes and converted to milliseconds; for example, 90 gives an end 5,400,000 ms after the
     * start.
     */
    void addToCalendar(final ReservationResponse result) {
        long startTime = mDate.getTime() - Dates.getUtcDiff();
        long endTime = startTime + result.RestingTime * 60 * 1000;

        CalendarParsedResult.addCalendarEvent(requireContext(), result.CalendarSummary, new Date(startTime), false,
                new Date(endTime), result.CalendarLocation, result.CalendarDescription, null);
    }
}
