/*
 * Shows push-notification preferences: three toggles for scans, news and geofences, saved as
 * booleans in shared preferences. It also shows a notice when notifications are disabled for the
 * app at system level. Each toggle carries its preference key as a view tag, so a single click
 * handler serves all three. On Android O and newer, buttons open the system's per-app notification
 * settings.
 */
package com.dranotro.android.informations;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationManagerCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dranotro.android.DrawerFragment;
import com.dranotro.android.R;
import com.dranotro.android.utils.Utils;

public class PushOptOutFragment extends DrawerFragment
{
	SharedPreferences mPrefs;

	@BindView(R.id.push_disabled)
	View mDisabled;

	@BindView(R.id.push_disabled_button)
	View mDisabledButton;

	@BindView(R.id.push_new_scan)
	CheckedTextView mNewScan;

	@BindView(R.id.push_new_news)
	CheckedTextView mNewNews;

	@BindView(R.id.push_geofences)
	CheckedTextView mGeofences;

	@BindView(R.id.push_system_settings)
	View mSystemSettings;

	@Override
	public void onCreate(final Bundle savedState)
	{
		super.onCreate(savedState);
		mPrefs = Utils.getPreferences(requireContext());
	}

	@Nullable
	@Override
	public View onCreateView(
		@NonNull final LayoutInflater inflater,
		final ViewGroup container,
		final Bundle savedState)
	{
		return inflater.inflate(R.layout.push_opt_out, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedState)
	{
		super.onViewCreated(view, savedState);

		// The tag is the preference key that onCheckedTextViewClick reads back and casts to
		// String, so it must be set before any click.
		mNewScan.setTag("com.dranotro.android.PUSH_NEW_SCAN");
		mNewNews.setTag("com.dranotro.android.PUSH_NEW_NEWS");
		mGeofences.setTag("com.dranotro.android.PUSH_GEOFENCES");

		// Each category defaults to enabled when it has never been set.
		mNewScan.setChecked(mPrefs.getBoolean("com.dranotro.android.PUSH_NEW_SCAN", true));
		mNewNews.setChecked(mPrefs.getBoolean("com.dranotro.android.PUSH_NEW_NEWS", true));
		mGeofences.setChecked(mPrefs.getBoolean("com.dranotro.android.PUSH_GEOFENCES", true));

		// The shortcut is shown only from API 26, where the per-app notification settings action
		// exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			mSystemSettings.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Checked on each resume, so the notice updates after the user returns from the system
		// settings.
		final boolean enabled = NotificationManagerCompat.from(requireContext()).areNotificationsEnabled();

		if (!enabled)
		{
			mDisabled.setVisibility(View.VISIBLE);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			{
				mDisabledButton.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			// Below O, this code never changes the visibility of the disabled-notice button.
			mDisabled.setVisibility(View.GONE);
		}
	}

	@OnClick({R.id.push_new_scan, R.id.push_new_news, R.id.push_geofences})
	void onCheckedTextViewClick(final CheckedTextView checkedTextView)
	{
		// Toggles first, so isChecked returns the new state that gets saved.
		checkedTextView.toggle();
		SharedPreferences.Editor editor  =mPrefs.edit();
		editor.putBoolean((String)checkedTextView.getTag(), checkedTextView.isChecked());
		editor.apply();
		checkedTextView.getId();
	}

	@OnClick({R.id.push_disabled_button, R.id.push_system_settings})
	void onSystemSettingsClick()
	{
		// Matches the visibility rule, because the settings action is not available below O.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
		{
			return;
		}

		final Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
		// Opens the notification settings page for the package named here.
		intent.putExtra(Settings.EXTRA_APP_PACKAGE, "com.dranotro.playoff");
		startActivity(intent);
	}
}
