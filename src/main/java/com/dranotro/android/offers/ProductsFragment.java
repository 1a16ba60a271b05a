/*
 * Loads the product names for either a bonus level or a coupon through the backend API and lists
 * them. The fragment arguments supply a subtitle and the two ids, and fillContentView puts the
 * loaded array into a ProductsAdapter.
 */
package com.dranotro.android.offers;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.dranotro.android.R;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.DranotroAPI;
import com.dranotro.android.utils.backend.retrofit.Api;
import com.dranotro.android.utils.loading.LoadingFragment;

public class ProductsFragment extends LoadingFragment<String[]> {

  private String mTitle;
  private long mBonusLevelId, mCouponId;

  @BindView(R.id.loading_content)
  ListView mList;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Arguments must be set or this throws; a missing key yields a null title or an id of 0.
    Bundle args = getArguments();
    mTitle = args.getString("com.dranotro.android.TITLE");
    mBonusLevelId = args.getLong("com.dranotro.android.BONUS_LEVEL_ID");
    mCouponId = args.getLong("com.dranotro.android.COUPON_ID");
  }

  @Override
  public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setTitle(R.string.products);
    setSubtitle(mTitle);
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.list_simple;
  }

  @Override
  public String[] loadInBackground() throws Exception {
    DranotroAPI api = Utils.getApi(requireContext());
    // A positive bonus level id takes priority, otherwise the coupon id is used as given, e.g.
    // bonus 0 and coupon 7 loads the products of coupon 7.
    if (mBonusLevelId > 0)
      return Api.unwrap(api.getBonusLevelProducts(mBonusLevelId));
    else
      return Api.unwrap(api.getCouponProducts(mCouponId));
  }

  @Override
  public void fillContentView(View view, String[] products) {
    mList.setAdapter(new ProductsAdapter(requireContext(), products));
  }
}
