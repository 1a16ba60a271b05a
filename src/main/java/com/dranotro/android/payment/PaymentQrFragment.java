/*
 * Shows a payment screen with a QR code built from a one-time password, the user's short token
 * split into groups, and the user's action points and balance. On view creation it sets the window
 * to full brightness and subscribes to the event bus. On view destruction it unsubscribes and sets
 * brightness back to -1, so these two lifecycle methods must stay paired. MeUpdateEvent posts
 * refresh the points and balance text on the UI thread.
 */
package com.dranotro.android.payment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dranotro.android.DrawerFragment;
import com.dranotro.android.R;
import com.dranotro.android.offers.ActiveOffersFragment;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.OtpUtils;
import com.dranotro.android.utils.Shortcuts;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.Me;
import com.dranotro.android.utils.otto.MeUpdateEvent;
import com.dranotro.android.utils.widgets.QrCodeView;
import com.squareup.otto.Subscribe;

public class PaymentQrFragment extends DrawerFragment {

  @BindView(R.id.container)
  View mContainer;
  @BindView(R.id.action_points)
  TextView mActionPoints;
  @BindView(R.id.balance)
  TextView mBalance;
  @BindView(R.id.qr_code)
  QrCodeView mQrCode;
  @BindView(R.id.short_token)
  TextView mShortToken;
  @BindView(R.id.active_offers)
  View mActiveOffers;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mShowDrawerToggle = true;

    Shortcuts.reportUsed(requireContext(), "shortcutPaymentQR");
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.payment_qr, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // 1f is the maximum window brightness. onDestroyView undoes it.
    setScreenBrightness(1f);

    Context context = requireContext();
    String otpToken = OtpUtils.getOtp(context, false);
    // If no OTP is available, the QR view is left without new content and no error is shown.
    if (otpToken != null)
      mQrCode.setContent(otpToken);

    String shortToken = Utils.getBackend(requireContext()).getShortToken();
    // Only a 10-character token is grouped. Spaces go before indices 3, 6 and 8, so "ABCDEFGHIJ"
    // becomes "ABC DEF GH IJ", 13 characters, which matches the builder's capacity. Any other
    // length, or null, is shown unchanged.
    if (shortToken != null && shortToken.length() == 10) {
      // group the token for readability
      StringBuilder sb = new StringBuilder(13);

      for (int i = 0, n = shortToken.length(); i < n; i++) {
        if (i == 3 || i == 6 || i == 8) {
          sb.append(' ');
        }

        sb.append(shortToken.charAt(i));
      }

      mShortToken.setText(sb.toString());
    }
    else {
      mShortToken.setText(shortToken);
    }

    mActiveOffers.setVisibility(View.GONE);

    // Registration comes after the views are set up so that updateMe can touch them. onDestroyView
    // undoes it before the view is torn down.
    Utils.getBus().register(this);
  }

  @Override
  public void onDestroyView() {
    Utils.getBus().unregister(this);

    setScreenBrightness(-1f);

    super.onDestroyView();
  }

  @Subscribe
  public void updateMe(MeUpdateEvent event) {
    L.d("Update ActionPoints & Balance cause Me changed");

    final Me me = event.Me;

    // Posting to the container runs the update on the UI thread after the bus delivers the event.
    // The isRemoving and null checks skip the update once the fragment is leaving or its views
    // have been unbound.
    mContainer.post(() -> {
      if (isRemoving())
        return;

      if (mActionPoints != null)
        mActionPoints.setText(String.valueOf(me.ActionPoints));

      if (mBalance != null)
        mBalance.setText(getString(R.string.balance_s, Utils.formatCurrency(me.Balance)));
    });
  }

  @OnClick(R.id.active_offers)
  void onActiveOffersClick() {
    Utils.openFragment(requireActivity(), ActiveOffersFragment.class.getName(), null, true);
  }

  private void setScreenBrightness(float brightness) {
    // Reads, changes and writes back the window attributes. A value of -1 drops the override so
    // the system-default brightness applies again.
    WindowManager.LayoutParams params = requireActivity().getWindow().getAttributes();
    params.screenBrightness = brightness;
    requireActivity().getWindow().setAttributes(params);
  }

  @Override
  public int getDrawerItemId() {
    return R.id.drawer_item_payment_qr;
  }
}
