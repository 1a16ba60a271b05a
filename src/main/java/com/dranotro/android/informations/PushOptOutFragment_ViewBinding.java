/*
 * Binds PushOptOutFragment's six views into its fields and connects click handling. The
 * disabled-notice button and the system-settings entry both call onSystemSettingsClick. The three
 * category toggles call onCheckedTextViewClick, passing the clicked view as a CheckedTextView.
 * Every click goes through a listener that filters rapid repeated clicks. unbind nulls the fields,
 * detaches each listener and may run only once.
 */
package com.dranotro.android.informations;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckedTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;

public class PushOptOutFragment_ViewBinding extends DrawerFragment_ViewBinding
{
	private PushOptOutFragment target;

	@UiThread
	public PushOptOutFragment_ViewBinding(PushOptOutFragment target, View source)
	{
		super(target, source);
		this.target = target;

		View view;
		// The notice container has no click handler, so only its field is set and no view is kept
		// for unbind.
		target.mDisabled = Utils.findRequiredView(source, R.id.push_disabled, "field 'mDisabled'");
		view = Utils.findRequiredView(source, R.id.push_disabled_button, "field 'mDisabledButton' and method 'onSystemSettingsClick'");
		target.mDisabledButton = view;
		disabledButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			public void doClick(View clicked)
			{
				target.onSystemSettingsClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.push_new_scan, "field 'mNewScan' and method 'onCheckedTextViewClick'");
		target.mNewScan = Utils.castView(view, R.id.push_new_scan, "field 'mNewScan'", CheckedTextView.class);
		newScanView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			public void doClick(View clicked)
			{
				// castParam checks that the clicked view is a CheckedTextView before passing it
				// on. All three toggles share this handler, which tells them apart by their tag.
				target.onCheckedTextViewClick(Utils.castParam(clicked, "doClick", 0, "onCheckedTextViewClick", 0, CheckedTextView.class));
			}
		});
		view = Utils.findRequiredView(source, R.id.push_new_news, "field 'mNewNews' and method 'onCheckedTextViewClick'");
		target.mNewNews = Utils.castView(view, R.id.push_new_news, "field 'mNewNews'", CheckedTextView.class);
		newNewsView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			public void doClick(View clicked)
			{
				target.onCheckedTextViewClick(Utils.castParam(clicked, "doClick", 0, "onCheckedTextViewClick", 0, CheckedTextView.class));
			}
		});
		view = Utils.findRequiredView(source, R.id.push_geofences, "field 'mGeofences' and method 'onCheckedTextViewClick'");
		target.mGeofences = Utils.castView(view, R.id.push_geofences, "field 'mGeofences'", CheckedTextView.class);
		geofencesView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			public void doClick(View clicked)
			{
				target.onCheckedTextViewClick(Utils.castParam(clicked, "doClick", 0, "onCheckedTextViewClick", 0, CheckedTextView.class));
			}
		});
		view = Utils.findRequiredView(source, R.id.push_system_settings, "field 'mSystemSettings' and method 'onSystemSettingsClick'");
		target.mSystemSettings = view;
		systemSettingsView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			public void doClick(View clicked)
			{
				target.onSystemSettingsClick();
			}
		});
	}

	@Override
	public void unbind()
	{
		PushOptOutFragment target = this.target;
		// A second unbind throws, because target was cleared by the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");


		this.target = null;

		target.mDisabled = null;
		target.mDisabledButton = null;
		target.mNewScan = null;
		target.mNewNews = null;
		target.mGeofences = null;
		target.mSystemSettings = null;

		// Each listener is removed so that clicks can no longer reach the fragment once its fields
		// are null.
		disabledButtonView.setOnClickListener(null);
		disabledButtonView = null;
		newScanView.setOnClickListener(null);
		newScanView = null;
		newNewsView.setOnClickListener(null);
		newNewsView = null;
		geofencesView.setOnClickListener(null);
		geofencesView = null;
		systemSettingsView.setOnClickListener(null);
		systemSettingsView = null;

		super.unbind();
	}

	/**
	 * The views that received listeners, kept so that unbind can detach them.
	 */
	private View disabledButtonView;
	private View newScanView;
	private View newNewsView;
	private View geofencesView;
	private View systemSettingsView;
}
