/*
 * Feeds a RecyclerView with a store menu flattened into one list of rows: sub-category cards,
 * product rows, and text rows for empty categories or for products whose Id is 0. The constructor
 * builds that list once from an optional starting category and a list of categories. Depending on
 * the asList flag and the menu's display options, it keeps each category as a card or expands it
 * recursively into its products. An optional padding row goes in front of the list, so every
 * position-based method shifts by one while mTopPadding is above zero. The display flags are read
 * once; only the padding and the allergen filter change later, and each change refreshes every
 * row.
 */
package com.dranotro.android.stores.menu;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.dranotro.android.R;
import com.dranotro.android.Setup;
import com.dranotro.android.utils.HtmlCompat;
import com.dranotro.android.utils.PaddingViewHolder;
import com.dranotro.android.utils.TextViewHolder;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.MenuCategory;
import com.dranotro.android.utils.backend.content.MenuPreorderProduct;
import com.dranotro.android.utils.backend.content.MenuProduct;
import com.dranotro.android.utils.backend.content.MenuProductPrice;
import com.dranotro.android.utils.backend.content.MenuResponse;
import com.dranotro.android.utils.picasso.CircleTransformation;
import com.dranotro.android.utils.widgets.AllergensView;
import com.dranotro.android.utils.widgets.StickyHeaderAdapter;
import com.dranotro.android.utils.widgets.TagLayout;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.parceler.Parcels;

public class StoreMenuAdapter extends StickyHeaderAdapter<RecyclerView.ViewHolder> implements MenuFilterDialog.OnFilterChangedListener
{
  private final FragmentActivity mActivity;
  private final MenuResponse mMenu;
  private final MenuCategory mCategory;
  private final Transformation mTransformation;
  /**
   * True only outside list mode and when the menu asks for category cards; sub-categories then
   * become single card rows instead of being expanded.
   */
  private final boolean mShowCategories;
  private final boolean mShowPictureInList;
  private final boolean mShowAllergensInList;
  private final boolean mShowTagsInList;
  private final boolean mShowPricesInList;
  private final boolean mShowAllergens;
  /**
   * Set only when no starting category is given: the menu's own message, or else the string
   * resource. While it is null, empty categories get no row at all.
   */
  private final String mEmptyMessage;
  /**
   * Null until the filter dialog reports a filter; while null, no product shows the overlay.
   */
  private MenuFilter mFilter;
  /**
   * Rows in display order, without the padding row; while padding is shown, adapter position p
   * maps to index p - 1.
   */
  private final List<Item> mItems;
  /**
   * Height of the leading padding row; zero means no padding row exists.
   */
  private int mTopPadding;

  public StoreMenuAdapter(@NonNull FragmentActivity activity, MenuResponse menu, MenuCategory category,
                          List<MenuCategory> categories, boolean asList)
  {
    super(activity, asList);
    mActivity = activity;
    mMenu = menu;
    mCategory = category;
    mTransformation = !Setup.IS_NORDSEE ? new CircleTransformation() : null;
    mShowCategories = !asList && MenuOptions.CategoryView.isSet(menu.DisplayOptions);
    mShowPictureInList = MenuOptions.ShowPictureInList.isSet(menu.DisplayOptions);
    mShowAllergensInList = MenuOptions.ShowAllergensInList.isSet(menu.DisplayOptions);
    mShowTagsInList = MenuOptions.ShowTagsInList.isSet(menu.DisplayOptions);
    mShowPricesInList = MenuOptions.ShowPricesInList.isSet(menu.DisplayOptions);
    mShowAllergens = MenuOptions.ShowAllergensAdditives.isSet(menu.DisplayOptions);
    if (category == null)
    {
      if (!TextUtils.isEmpty(menu.EmptyCategoryMessage))
      {
        mEmptyMessage = menu.EmptyCategoryMessage;
      }
      else
      {
        mEmptyMessage = activity.getString(R.string.store_menu_category_empty);
      }
    }
    else
    {
      mEmptyMessage = null;
    }
    mItems = new ArrayList<>();
    // Item ids come from getItemId, which returns product and category ids.
    setHasStableIds(true);

    // The starting category is always expanded, even in card mode, so its own sub-category cards
    // and products fill the list; the extra categories follow it.
    if (category != null)
    {
      addCategory(category);
    }
    if (categories != null)
    {
      // In card mode each extra category is one card; otherwise it is expanded in place.
      for (int i = 0, n = categories.size(); i < n; i++)
      {
        if (mShowCategories)
        {
          mItems.add(new Item(R.layout.store_menu_adapter_category, null, categories.get(i)));
        }
        else
        {
          addCategory(categories.get(i));
        }
      }
    }
  }

