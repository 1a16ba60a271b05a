/*
 * Shows the app log in a scrolling text view and jumps to its end when the screen opens. An
 * options menu entry empties both the log file and the displayed text.
 */
package com.dranotro.android.developer;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.dranotro.android.DrawerFragment;
import com.dranotro.android.R;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Utils;

public class DeveloperLogFragment extends DrawerFragment {

	@BindView(R.id.log_scroll)
	ScrollView mScroll;

	@BindView(R.id.log_text)
	TextView mLog;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.developer_log, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The whole log is loaded once here; entries written later appear only when the view is
		// recreated.
		mLog.setText(L.getLogContent());
		// Scroll to the end of the log once the text has been laid out.
		Utils.setOneShotGlobalLayoutListener(mLog, () -> mScroll.post(() -> {
			mScroll.fullScroll(View.FOCUS_DOWN);
		}));
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.developer_log, menu);
		// Menu icons are tinted after inflation so that they match the app's other menus.
		Utils.tintIcons(requireContext(), menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The reset clears the file and the visible text together; any other item goes to the
		// superclass.
		if (item.getItemId() == R.id.menu_log_reset) {
			L.resetLogFile();
			mLog.setText("");
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
