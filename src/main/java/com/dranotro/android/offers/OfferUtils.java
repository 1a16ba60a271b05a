/*
 * Checks and confirms a shop purchase paid with action points. It reads the cached Me and stops
 * with a toast when there is none, when ClubState is not 3 or when the balance is below the price.
 * Otherwise it shows a yes/no dialog. Choosing yes runs the purchase request in a
 * BackgroundDialog. On a result it lowers the cached balance, posts a DatabaseUpdateEvent and
 * starts an async refresh of Me.
 */
package com.dranotro.android.offers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.dranotro.android.R;
import com.dranotro.android.content.AsyncService;
import com.dranotro.android.utils.BackgroundDialog;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.Empty;
import com.dranotro.android.utils.backend.content.Me;
import com.dranotro.android.utils.backend.retrofit.Api;
import com.dranotro.android.utils.otto.DatabaseUpdateEvent;

public final class OfferUtils {

    private OfferUtils() {
    }

    public static void showShopConfirmDialog(@NonNull final Context context, final long couponId, final int priceInActionPoints)
    {
        // This reads the cached Me without a network call, and the null case is handled on the
        // next line.
        final Me me = Utils.getBackend(context).getCachedMe();
        if (me == null || me.ClubState != 3)
        {
            Toast.makeText(context, R.string.shop_purchase_not_valid, Toast.LENGTH_SHORT).show();
            return;
        }

        if (me.ActionPoints < priceInActionPoints)
        {
            // Example: price 500 with 320 points gives 180 missing; 180 chooses the plural form
            // and also fills the number in the message.
            final int missingPoints = priceInActionPoints - me.ActionPoints;
            Toast.makeText(context,
                    context.getResources().getQuantityString(R.plurals.action_points_missing, missingPoints, missingPoints),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        new AlertDialog.Builder(context)
                .setTitle(R.string.shop_purchase_confirm_title)
                .setMessage(context.getResources().getQuantityString(R.plurals.shop_purchase_confirm_message, priceInActionPoints, priceInActionPoints))
                .setPositiveButton(R.string.yes, (dialog, which) -> new BackgroundDialog<Empty>(context)
                {
                    @Override
                    protected Empty loadInBackground() throws Exception
                    {
                        return Api.unwrap(Utils.getApi(mContext).postClubBuyItem(couponId));
                    }

                    @Override
                    protected void onResult(Empty empty)
                    {
                        Toast.makeText(mContext, R.string.shop_purchase_success, Toast.LENGTH_LONG).show();
                        // The cached balance is lowered by hand, for example 800 − 500 = 300, so
                        // views updated by the event see the new value before the async reload of
                        // Me finishes.
                        me.ActionPoints -= priceInActionPoints;
                        Utils.getBus().post(new DatabaseUpdateEvent());
                        AsyncService.async(mContext, "Volatiles", "Me");
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }
}
