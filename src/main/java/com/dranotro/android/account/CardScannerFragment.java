/*
 * Scanner screen for linking a card, built on ScannerFragment's camera scanning. The hint text
 * becomes a tappable prompt to enter the card by hand. Each decoded content is matched against
 * BuildConfig.CARD_PATTERN. A match opens CardLinkFragment with the first capture group as the
 * token; a mismatch shows a toast and restarts scanning after a delay.
 */
package com.dranotro.android.account;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dranotro.android.BuildConfig;
import com.dranotro.android.R;
import com.dranotro.android.qnipser.ScannerFragment;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CardScannerFragment extends ScannerFragment {
    /**
     * Delay in milliseconds before scanning restarts after an unsupported code.
     */
    private static final long RESTART_DELAY = 2000;

    @BindView(R.id.scanner_hint)
    TextView mHint;

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.card_link);

        mHint.setText(R.string.card_link_manually);
        mHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    }

    @Override
    public void onDecode(String content) {
        // Ignores results that arrive while the fragment is being removed.
        if (isRemoving()) return;

        Matcher m = Pattern.compile(BuildConfig.CARD_PATTERN).matcher(content);
        // matches() requires the whole content to fit the pattern; group(1) becomes the token that
        // CardLinkFragment pre-fills and locks.
        if (m.matches()) {
            String token = m.group(1);
            L.i("Content: " + content + " -> " + token);

            Bundle bundle = new Bundle(1);
            bundle.putString("com.dranotro.android.TOKEN", token);
            Utils.openFragment(requireActivity(), CardLinkFragment.class.getName(), bundle, true);
        } else {
            L.d("Scanned not supported Card: " + content);
            Toast.makeText(requireContext(), R.string.scanner_not_supported_card, Toast.LENGTH_SHORT).show();
            // postDelayed runs start on the UI thread 2000 ms later, so the toast shows before
            // scanning resumes.
            mCameraPreview.postDelayed(this::start, RESTART_DELAY);
        }
    }

    @Override
    protected void onNoScannerAvailable() {
        // With no scanner available, this screen closes and the manual entry form opens in its
        // place.
        finish();
        onHintClick();
    }

    @OnClick(R.id.scanner_hint)
    void onHintClick() {
        Utils.openFragment(requireActivity(), CardLinkFragment.class.getName(), null, true);
    }
}
