/*
 * Binds the product row's child views and its divider drawable into the row's fields, and routes
 * clicks on the decrement and increment controls to the row's handlers. ButterKnife.bind(this) in
 * the row's constructor creates this binding, using the row as both target and search root. unbind
 * clears the view fields and detaches both click listeners, while the divider field keeps its
 * drawable.
 */
package com.dranotro.android.stores.menu;

import android.content.Context;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.R;

public final class MenuBasketProductView_ViewBinding implements Unbinder {

    private MenuBasketProductView target;

    private View decrementView;

    private View incrementView;

    /**
     * Single-argument form for when the row itself is the root to search.
     */
    @UiThread
    public MenuBasketProductView_ViewBinding( MenuBasketProductView target ) {
        this( target, target );
    }

    @UiThread
    public MenuBasketProductView_ViewBinding( final MenuBasketProductView target, View view ) {
        this.target = target;

        View source;
        // decrement and increment are stored as plain View, so no cast is needed.
        source = Utils.findRequiredView( view, R.id.decrement, "field 'mDecrement' and method 'onDecrementClick'" );
        target.mDecrement = source;
        decrementView = source;
        // Debounced clicks go to onDecrementClick, which lowers the quantity and notifies the
        // row's listener.
        source.setOnClickListener( new DebouncingOnClickListener() {

            @Override
            public void doClick( View view ) {
                target.onDecrementClick();
            }

        } );
        source = Utils.findRequiredView( view, R.id.quantity, "field 'mQuantity'" );
        target.mQuantity = Utils.castView( source, R.id.quantity, "field 'mQuantity'", TextView.class );
        source = Utils.findRequiredView( view, R.id.increment, "field 'mIncrement' and method 'onIncrementClick'" );
        target.mIncrement = source;
        incrementView = source;
        source.setOnClickListener( new DebouncingOnClickListener() {

            @Override
            public void doClick( View view ) {
                target.onIncrementClick();
            }

        } );
        source = Utils.findRequiredView( view, R.id.name, "field 'mName'" );
        target.mName = Utils.castView( source, R.id.name, "field 'mName'", TextView.class );
        source = Utils.findRequiredView( view, R.id.price, "field 'mPrice'" );
        target.mPrice = Utils.castView( source, R.id.price, "field 'mPrice'", TextView.class );

        // The drawable is resolved with the view's own context, so it follows that context's
        // theme.
        Context context = view.getContext();
        target.mDivider = ContextCompat.getDrawable( context, R.drawable.divider_8dp );
    }

    @Override
    public void unbind() {
        MenuBasketProductView target = this.target;
        // A null target means unbind already ran.
        if ( target == null ) {
            throw new IllegalStateException( "Bindings already cleared." );
        }
        this.target = null;

        target.mDecrement = null;
        target.mQuantity = null;
        target.mIncrement = null;
        target.mName = null;
        target.mPrice = null;

        // Detaching the listeners stops the child views from holding the anonymous listeners,
        // which capture the row.
        decrementView.setOnClickListener( null );
        decrementView = null;
        incrementView.setOnClickListener( null );
        incrementView = null;
    }

}
