/*
 * Shows one basket row with a product's name, unit price and quantity, plus controls to lower or
 * raise that quantity. The click handlers change Quantity directly on the product object passed
 * in. Decrement stays enabled only above zero and increment only below the maximum. After every
 * change the listener is called so the owner can react. setEnabled(false) locks both controls, and
 * setEnabled(true) restores the state that follows from those bounds.
 */
package com.dranotro.android.stores.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dranotro.android.R;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.MenuPreorderProduct;

@SuppressLint ("ViewConstructor")
public final class MenuBasketProductView extends LinearLayout {

    @BindView (R.id.name)
    TextView mName;

    @BindView (R.id.price)
    TextView mPrice;

    @BindView (R.id.decrement)
    View mDecrement;

    @BindView (R.id.quantity)
    TextView mQuantity;

    @BindView (R.id.increment)
    View mIncrement;

    @BindDrawable( R.drawable.divider_8dp )
    Drawable mDivider;

    // Shared with the caller; the click handlers change its Quantity in place.
    private final MenuPreorderProduct mProduct;

    // Upper bound for Quantity; increment is disabled once Quantity reaches it.
    private final int mMaxQuantity;

    private final OnQuantityChangeListener mListener;

    public MenuBasketProductView( @NonNull Context context, MenuPreorderProduct product, int maxQuantity, int quantityEms, @NonNull OnQuantityChangeListener listener ) {
        super( context );

        mProduct = product;
        mMaxQuantity = maxQuantity;
        mListener = listener;

        // Inflate layout
        LayoutInflater.from( context ).inflate( R.layout.menu_basket_product, this, true );
        // Binding must follow inflation because the bound views live in the inflated layout; it
        // also loads mDivider before setDividerDrawable reads it.
        ButterKnife.bind( this );

        // Set content
        int dp16 = Utils.dipToPx( context, 16 );

        setDividerDrawable( mDivider );
        setGravity( Gravity.CENTER_VERTICAL );
        setOrientation( LinearLayout.HORIZONTAL );
        setPadding( dp16, dp16, dp16, dp16 );
        setShowDividers( LinearLayout.SHOW_DIVIDER_MIDDLE );

        // Example: with Quantity 0 and maxQuantity 5, decrement is off and increment on; at
        // Quantity 5 it is the reverse.
        mDecrement.setEnabled( product.Quantity > 0 );
        // Fixes the quantity label's width in ems to the value the caller passed.
        mQuantity.setEms( quantityEms );
        mQuantity.setText( String.valueOf( product.Quantity ) );
        mIncrement.setEnabled( product.Quantity < maxQuantity );
        mName.setText( product.Name );
        mPrice.setText( Utils.formatCurrency( product.Price ) );
    }

    @Override
    public void setEnabled( boolean enabled ) {
        super.setEnabled( enabled );

        // Re-enabling recomputes each control from the current quantity rather than switching both
        // on, so the 0 and maximum bounds still hold.
        if ( enabled ) {
            mDecrement.setEnabled( mProduct.Quantity > 0 );
            mIncrement.setEnabled( mProduct.Quantity < mMaxQuantity );
        } else {
            mDecrement.setEnabled( false );
            mIncrement.setEnabled( false );
        }
    }

    @OnClick (R.id.decrement)
    void onDecrementClick() {
        // There is no bounds check here; the disabled decrement control at 0 is what stops
        // Quantity from going negative.
        mProduct.Quantity--;

        mDecrement.setEnabled( mProduct.Quantity > 0 );
        mQuantity.setText( String.valueOf( mProduct.Quantity ) );
        mIncrement.setEnabled( mProduct.Quantity < mMaxQuantity );

        // The listener runs after the label and controls are updated, with the new quantity
        // already stored in the product.
        mListener.onQuantityChange();
    }

    @OnClick (R.id.increment)
    void onIncrementClick() {
        mProduct.Quantity++;

        mDecrement.setEnabled( mProduct.Quantity > 0 );
        mQuantity.setText( String.valueOf( mProduct.Quantity ) );
        mIncrement.setEnabled( mProduct.Quantity < mMaxQuantity );

        mListener.onQuantityChange();
    }

    // Carries no data, so a receiver must look at the product objects to learn the new quantities.
    public interface OnQuantityChangeListener {

        void onQuantityChange();

    }

}