  public void setTopPadding(int padding)
  {
    // An unchanged height returns early. Any other change can add or remove the padding row and so
    // shifts every position, which is why the whole data set is refreshed.
    if (padding == mTopPadding)
    {
      return;
    }
    mTopPadding = padding;
    notifyDataSetChanged();
  }

  /**
   * Appends rows depth-first: sub-categories first (as cards, or expanded recursively), then the
   * category's own products. Example with cards off: a category with sub-category A (2 products)
   * and 1 product of its own gives A's two product rows, then its own product row.
   */
  private void addCategory(MenuCategory category)
  {
    boolean added = false;
    if (category.Categories != null && !category.Categories.isEmpty())
    {
      for (int i = 0, n = category.Categories.size(); i < n; i++)
      {
        if (mShowCategories)
        {
          mItems.add(new Item(R.layout.store_menu_adapter_category, null, category.Categories.get(i)));
        }
        else
        {
          addCategory(category.Categories.get(i));
        }
        added = true;
      }
    }
    if (category.Products != null && !category.Products.isEmpty())
    {
      for (int i = 0, n = category.Products.size(); i < n; i++)
      {
        addProduct(category, category.Products.get(i));
        added = true;
      }
    }
    // A parent counts as filled once it has any sub-category, so an empty expanded child adds its
    // own empty row instead. The empty row appears only when an empty message exists.
    if (!added && !TextUtils.isEmpty(mEmptyMessage))
    {
      mItems.add(new Item(R.layout.store_menu_adapter_empty, null, category));
    }
  }

  private void addProduct(MenuCategory category, MenuProduct product)
  {
    // Products with Id 0 become text rows instead of product rows; bindTextViewHolder shows their
    // name, possibly as HTML.
    mItems.add(new Item(product.Id == 0 ? R.layout.store_menu_adapter_empty : R.layout.store_menu_adapter, product,
        category));
  }

  // MenuFilterDialog.OnFilterChangedListener

  @Override
  public void onFilterChanged(MenuFilter filter)
  {
    // Only the overlay depends on the filter, but every row is rebound.
    mFilter = filter;
    notifyDataSetChanged();
  }

  // StickyHeaderAdapter

  @Override
  public int getItemCount()
  {
    // Example: 5 items with padding 24 give 6 positions, and position 0 is the padding row.
    return mItems.size() + (mTopPadding > 0 ? 1 : 0);
  }

  @Override
  public long getItemId(int position)
  {
    // The padding row gets the fixed id -2, and a row with neither a product nor a category gets
    // -1.
    if (mTopPadding > 0 && position == 0)
    {
      return -2;
    }
    final int index = mTopPadding > 0 ? position - 1 : position;

    Item item = mItems.get(index);
    // Product rows take the product Id; card and empty rows carry no product and take their
    // category Id.
    if (item.Product != null)
    {
      return item.Product.Id;
    }
    else if (item.Category != null)
    {
      return item.Category.Id;
    }
    else
    {
      return -1;
    }
  }

