/*
 * Drives the table reservation of store 2 through the UI, opened by a deep link built from the
 * app's URI scheme, and checks each step against what the host's server received. The order of
 * steps matters: the default day and a booked-out slot are checked first. A later day is picked
 * next, which must send a new slot request. A free slot then leads to the form, which refuses an
 * empty name before the filled form is posted, and the success dialog's button must start an
 * activity whose intent carries a calendar event title.
 */
package com.dranotro.android.stores.reservations;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.CalendarContract;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dranotro.android.R;
import com.dranotro.android.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import stub.host.HostApp;
import stub.host.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A table for the picked day and slot, the form's checks, the reservation number and the calendar entry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class StoreReservationTest {

    @Test
    public void reservesATable() {
        // The deep link's path carries store id 2, which every server path checked below repeats.
        SplashActivity activity = Phone.start(Phone.link(Phone.app().getString(R.string.uri_scheme) + "://stores/2"));
        activity.findViewById(R.id.store_reservation).performClick();
        Phone.settle();
        // The trattoria takes reservations from tomorrow on; its 19:00 tables are all taken.
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        View screen = Phone.screen(activity).getView();
        assertEquals(tomorrow.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")), Phone.text(screen, R.id.reservation_date));
        ListView slots = screen.findViewById(R.id.reservation_slots);
        // Row index 2 is the third slot, the 19:00 one; its time and info texts are joined with a
        // space so a single comparison covers both.
        assertEquals("19:00 Booked out", Phone.text(slots.getChildAt(2), R.id.slot_time) + " " + Phone.text(slots.getChildAt(2), R.id.slot_info));
        // Clicking the booked-out row must only show a toast, so the same screen and list stay in
        // use for the steps below.
        slots.performItemClick(slots.getChildAt(2), 2, 2);
        assertEquals("A reservation is not possible at this time.", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.reservation_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate day = tomorrow.plusDays(1);
        // DatePickerDialog counts months from zero while LocalDate counts from one, so the month
        // value is lowered by one.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.settle();
        // The slot request carries the picked day's start as UTC epoch milliseconds, epoch day
        // times 86,400,000; epoch day 1, for instance, gives 86400000.
        assertTrue(HostApp.server().received.contains("GET v2/Stores/2/Reservation?millis=" + day.toEpochDay() * 86400000L));

        // The same ListView, now showing the new day's slots, gets row 1 clicked, which has to be
        // a free slot for Next to lead to the form.
        slots.performItemClick(slots.getChildAt(1), 1, 1);
        screen.findViewById(R.id.reservation_next).performClick();
        Phone.settle();
        EditText name = activity.findViewById(R.id.reservation_name);
        activity.findViewById(R.id.reservation_finish).performClick();
        Phone.settle();
        // Finishing with an empty name must leave this error text on the name field itself.
        assertEquals("Please enter your name.", name.getError().toString());

        name.setText("Erika Muster");
        ((EditText) activity.findViewById(R.id.reservation_email)).setText("erika@mail.example");
        activity.findViewById(R.id.reservation_finish).performClick();
        Phone.settle();
        assertTrue(HostApp.server().received.contains("POST v2/Stores/2/Reservation?sendSms=false"));
        AlertDialog success = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message view's root view is passed so Phone.text can find the message by its id
        // inside the dialog.
        assertEquals("Your reservation number is R2-0001.", Phone.text(success.findViewById(android.R.id.message).getRootView(), android.R.id.message));

        success.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.settle();
        // Confirming the success dialog must start an activity whose intent carries a calendar
        // event title naming the party size and the store.
        Intent event = shadowOf(activity).getNextStartedActivity();
        assertEquals("Table for 2 at Trattoria Lindener Berg", event.getStringExtra(CalendarContract.Events.TITLE));
    }
}
