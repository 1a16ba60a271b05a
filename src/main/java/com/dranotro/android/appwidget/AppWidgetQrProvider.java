/*
 * Renders the current one-time code as a QR image into every placed instance of this home-screen
 * widget. Both the system update callback and the static updateAppWidgets entry point, which finds
 * all widget ids registered for this provider, funnel into updateAppWidget for each id. When no
 * code is available, the widget's image is cleared instead.
 */
package com.dranotro.android.appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.RemoteViews;

import com.dranotro.android.R;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.OtpUtils;
import com.dranotro.android.utils.qrcode.zxing.ByteMatrix;
import com.dranotro.android.utils.qrcode.zxing.Encoder;

public class AppWidgetQrProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		for (int appWidgetId : appWidgetIds) {
			updateAppWidget(context, appWidgetManager, appWidgetId);
		}
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	/**
	 * Builds a new RemoteViews from scratch and pushes it, so each call fully replaces what the
	 * widget showed before.
	 */
	static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
		L.d("Update QR Widget: " + appWidgetId);
		RemoteViews appWidgetView = new RemoteViews(context.getPackageName(), R.layout.app_widget_qr);
		String otp = OtpUtils.getOtp(context, false);
		if (otp != null) {
			AppWidgetProviderInfo appWidgetProviderInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
			// The smaller of the declared minimum height and width becomes the side of a square
			// bitmap, so the code always fits both ways, e.g. minWidth 180 and minHeight 110 give
			// a 110 by 110 image.
			int width = Math.min(appWidgetProviderInfo.minHeight, appWidgetProviderInfo.minWidth);
			ByteMatrix bytes = Encoder.encode(otp);
			Paint paint = new Paint();
			paint.setColor(Color.BLACK);
			// ALPHA_8 keeps only an alpha channel, so the black paint marks the QR modules by
			// coverage rather than by colour.
			Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ALPHA_8);
			bytes.draw(new Canvas(bitmap), width, width, paint, 4);
			appWidgetView.setImageViewBitmap(R.id.qr_code, bitmap);
		} else {
			// Resource id 0 leaves the image view empty rather than showing a stale code.
			appWidgetView.setImageViewResource(R.id.qr_code, 0);
		}
		appWidgetManager.updateAppWidget(appWidgetId, appWidgetView);
	}

	public static void updateAppWidgets(Context context) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, AppWidgetQrProvider.class));
		for (int appWidgetId : appWidgetIds) {
			updateAppWidget(context, appWidgetManager, appWidgetId);
		}
	}
}
