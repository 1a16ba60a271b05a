/*
 * Base fragment for camera scanning. It checks or requests camera permission on creation, starts
 * the camera preview on each resume once permission is known, and stops the preview on pause. The
 * fragment registers itself as the preview's decode listener, so the concrete subclass receives
 * the decoded results. A denied permission, a cancelled rationale dialog and a failed camera start
 * all lead to onNoScannerAvailable. A flash menu item, shown only on devices with a camera flash,
 * toggles the torch.
 */
package com.dranotro.android.qnipser;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;

import com.crashlytics.android.Crashlytics;
import com.dranotro.android.DrawerFragment;
import com.dranotro.android.R;
import com.dranotro.android.utils.L;
import com.dranotro.android.utils.Utils;
import com.dranotro.android.utils.gms.vision.CameraException;
import com.dranotro.android.utils.gms.vision.CameraPreview;

public abstract class ScannerFragment extends DrawerFragment implements CameraPreview.OnDecodeListener {
    @BindView(R.id.scanner_camera) protected CameraPreview mCameraPreview;

    /**
     * Set only once the camera permission is known to be granted. onResume reads it so the camera
     * is never started without permission.
     */
    private boolean mHasPermission;
    /**
     * The torch state as last toggled from the menu. It starts as false.
     */
    private boolean mTorch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When permission is missing, the request is made here in onCreate. The answer arrives
        // later in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
            mHasPermission = true;
        else
            requestCameraPermission();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.scanner, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment itself receives decode results, through the OnDecodeListener methods its
        // subclasses provide.
        mCameraPreview.setOnDecodeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without permission nothing starts here. The camera is then started from
        // onRequestPermissionsResult once the user grants access.
        if (mHasPermission)
            start();
    }

    protected void start() {
        try {
            mCameraPreview.start();
        }
        catch (CameraException e) {
            L.e("Could not open Camera", e);
            Crashlytics.logException(e);
            Toast.makeText(requireContext(), R.string.scanner_error, Toast.LENGTH_LONG).show();
            onNoScannerAvailable();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the preview while the fragment is not in the foreground. The next onResume
        // starts it again.
        mCameraPreview.stop();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Devices without a camera flash get no menu at all, so the torch toggle below can only be
        // reached where a flash exists.
        if (requireActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            inflater.inflate(R.menu.scanner, menu);
            Utils.tintIcons(requireContext(), menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_flash:
                // Flips the stored state and mirrors it in the icon and the preview, so the icon
                // always shows the state just sent to the camera.
                mTorch = !mTorch;
                item.setIcon(mTorch ? R.drawable.ic_actionbar_flash_on : R.drawable.ic_actionbar_flash_off);
                mCameraPreview.setTorchState(mTorch);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void requestCameraPermission() {
        L.w("Camera permission is not granted. Requesting permission");
        final String[] permissions = new String[]{Manifest.permission.CAMERA};
        // When no rationale is needed, the system permission dialog is requested directly.
        // Otherwise an explanation dialog is shown first.
        if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            // The request code must match the check in onRequestPermissionsResult.
            requestPermissions(permissions, Utils.REQUEST_CODE_PERMISSION_CAMERA);
            return;
        }

        // The dialog cannot be cancelled, so the user must choose: OK requests the permission
        // again, and Cancel gives up on scanning.
        new AlertDialog.Builder(requireContext())
            .setTitle(R.string.scanner)
            .setMessage(R.string.request_permission_camera)
            .setPositiveButton(R.string.ok, (dialog, which) -> requestPermissions(permissions, Utils.REQUEST_CODE_PERMISSION_CAMERA))
            .setNegativeButton(R.string.cancel, (dialog, which) -> onNoScannerAvailable())
            .setCancelable(false)
            .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for other request codes are ignored by this fragment.
        if (requestCode == Utils.REQUEST_CODE_PERMISSION_CAMERA) {
            if (Utils.isGranted(permissions, grantResults)) {
                // Starting here covers the case where onResume already ran before permission
                // existed and so skipped the start.
                mHasPermission = true;
                start();
            }
            else
                onNoScannerAvailable();
        }
    }

    /**
     * Default reaction when no camera is usable is to call finish. Subclasses may override it.
     */
    protected void onNoScannerAvailable() {
        finish();
    }
}
