package com.dranotro.android.stores.reservations;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;

/**
 * Binds the store header, the date and person pickers, the slot list and its empty view of
 * ReservationsFragment. LoadingFragment has no bindings of its own, so this extends the drawer
 * binding directly. Every view is required.
 */
public class ReservationsFragment_ViewBinding extends DrawerFragment_ViewBinding {
  private ReservationsFragment target;

  private View viewReservationDate;
  private View viewReservationSlots;
  private View viewReservationNext;

  @UiThread
  public ReservationsFragment_ViewBinding(final ReservationsFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mPicture = Utils.findRequiredViewAsType(source, R.id.store_picture, "field 'mPicture'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.store_name, "field 'mName'", TextView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.store_address, "field 'mAddress'", TextView.class);
    target.mStore = Utils.findRequiredView(source, R.id.store_container, "field 'mStore'");
    view = Utils.findRequiredView(source, R.id.reservation_date, "field 'mSpinnerDate' and method 'onDateClick'");
    target.mSpinnerDate = Utils.castView(view, R.id.reservation_date, "field 'mSpinnerDate'", TextView.class);
    viewReservationDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDateClick();
      }
    });
    target.mSpinnerPersons = Utils.findRequiredViewAsType(source, R.id.reservation_persons, "field 'mSpinnerPersons'", Spinner.class);
    target.mEmpty = Utils.findRequiredView(source, R.id.reservation_slots_empty, "field 'mEmpty'");
    target.mEmptyTitle = Utils.findRequiredViewAsType(source, R.id.reservation_slots_empty_title, "field 'mEmptyTitle'", TextView.class);
    target.mEmptyDescription = Utils.findRequiredViewAsType(source, R.id.reservation_slots_empty_description, "field 'mEmptyDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reservation_slots, "field 'mLstSlots' and method 'onSlotItemClick'");
    target.mLstSlots = Utils.castView(view, R.id.reservation_slots, "field 'mLstSlots'", ListView.class);
    viewReservationSlots = view;
    // Only the position of the tapped slot row is passed on.
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onSlotItemClick(p2);
      }
    });
    // The next button has no field; the view is kept only so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.reservation_next, "method 'onNextClick'");
    viewReservationNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
  }

  @Override
  public void unbind() {
    ReservationsFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPicture = null;
    target.mName = null;
    target.mAddress = null;
    target.mStore = null;
    target.mSpinnerDate = null;
    target.mSpinnerPersons = null;
    target.mEmpty = null;
    target.mEmptyTitle = null;
    target.mEmptyDescription = null;
    target.mLstSlots = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // into the released fragment.
    viewReservationDate.setOnClickListener(null);
    viewReservationDate = null;
    ((AdapterView<?>) viewReservationSlots).setOnItemClickListener(null);
    viewReservationSlots = null;
    viewReservationNext.setOnClickListener(null);
    viewReservationNext = null;

    // The drawer binding is released last.
    super.unbind();
  }
}
