/*
 * Binds the summary bar's two labels, its divider drawable and its elevation dimension into the
 * bar's fields. It also routes clicks on the bar itself to the bar's onClick handler. unbind
 * clears the two labels and the click listener but leaves the drawable and elevation fields as
 * they are.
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

public final class MenuBasketView_ViewBinding implements Unbinder {

    private MenuBasketView target;

    private View viewSource;

    @UiThread
    public MenuBasketView_ViewBinding( MenuBasketView target ) {
        this( target, target );
    }

    @UiThread
    public MenuBasketView_ViewBinding( final MenuBasketView target, View view ) {
        this.target = target;

        View source;
        // findRequiredView fails with the quoted description if either label id is missing from
        // the inflated layout.
        source = Utils.findRequiredView( view, R.id.basket_quantity, "field 'mQuantity'" );
        target.mQuantity = Utils.castView( source, R.id.basket_quantity, "field 'mQuantity'", TextView.class );
        source = Utils.findRequiredView( view, R.id.basket_price, "field 'mPrice'" );
        target.mPrice = Utils.castView( source, R.id.basket_price, "field 'mPrice'", TextView.class );
        // @OnClick with no id binds the root view, so the listener goes on the bar itself and that
        // view is kept for unbind.
        viewSource = view;
        view.setOnClickListener( new DebouncingOnClickListener() {

            @Override
            public void doClick( View view ) {
                target.onClick();
            }

        } );

        Context context = view.getContext();
        target.mDivider = ContextCompat.getDrawable( context, R.drawable.divider_16dp );
        // getDimension returns the size in pixels as a float, the unit setElevation takes.
        target.mElevation = context.getResources().getDimension( R.dimen.elevation );
    }

    @Override
    public void unbind() {
        MenuBasketView target = this.target;
        // A null target means unbind already ran.
        if ( target == null ) {
            throw new IllegalStateException( "Bindings already cleared." );
        }
        this.target = null;

        target.mQuantity = null;
        target.mPrice = null;

        viewSource.setOnClickListener( null );
        viewSource = null;
    }

}
