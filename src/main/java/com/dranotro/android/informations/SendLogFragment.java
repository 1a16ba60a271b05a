package com.dranotro.android.informations;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ShareCompat;
import android.support.v4.content.FileProvider;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.dranotro.android.R;
import com.dranotro.android.developer.DeveloperLogFragment;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Utils;

/**
 * Shows the app log as the developer log screen does and lets the user mail it to support. The log
 * file goes along as an attachment, shared through the app's FileProvider.
 */
public class SendLogFragment extends DeveloperLogFragment {

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitle(R.string.send_log);
	}

	/**
	 * Offers sending instead of the developer screen's reset.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.send_overflow, menu);
		Utils.tintIcons(requireContext(), menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_send) {
			sendLog();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	void sendLog() {
		// getLogFile flushes pending entries first, so the attachment holds everything logged so far.
		final Uri uri = FileProvider.getUriForFile(requireContext(), "com.dranotro.playoff.fileprovider", L.getLogFile());
		// The message/rfc822 type limits the targets to mail apps; the address is the feedback one.
		final Intent intent = ShareCompat.IntentBuilder.from(requireActivity())
				.setType("message/rfc822")
				.setEmailTo(new String[]{getString(R.string.feedback_mail)})
				.setSubject(getString(R.string.send_log_subject))
				.setStream(uri)
				.getIntent()
				.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		Utils.launchIntent(requireContext(), intent);
	}
}