  @Override
  public int getItemViewType(int position)
  {
    if (mTopPadding > 0 && position == 0)
    {
      // Layout resource ids double as view types, so onCreateViewHolder and onBindViewHolder
      // switch on the same values.
      return R.layout.adapter_padding;
    }
    final int index = mTopPadding > 0 ? position - 1 : position;

    return mItems.get(index).Type;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
  {
    switch (viewType)
    {
      case R.layout.adapter_padding:
        return new PaddingViewHolder(mInflater.inflate(R.layout.adapter_padding, parent, false));

      case R.layout.store_menu_adapter_category:
        // Card holders get the menu so that a click can open the category's screen with it.
        return new CategoryViewHolder(mActivity, mMenu, mInflater.inflate(R.layout.store_menu_adapter_category, parent,
            false));

      case R.layout.store_menu_adapter_empty:
        return new TextViewHolder(mInflater.inflate(R.layout.store_menu_adapter_empty, parent, false));

      case R.layout.store_menu_adapter:
        // Product holders get the adapter so that a preorder click can refresh their own row.
        return new ProductViewHolder(mActivity, this, mMenu, mInflater.inflate(R.layout.store_menu_adapter, parent,
            false));

      default:
        return null;
    }
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
  {
    // Turns the position into a list index; the padding row becomes -1, but its binder never reads
    // mItems.
    if (mTopPadding > 0)
    {
      position -= 1;
    }

    switch (holder.getItemViewType())
    {
      case R.layout.adapter_padding:
        bindPaddingViewHolder((PaddingViewHolder) holder);
        break;

      case R.layout.store_menu_adapter_category:
        bindCategoryViewHolder((CategoryViewHolder) holder, position);
        break;

      case R.layout.store_menu_adapter_empty:
        bindTextViewHolder((TextViewHolder) holder, position);
        break;

      case R.layout.store_menu_adapter:
        bindProductViewHolder((ProductViewHolder) holder, position);
        break;
    }
  }

  /**
   * Every optional view has its visibility set on each bind, because recycled holders would
   * otherwise keep the state of an earlier product.
   */
  private void bindProductViewHolder(ProductViewHolder holder, int position)
  {
    Item item = mItems.get(position);
    holder.mItem = item;

    // When true, the product's allergen icons are shown; when false, a short text with the menu's
    // daily allergen time is shown instead. It also gates the filter overlay below.
    final boolean showDaily = MenuUtils.showDailyAllergens(mMenu);
    // With pictures off the image is gone. With pictures on but no URL, any pending load is
    // cancelled and the view stays visible, so its space is kept.
    if (!mShowPictureInList)
    {
      Utils.cancelThumborImage(holder.mImage);
      holder.mImage.setVisibility(View.GONE);
    }
    else if (!TextUtils.isEmpty(item.Product.PictureUrl))
    {
      Utils.loadThumborImage(mContext, holder.mImage, item.Product.PictureUrl, android.R.color.transparent,
          mTransformation);
      holder.mImage.setVisibility(View.VISIBLE);
    }
    else
    {
      Utils.cancelThumborImage(holder.mImage);
      holder.mImage.setVisibility(View.VISIBLE);
    }
    holder.mName.setText(item.Product.Name);
    if (holder.mCustomTags != null)
    {
      if (mShowTagsInList)
      {
        holder.mCustomTags.setProduct(item.Category, item.Product);
      }
      else
      {
        holder.mCustomTags.setVisibility(View.GONE);
      }
    }
    if (holder.mAllergens != null && holder.mDailyAllergens != null)
    {
      // Allergens appear only when both allergen options are set and the product has an allergen
      // list; otherwise both views are hidden.
      if (mShowAllergens && mShowAllergensInList && item.Product.Allergens != null)
      {
        if (showDaily)
        {
          holder.mAllergens.setVisibility(View.VISIBLE);
          holder.mAllergens.setAllergens(item.Product.Allergens);
          holder.mDailyAllergens.setVisibility(View.GONE);
        }
        else
        {
          holder.mAllergens.setVisibility(View.GONE);
          holder.mDailyAllergens.setVisibility(View.VISIBLE);
          holder.mDailyAllergens.setText(mContext.getString(R.string.menu_product_allergens_daily_short_s,
              MenuUtils.Time.format(mMenu.DailyAllergensTime)));
        }
      }
      else
      {
        holder.mAllergens.setVisibility(View.GONE);
        holder.mDailyAllergens.setVisibility(View.GONE);
      }
    }
    if (holder.mAmpel != null)
    {
      // AmpelState 1, 2 and 3 select the green, yellow and red drawables; any other value, or
      // null, hides the view.
      if (item.Product.AmpelState != null)
      {
        switch (item.Product.AmpelState)
        {
          case 1:
            holder.mAmpel.setVisibility(View.VISIBLE);
            holder.mAmpel.setImageResource(R.drawable.bg_ampel_green);
            break;
          case 2:
            holder.mAmpel.setVisibility(View.VISIBLE);
            holder.mAmpel.setImageResource(R.drawable.bg_ampel_yellow);
            break;
          case 3:
            holder.mAmpel.setVisibility(View.VISIBLE);
            holder.mAmpel.setImageResource(R.drawable.bg_ampel_red);
            break;
          default:
            holder.mAmpel.setVisibility(View.GONE);
            break;
        }
      }
      else
      {
        holder.mAmpel.setVisibility(View.GONE);
      }
    }
    if (holder.mPreorder != null)
    {
      if (MenuUtils.showPreorder(mMenu, item.Category, item.Product))
      {
        holder.mPreorder.setVisibility(View.VISIBLE);
        // The quantity comes from the shared MenuUtils.Basket by product Id. With no basket, no
        // entry, or a quantity of zero or less, the badge is hidden.
        if (holder.mPreorderQuantity != null && MenuUtils.Basket != null)
        {
          final MenuPreorderProduct pp = MenuUtils.Basket.Products.get(item.Product.Id);
          if (pp != null && pp.Quantity > 0)
          {
            holder.mPreorderQuantity.setVisibility(View.VISIBLE);
            holder.mPreorderQuantity.setText(String.valueOf(pp.Quantity));
          }
          else
          {
            holder.mPreorderQuantity.setVisibility(View.GONE);
          }
        }
        else if (holder.mPreorderQuantity != null)
        {
          holder.mPreorderQuantity.setVisibility(View.GONE);
        }
      }
      else
      {
        holder.mPreorder.setVisibility(View.GONE);
      }
    }
    if (holder.mPrices != null)
    {
      // Price child views are reused: children are added only until there are enough, and surplus
      // ones are hidden. Example: a holder that showed 3 prices and now binds 1 keeps 3 children,
      // fills the first and hides the other two.
      if (mShowPricesInList && item.Product.Prices != null && item.Product.Prices.length > 0)
      {
        holder.mPrices.setVisibility(View.VISIBLE);
        while (holder.mPrices.getChildCount() < item.Product.Prices.length)
        {
          holder.mPrices.addView(mInflater.inflate(R.layout.stores_menu_adapter_price, holder.mPrices, false));
        }
        for (int i = 0; i < item.Product.Prices.length; i++)
        {
          setPrice(holder.mPrices.getChildAt(i), item.Product.Prices[i]);
        }
        for (int i = item.Product.Prices.length, n = holder.mPrices.getChildCount(); i < n; i++)
        {
          holder.mPrices.getChildAt(i).setVisibility(View.GONE);
        }
      }
      else
      {
        holder.mPrices.setVisibility(View.GONE);
      }
    }
    if (holder.mOverlay != null)
    {
      // The overlay marks products that the filter matches, but only when allergens are shown,
      // showDaily holds and a filter exists.
      if (mShowAllergens && showDaily && mFilter != null && mFilter.isFiltered(item.Product))
      {
        holder.mOverlay.setVisibility(View.VISIBLE);
      }
      else
      {
        holder.mOverlay.setVisibility(View.GONE);
      }
    }
  }

  private void bindCategoryViewHolder(CategoryViewHolder holder, int position)
  {
    Item item = mItems.get(position);
    holder.mItem = item;
    if (!TextUtils.isEmpty(item.Category.PictureUrl))
    {
      Utils.loadThumborImage(mContext, holder.mImage, item.Category.PictureUrl, android.R.color.transparent,
          mTransformation);
      holder.mImage.setVisibility(View.VISIBLE);
    }
    else
    {
      Utils.cancelThumborImage(holder.mImage);
      // Without a picture the image is hidden: INVISIBLE keeps its space when IS_NORDSEE is set,
      // and GONE collapses it otherwise.
      holder.mImage.setVisibility(Setup.IS_NORDSEE ? View.INVISIBLE : View.GONE);
    }
    holder.mName.setText(item.Category.Name);
    if (holder.mProducts != null)
    {
      // The subtitle lists the sub-categories, or else the products with a positive Id (Id-0 text
      // rows are left out), joined by a middle dot through each element's toString. A category
      // with neither falls back to the menu's empty message or the default string.
      if (item.Category.Categories != null && !item.Category.Categories.isEmpty())
      {
        holder.mProducts.setText(TextUtils.join(" \u00b7 ", item.Category.Categories));
      }
      else if (item.Category.Products != null && !item.Category.Products.isEmpty())
      {
        final List<MenuProduct> products = new LinkedList<>();
        for (int i = 0, n = item.Category.Products.size(); i < n; i++)
        {
          final MenuProduct product = item.Category.Products.get(i);
          if (product.Id > 0)
          {
            products.add(product);
          }
        }
        holder.mProducts.setText(TextUtils.join(" \u00b7 ", products));
      }
      else if (!TextUtils.isEmpty(mMenu.EmptyCategoryMessage))
      {
        holder.mProducts.setText(mMenu.EmptyCategoryMessage);
      }
      else
      {
        holder.mProducts.setText(R.string.store_menu_category_empty);
      }
    }
    if (holder.mPreorder != null)
    {
      // Card rows are always created with a null product, so showPreorder receives null as the
      // product here.
      if (MenuUtils.showPreorder(mMenu, item.Category, item.Product))
      {
        holder.mPreorder.setVisibility(View.VISIBLE);
      }
      else
      {
        holder.mPreorder.setVisibility(View.GONE);
      }
    }
  }

  private void bindPaddingViewHolder(PaddingViewHolder holder)
  {
    // The height is applied on every bind, so after the full refresh in setTopPadding a new
    // padding value reaches a reused padding holder.
    ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
    lp.height = mTopPadding;
    holder.itemView.setLayoutParams(lp);
  }

  private void bindTextViewHolder(TextViewHolder holder, int position)
  {
    Item item = mItems.get(position);
    // Rows with a product are Id-0 products whose name is shown as text; rows without one are
    // empty categories and show mEmptyMessage.
    if (item.Product != null)
    {
      String name = item.Product.Name;
      // Only names containing '<' go through HTML parsing; plain names are set as they are.
      if (name.contains("<"))
      {
        // Convert span color styles to font tags
        if (name.contains("<span style=\"color:"))
        {
          name = name.replaceAll("<span style=\"color:", "<font color=\"");
          name = name.replaceAll("</span>", "</font>");
        }
        // Format HTML
        holder.mText.setText(HtmlCompat.fromHtml(name));
      }
      else
      {
        holder.mText.setText(name);
      }
    }
    else
    {
      holder.mText.setText(mEmptyMessage);
    }
  }

  /**
   * Fills one price child view: the label goes in the tag, and the price is shown formatted when
   * positive, otherwise as an en dash. Making the view visible again undoes any hiding of surplus
   * children from an earlier bind.
   */
  private void setPrice(View v, MenuProductPrice price)
  {
    v.setVisibility(View.VISIBLE);
    final TextView mPriceTag = v.findViewById(R.id.menu_product_price_tag);
    mPriceTag.setText(price.Label);
    final TextView mPrice = v.findViewById(R.id.menu_product_price);
    if (price.Price > 0)
    {
      mPrice.setText(Utils.formatCurrency(price.Price));
    }
    else
    {
      mPrice.setText("\u2013");
    }
  }

  // StickyHeaderAdapter

  @Override
  public long getHeaderId(int position)
  {
    // The padding row has no header (-1). Adjacent rows share a sticky header while their category
    // Id is the same, so a new header starts wherever the category changes.
    if (mTopPadding > 0 && position == 0)
    {
      return -1;
    }
    final int index = mTopPadding > 0 ? position - 1 : position;

    MenuCategory category = mItems.get(index).Category;
    // This applies only with IS_NORDSEE and a starting category that has sub-categories. A row
    // whose category is first in that list gets -1.
    if (Setup.IS_NORDSEE && mCategory != null && mCategory.Categories != null)
    {
      // No sticky header for the first sub-category
      final int first = mCategory.Categories.indexOf(category);
      if (first == 0)
      {
        return -1;
      }
    }
    return category.Id;
  }

  @Override
  public String getHeaderText(int position)
  {
    // Uses the same padding shift as the other position methods; the header text is the row's
    // category name.
    final int index = mTopPadding > 0 ? position - 1 : position;

    MenuCategory category = mItems.get(index).Category;
    return category.Name;
  }

  // Other

  public int indexOf(long id)
  {
    // Returns the adapter position of the first row that is the product with this id, or a card or
    // empty row whose category holds it at any depth, shifted for padding; returns -1 if nothing
    // matches. Example: with padding shown, a match at list index 4 returns 5.
    for (int i = 0, n = mItems.size(); i < n; i++)
    {
      Item item = mItems.get(i);
      if (item.Product != null)
      {
        if (item.Product.Id == id)
        {
          return i + (mTopPadding > 0 ? 1 : 0);
        }
      }
      else if (containsProductId(item.Category, id))
      {
        return i + (mTopPadding > 0 ? 1 : 0);
      }
    }
    return -1;
  }

  /**
   * Checks the category's own products first, then recurses depth-first into each sub-category;
   * null or empty lists are skipped.
   */
  private static boolean containsProductId(MenuCategory category, long id)
  {
    if (category.Products != null && category.Products.size() > 0)
    {
      for (int i = 0, n = category.Products.size(); i < n; i++)
      {
        if (category.Products.get(i).Id == id)
        {
          return true;
        }
      }
    }
    if (category.Categories != null && category.Categories.size() > 0)
    {
      for (int i = 0, n = category.Categories.size(); i < n; i++)
      {
        if (containsProductId(category.Categories.get(i), id))
        {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * One list row. Type is the layout id used as the view type, and Product is set only for product
   * rows and Id-0 text rows. Every row the adapter creates is given a category.
   */
  static class Item
  {
    final int Type;
    final MenuProduct Product;
    final MenuCategory Category;

    Item(int type, MenuProduct product, MenuCategory category)
    {
      Type = type;
      Product = product;
      Category = category;
    }
  }

  public static class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
  {
    /**
     * Set on each bind and read by both click handlers; it is null until the first bind, which is
     * why the handlers return early.
     */
    Item mItem;
    @BindView(R.id.menu_product_image)
    ImageView mImage;
    @BindView(R.id.menu_product_name)
    TextView mName;
    @Nullable
    @BindView(R.id.menu_product_custom_tags)
    TagLayout mCustomTags;
    @Nullable
    @BindView(R.id.menu_product_allergens)
    AllergensView mAllergens;
    @Nullable
    @BindView(R.id.menu_product_daily_allergens)
    TextView mDailyAllergens;
    @Nullable
    @BindView(R.id.menu_product_ampel)
    ImageView mAmpel;
    @Nullable
    @BindView(R.id.menu_product_preorder)
    View mPreorder;
    @Nullable
    @BindView(R.id.menu_product_preorder_quantity)
    TextView mPreorderQuantity;
    @Nullable
    @BindView(R.id.menu_product_prices)
    ViewGroup mPrices;
    @Nullable
    @BindView(R.id.menu_product_overlay)
    View mOverlay;

    private final FragmentActivity mActivity;
    private final StoreMenuAdapter mAdapter;
    private final MenuResponse mMenu;

    ProductViewHolder(FragmentActivity activity, StoreMenuAdapter adapter, MenuResponse menu, View itemView)
    {
      super(itemView);
      mActivity = activity;
      mAdapter = adapter;
      mMenu = menu;
      ButterKnife.bind(this, itemView);
      // Row clicks open product details only when the menu's ShowDetails option is set; otherwise
      // the row has no click listener.
      if (MenuOptions.ShowDetails.isSet(menu.DisplayOptions))
      {
        itemView.setOnClickListener(this);
      }
    }

    @Override
    public void onClick(View v)
    {
      if (mItem == null)
      {
        return;
      }
      MenuUtils.openProduct(mActivity, mMenu, mItem.Category, mItem.Product);
    }

    @Optional
    @OnClick(R.id.menu_product_preorder)
    void onPreorderClick()
    {
      if (mItem == null)
      {
        return;
      }
      MenuUtils.addProductToBasket(mActivity, mMenu, mItem.Product);
      // Rebinds only this row, so the bind reads the basket quantity again for the badge.
      mAdapter.notifyItemChanged(getAdapterPosition());
    }

  }

  public static class CategoryViewHolder extends RecyclerView.ViewHolder
  {
    Item mItem;
    @BindView(R.id.menu_category_image)
    ImageView mImage;
    @BindView(R.id.menu_category_name)
    TextView mName;
    @Nullable
    @BindView(R.id.menu_category_products)
    TextView mProducts;
    @Nullable
    @BindView(R.id.menu_category_preorder)
    View mPreorder;

    private final FragmentActivity mActivity;
    private final MenuResponse mMenu;

    CategoryViewHolder(FragmentActivity activity, MenuResponse menu, View itemView)
    {
      super(itemView);
      mActivity = activity;
      mMenu = menu;
      ButterKnife.bind(this, itemView);
    }

    /**
     * Bound with no view id, so the binding attaches this handler to the whole row view.
     */
    @OnClick
    void onClick()
    {
      if (mItem == null)
      {
        return;
      }
      // SlidingMenuCategoryFragment is used only when IS_NORDSEE is set, the ShowPictureInDetails
      // option is on and the category has a picture; otherwise MenuCategoryFragment is used.
      final Class<?> cls = Setup.IS_NORDSEE && MenuOptions.ShowPictureInDetails.isSet(mMenu.DisplayOptions)
          && !TextUtils.isEmpty(mItem.Category.PictureUrl) ? SlidingMenuCategoryFragment.class
          : MenuCategoryFragment.class;
      Bundle args = new Bundle(2);
      // The menu and the category are wrapped with Parcels so that they can travel in the Bundle
      // under these two keys.
      args.putParcelable("com.dranotro.android.MENU_RESPONSE", Parcels.wrap(mMenu));
      args.putParcelable("com.dranotro.android.MENU_CATEGORY", Parcels.wrap(mItem.Category));
      Utils.openFragment(mActivity, cls.getName(), args, true);
    }
    
  }

}
