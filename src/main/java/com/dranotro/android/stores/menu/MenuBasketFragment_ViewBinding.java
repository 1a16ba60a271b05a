/*
 * Binds the basket fragment's views and wires its UI events, on top of the drawer fragment's own
 * bindings. The constructor finds each required view in the source layout and casts it into the
 * matching fragment field. Four of those views also get a listener that forwards to a fragment
 * handler, and they are kept here so unbind can detach those listeners. unbind works once: it
 * clears the fragment fields, removes the listeners, then lets the superclass clear its bindings,
 * and a second call throws.
 */
package com.dranotro.android.stores.menu;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;

public class MenuBasketFragment_ViewBinding extends DrawerFragment_ViewBinding {

    /**
     * Fragment that receives the bindings; unbind sets it to null, which is how a repeated unbind
     * is detected.
     */
    private MenuBasketFragment target;

    /**
     * Held only so unbind can remove the item-selected listener from the same spinner.
     */
    private View deliveryLocationView;

    private View deliveryTimeView;

    private View deliveryTimesAddView;

    private View orderView;

    @UiThread
    public MenuBasketFragment_ViewBinding( final MenuBasketFragment target, View source ) {
        // The superclass binds the drawer fragment's own views first, from the same source view.
        super( target, source );
        this.target = target;

        View view;
        // findRequiredView fails with the quoted description when the id is absent, so the layout
        // must contain every id bound below.
        view = Utils.findRequiredView( source, R.id.basket_products, "field 'mProducts'" );
        target.mProducts = Utils.castView( view, R.id.basket_products, "field 'mProducts'", LinearLayout.class );
        view = Utils.findRequiredView( source, R.id.basket_price, "field 'mPrice'" );
        target.mPrice = Utils.castView( view, R.id.basket_price, "field 'mPrice'", TextView.class );
        view = Utils.findRequiredView( source, R.id.basket_contact, "field 'mContact'" );
        target.mContact = Utils.castView( view, R.id.basket_contact, "field 'mContact'", TextView.class );
        // The spinner is both a field and an event source, and its listener is set through
        // AdapterView, the type that declares setOnItemSelectedListener.
        view = Utils.findRequiredView( source, R.id.basket_delivery_location, "field 'mDeliveryLocation' and method 'onDeliveryLocationSelected'" );
        target.mDeliveryLocation = Utils.castView( view, R.id.basket_delivery_location, "field 'mDeliveryLocation'", Spinner.class );
        this.deliveryLocationView = view;
        ( (AdapterView) view ).setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected( AdapterView<?> parent, View view, int pos, long id ) {
                // Forwards the selected row's id, not its position, so the handler relies on the
                // spinner's adapter supplying meaningful ids.
                target.onDeliveryLocationSelected( id );
            }

            // A cleared selection triggers nothing in the fragment.
            @Override
            public void onNothingSelected( AdapterView<?> parent ) {

            }

        } );
        view = Utils.findRequiredView( source, R.id.basket_delivery_time, "field 'mDeliveryTime' and method 'onDeliveryTimeClick'" );
        target.mDeliveryTime = Utils.castView( view, R.id.basket_delivery_time, "field 'mDeliveryTime'", TextView.class );
        this.deliveryTimeView = view;
        // DebouncingOnClickListener drops a click that arrives while a previous click is still
        // being handled, so a double tap runs the handler once.
        view.setOnClickListener( new DebouncingOnClickListener() {

            @Override
            public void doClick( View view ) {
                target.onDeliveryTimeClick();
            }

        } );
        view = Utils.findRequiredView( source, R.id.basket_delivery_times, "field 'mDeliveryTimes'" );
        target.mDeliveryTimes = Utils.castView( view, R.id.basket_delivery_times, "field 'mDeliveryTimes'", LinearLayout.class );
        view = Utils.findRequiredView( source, R.id.basket_delivery_times_add, "field 'mDeliveryTimesAdd' and method 'onDeliveryTimesAddClick'" );
        target.mDeliveryTimesAdd = Utils.castView( view, R.id.basket_delivery_times_add, "field 'mDeliveryTimesAdd'", TextView.class );
        this.deliveryTimesAddView = view;
        view.setOnClickListener( new DebouncingOnClickListener() {

            @Override
            public void doClick( View view ) {
                target.onDeliveryTimesAddClick();
            }

        } );
        // The order button follows the same pattern, forwarding debounced clicks to onOrderClick.
        view = Utils.findRequiredView( source, R.id.basket_order, "field 'mOrder' and method 'onOrderClick'" );
        target.mOrder = Utils.castView( view, R.id.basket_order, "field 'mOrder'", Button.class );
        this.orderView = view;
        view.setOnClickListener( new DebouncingOnClickListener() {

            @Override
            public void doClick( View view ) {
                target.onOrderClick();
            }

        } );
    }

    @Override
    public void unbind() {
        MenuBasketFragment target = this.target;
        // A null target means unbind already ran.
        if ( target == null ) {
            throw new IllegalStateException( "Bindings already cleared." );
        }
        this.target = null;

        target.mProducts = null;
        target.mPrice = null;
        target.mContact = null;
        target.mDeliveryLocation = null;
        target.mDeliveryTime = null;
        target.mDeliveryTimes = null;
        target.mDeliveryTimesAdd = null;
        target.mOrder = null;

        ( (AdapterView) this.deliveryLocationView ).setOnItemSelectedListener( null );
        this.deliveryLocationView = null;
        this.deliveryTimeView.setOnClickListener( null );
        this.deliveryTimeView = null;
        this.deliveryTimesAddView.setOnClickListener( null );
        this.deliveryTimesAddView = null;
        this.orderView.setOnClickListener( null );
        this.orderView = null;

        // Superclass unbind runs last, after this class has released its own fields and views.
        super.unbind();
    }

}
