/*
 * Routes a scanned code, or a URL passed in as an argument, to the screen that handles it.
 * onCreate keeps an optional URL argument, and onViewCreated feeds it through onDecode, so a
 * passed-in link and a camera scan share one dispatcher. onDecode parses the content and sends
 * unsupported result types to a toast. It then tests the remaining content against URL prefixes to
 * choose unlock, survey, redemption or plain scan history. Every handler ends this screen with
 * finish() and, except on failure, opens the next fragment or activity.
 */
package com.dranotro.android.qnipser;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dranotro.android.R;
import com.dranotro.android.content.Database;
import com.dranotro.android.content.DatabaseHelper;
import com.dranotro.android.history.ExternalScansFragment;
import com.dranotro.android.stores.StoreFragment;
import com.dranotro.android.stores.SurveysFragment;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Shortcuts;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.backend.content.ExternalScanRequest;
import com.dranotro.android.utils.qrcode.ParsedResult;
import com.dranotro.android.utils.qrcode.ResultParser;

import java.util.Locale;

public class QnipserFragment extends ScannerFragment {

	/**
	 * Set only from the URL argument in onCreate and stays null when that key is absent; a null or
	 * empty value skips the automatic decode in onViewCreated.
	 */
	private String mUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mShowDrawerToggle = true;
		Shortcuts.reportUsed(requireContext(), "shortcutQnipser");
		Bundle args = getArguments();
		if (args != null && args.containsKey("com.dranotro.android.URL")) {
			mUrl = args.getString("com.dranotro.android.URL");
		}
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The decode runs here, after super.onViewCreated, rather than in onCreate, so the
		// handlers it reaches run once the view exists.
		if (!TextUtils.isEmpty(mUrl)) {
			onDecode(mUrl);
		}
	}

	@Override
	public void onDecode(String decodedContent) {
		// Once the fragment is on its way out, further decode results are dropped, so a late
		// second scan cannot open a second screen.
		if (isRemoving()) {
			return;
		}
		final ParsedResult result = ResultParser.parseResult(decodedContent);
		// The eight listed types go through the prefix checks below; any other parsed type is
		// reported as not supported.
		switch (result.getType()) {
			case ADDRESSBOOK:
			case EMAIL_ADDRESS:
			case GEO:
			case TEL:
			case SMS:
			case CALENDAR:
			case TEXT:
			case URI:
				// Order matters: the unlock and survey prefixes also pass isDranotroCode, so testing
				// that first would send them to redemption. Those two checks are case-sensitive
				// and isDranotroCode is not, so an upper-case unlock link ends up in onDranotroCode.
				if (isUnlockCode(decodedContent)) {
					onUnlockCode(decodedContent);
				} else if (isSurveyCode(decodedContent)) {
					onSurveyCode(decodedContent);
				} else if (isDranotroCode(decodedContent)) {
					onDranotroCode(decodedContent);
				} else {
					onQRCode(decodedContent);
				}
				break;
			default:
				onNotSupported(decodedContent);
				break;
		}
	}

	private boolean isUnlockCode(String content) {
		// Plain case-sensitive prefix match against the unlock path.
		return content.startsWith("http://app.scanner.example/f/");
	}

	private void onUnlockCode(String content) {
		L.i("Content: " + content);
		// A returned store id above zero opens that store's page; zero or a negative id falls
		// through to the unknown-code toast. Both branches finish this screen.
		long storeId = DatabaseHelper.setUnlockedViaUnlockUrl(requireContext(), content);
		if (storeId > 0) {
			finish();
			final Bundle bundle = new Bundle(1);
			bundle.putLong("com.dranotro.android.STORE_ID", storeId);
			Utils.openFragment(requireActivity(), StoreFragment.class.getName(), bundle, true);
		} else {
			L.d("Unknown Unlock-Code: " + content);
			Toast.makeText(requireContext(), R.string.scanner_not_supported_unlock, Toast.LENGTH_LONG).show();
			finish();
		}
	}

	private boolean isSurveyCode(String content) {
		return content.startsWith("http://app.scanner.example/qm/");
	}

	private void onSurveyCode(String content) {
		L.i("Content: " + content);
		finish();
		// The full scanned URL is passed on unchanged, together with a localized title and a flag
		// that turns on quality-management mode.
		final Bundle bundle = new Bundle(3);
		bundle.putString("com.dranotro.android.TITLE", getString(R.string.quality_management));
		bundle.putString("com.dranotro.android.URL", content);
		bundle.putBoolean("com.dranotro.android.QUALITY_MANAGEMENT", true);
		Utils.openFragment(requireActivity(), SurveysFragment.class.getName(), bundle, true);
	}

	private boolean isDranotroCode(String content) {
		// The content is lower-cased before comparing, so a code with an upper-case scheme or host
		// still matches the redemption prefix.
		return content.toLowerCase(Locale.GERMANY).startsWith("http://app.scanner.example");
	}

	private void onDranotroCode(String content) {
		L.i("Content: " + content);
		Intent intent = new Intent(requireContext(), RedemptionActivity.class);
		intent.putExtra("com.dranotro.android.URL", content);
		// Started from the activity with its request code, so the result goes to the activity and
		// not to this fragment, which finishes right after.
		requireActivity().startActivityForResult(intent, Utils.REQUEST_CODE_REDEMPTION);
		finish();
	}

	private void onQRCode(String content) {
		// One clock reading feeds both records. ScanDate gets whole seconds, so 1500000000123 ms
		// becomes 1500000000, while the local row below keeps the full milliseconds.
		final long timestamp = System.currentTimeMillis();
		final ExternalScanRequest entity = new ExternalScanRequest();
		entity.ScanDate = (int) (timestamp / 1000);
		entity.ScanContent = content;
		DatabaseHelper.insertExternalScan(requireContext(), entity);
		final SQLiteDatabase db = Database.getInstance(requireContext()).getWritableDatabase();
		final ContentValues values = new ContentValues();
		values.put("timestamp", timestamp);
		values.put("content", content);
		// SQLiteDatabase.insert returns the new row id, or -1 if the insert fails, and that value
		// is passed on unchecked as the highlight id.
		long id = db.insert("externalscans", null, values);
		finish();
		final Bundle bundle = new Bundle(1);
		bundle.putLong("com.dranotro.android.HIGHLIGHT_ID", id);
		Utils.openFragment(requireActivity(), ExternalScansFragment.class.getName(), bundle, true);
	}

	private void onNotSupported(String content) {
		L.d("Scanned not supported QR-Code: " + content);
		// The toast uses the activity as its context, and the screen finishes right after showing
		// it.
		Toast.makeText(requireActivity(), R.string.scanner_not_supported, Toast.LENGTH_LONG).show();
		finish();
	}

	@Override
	public int getDrawerItemId() {
		return R.id.drawer_item_scanner;
	}
}
