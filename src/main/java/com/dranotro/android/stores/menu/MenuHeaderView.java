/*
 * Shows the top section of a product's menu page: name, description, custom tags, an ampel status
 * line, a set of prices and an optional preorder button that shows the current basket quantity.
 * The constructor inflates the layout and binds the views, and init must then be called with the
 * menu, category and product before the view shows any data. The preorder button's label is read
 * from the shared MenuUtils basket, both when init allows preordering and after each click.
 */
package com.dranotro.android.stores.menu;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dranotro.android.R;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.MenuCategory;
import com.dranotro.android.utils.backend.content.MenuPreorderProduct;
import com.dranotro.android.utils.backend.content.MenuProduct;
import com.dranotro.android.utils.backend.content.MenuProductPrice;
import com.dranotro.android.utils.backend.content.MenuResponse;
import com.dranotro.android.utils.widgets.TagLayout;

public class MenuHeaderView extends LinearLayout {
    @BindView(R.id.menu_product_name)
    TextView mName;
    @BindView(R.id.menu_product_description)
    TextView mDescription;
    @BindView(R.id.menu_product_custom_tags)
    TagLayout mCustomTags;
    @BindView(R.id.menu_product_ampel)
    TextView mAmpel;
    @BindView(R.id.menu_product_prices_vertical)
    ViewGroup mPricesVertical;
    @BindView(R.id.menu_product_prices_horizontal)
    ViewGroup mPricesHorizontal;
    @BindView(R.id.menu_product_preorder)
    Button mPreorder;
    @BindColor(R.color.bg_ampel_green)
    int mColorAmpelGreen;
    @BindColor(R.color.bg_ampel_yellow)
    int mColorAmpelYellow;
    @BindColor(R.color.bg_ampel_red)
    int mColorAmpelRed;

    /**
     * Kept from init so the click handler can pass the menu and product to the basket.
     */
    private MenuResponse mMenu;
    private MenuProduct mProduct;

    public MenuHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout is inflated straight into this view, and binding has to come after so the
        // child views exist to be found.
        LayoutInflater.from(context).inflate(R.layout.menu_product_header, this, true);
        ButterKnife.bind(this);

        setOrientation(VERTICAL);
    }

    /**
     * Expects a non-null product, and category is passed on to the tag layout and to the preorder
     * check.
     */
    public void init(MenuResponse menu, MenuCategory category, MenuProduct product) {
        mMenu = menu;
        mProduct = product;

        mName.setText(mProduct.Name);
        mDescription.setText(mProduct.Description);
        mCustomTags.setProduct(category, mProduct);

        // 1 = green, 2 = yellow, 3 = red
        if (mProduct.AmpelState != null) {
            // AmpelState is unboxed here, and values 1 to 3 each set the text, colour and leading
            // icon, while any other value hides the line, as null does below.
            switch (mProduct.AmpelState) {
                case 1:
                    mAmpel.setText(R.string.menu_product_ampel_green);
                    mAmpel.setTextColor(mColorAmpelGreen);
                    mAmpel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bg_ampel_green, 0, 0, 0);
                    break;
                case 2:
                    mAmpel.setText(R.string.menu_product_ampel_yellow);
                    mAmpel.setTextColor(mColorAmpelYellow);
                    mAmpel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bg_ampel_yellow, 0, 0, 0);
                    break;
                case 3:
                    mAmpel.setText(R.string.menu_product_ampel_red);
                    mAmpel.setTextColor(mColorAmpelRed);
                    mAmpel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bg_ampel_red, 0, 0, 0);
                    break;
                default:
                    mAmpel.setVisibility(GONE);
                    break;
            }
        } else {
            mAmpel.setVisibility(GONE);
        }

        // A null price array counts as zero prices, which hides both containers.
        int count = mProduct.Prices != null ? mProduct.Prices.length : 0;
        if (count == 0) {
            mPricesVertical.setVisibility(GONE);
            mPricesHorizontal.setVisibility(GONE);
        } else {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // One or two prices are stacked in the vertical container and three or more go into
            // the horizontal one, so 3 prices hide the vertical group and add three rows to the
            // horizontal group.
            if (count <= 2) {
                mPricesHorizontal.setVisibility(GONE);
                for (int i = 0; i < count; i++) {
                    addPrice(inflater, mPricesVertical, R.layout.menu_product_price_vertical, mProduct.Prices[i]);
                }
            } else {
                mPricesVertical.setVisibility(GONE);
                for (int i = 0; i < count; i++) {
                    addPrice(inflater, mPricesHorizontal, R.layout.menu_product_price_horizontal, mProduct.Prices[i]);
                }
            }
        }

        // The button is only made visible here, so when the check fails its visibility stays as
        // the layout sets it.
        if (MenuUtils.showPreorder(mMenu, category, mProduct)) {
            mPreorder.setVisibility(VISIBLE);
            updatePreorderQuantity();
        }
    }

    /**
     * Inflates one price row without attaching it, so it can be filled first and then appended to
     * parent.
     */
    private void addPrice(LayoutInflater inflater, ViewGroup parent, @LayoutRes int resId, MenuProductPrice price) {
        View view = inflater.inflate(resId, parent, false);

        TextView tag = ((TextView) view.findViewById(R.id.menu_product_price_tag));
        tag.setText(price.Tag);

        TextView price2 = (TextView) view.findViewById(R.id.menu_product_price);
        // A zero or negative price shows an en dash instead of an amount.
        if (price.Price > 0) {
            price2.setText(Utils.formatCurrency(price.Price));
        } else {
            price2.setText("\u2013");
        }

        parent.addView(view);
    }

    /**
     * Looks up the shared basket by product Id, and a positive quantity goes into the formatted
     * label, so quantity 2 fills basket_add_d with 2. No basket, no entry or a zero quantity fall
     * back to the plain label.
     */
    private void updatePreorderQuantity() {
        MenuUtils.Basket basket = MenuUtils.Basket;
        if (basket != null) {
            MenuPreorderProduct product = basket.Products.get(mProduct.Id);
            if (product != null && product.Quantity > 0) {
                mPreorder.setText(getResources().getString(R.string.basket_add_d, product.Quantity));
            } else {
                mPreorder.setText(R.string.basket_add);
            }
        } else {
            mPreorder.setText(R.string.basket_add);
        }
    }

    @OnClick(R.id.menu_product_preorder)
    void onPreorderClick() {
        // The label is refreshed after the add so it reflects the new quantity.
        MenuUtils.addProductToBasket(getContext(), mMenu, mProduct);
        updatePreorderQuantity();
    }
}
