/*
 * Renders a summary bar with the basket's total item count and total price, and hides it when the
 * basket is absent or empty. Totals are recomputed from the shared MenuUtils basket once at
 * construction. They are recomputed again on each basket change event, but only while the view is
 * attached, because the bar subscribes to the event bus between attach and detach. Tapping the bar
 * opens the basket fragment.
 */
package com.dranotro.android.stores.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dranotro.android.R;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.MenuPreorderProduct;
import com.dranotro.android.utils.otto.BasketChangeEvent;
import com.squareup.otto.Subscribe;

public final class MenuBasketView extends LinearLayout {

    @BindView (R.id.basket_quantity)
    TextView mQuantity;

    @BindView (R.id.basket_price)
    TextView mPrice;

    @BindDimen (R.dimen.elevation)
    float mElevation;

    @BindDrawable(R.drawable.divider_16dp)
    Drawable mDivider;

    public MenuBasketView( Context context, AttributeSet attrs ) {
        super( context, attrs );

        // Inflate layout
        LayoutInflater.from( context ).inflate( R.layout.menu_basket_overview, this, true );
        // Binding after inflation fills the labels plus mDivider and mElevation, which the setup
        // below reads.
        ButterKnife.bind( this );

        // Set content
        int dp8 = Utils.dipToPx( context, 8 );

        setBackgroundResource( R.color.accent );
        setDividerDrawable( mDivider );
        setOrientation( LinearLayout.HORIZONTAL );
        setPadding( dp8, dp8, dp8, dp8 );
        setShowDividers( LinearLayout.SHOW_DIVIDER_MIDDLE );


        // setElevation exists only from API 21, so older devices draw the bar without that
        // elevation.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            // API 21
            setElevation( mElevation );
        }
        // A null event draws the initial state; null only skips the debug log.
        onBasketChanged( null );
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Register event bus
        Utils.getBus().register( this );
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregister event bus
        Utils.getBus().unregister( this );
        super.onDetachedFromWindow();
    }

    @OnClick
    void onClick() {
        // The cast assumes the bar sits inside a FragmentActivity; any other context type throws
        // ClassCastException here.
        Utils.openFragment( (FragmentActivity) getContext(), MenuBasketFragment.class.getName(), null, true );
    }

    @Subscribe
    public void onBasketChanged( BasketChangeEvent event ) {
        if ( event != null ) {
            L.d( "Update MenuBasketView" );
        }
        MenuUtils.Basket basket = MenuUtils.Basket;
        if ( basket != null ) {
            // Calculate quantity
            int quantity = 0;
            double price = 0;
            // Example: two products with quantities 2 and 1 at prices 3.50 and 4.00 give a
            // quantity of 3 and a price of 11.00.
            for ( MenuPreorderProduct product : basket.Products.values() ) {
                quantity += product.Quantity;
                price += product.Quantity * product.Price;
            }
            // A total of zero hides the bar even when the map still holds products.
            if ( quantity > 0 ) {
                setVisibility( View.VISIBLE );
                mQuantity.setText( String.valueOf( quantity ) );
                mPrice.setText( Utils.formatCurrency( price ) );
            } else {
                setVisibility( View.GONE );
            }
        } else {
            setVisibility( View.GONE );
        }
    }

}
