/*
 * Shows a refund QR code for one receipt. onCreate reads the title and URL from the arguments,
 * using the same keys that ReceiptFragment.onClick sets. onViewCreated sets that title, a refund
 * subtitle, and gives the URL to the QR code view.
 */
package com.dranotro.android.history;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.dranotro.android.DrawerFragment;
import com.dranotro.android.R;
import com.dranotro.android.utils.widgets.QrCodeView;

public class RefundFragment extends DrawerFragment {
	
	@BindView(R.id.qr_code)
	QrCodeView mQrCode;

	private String mTitle;
	private String mUrl;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Arguments are expected to be present; both values come from the fragment that opened
		// this screen.
		Bundle args = getArguments();
		mTitle = args.getString("com.dranotro.android.TITLE");
		mUrl = args.getString("com.dranotro.android.URL");
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.refund, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		setTitle(mTitle);
		setSubtitle(R.string.refund);

		mQrCode.setContent(mUrl);
	}
}
