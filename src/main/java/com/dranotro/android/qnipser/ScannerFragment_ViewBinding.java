/*
 * Adds the camera preview lookup on top of the DrawerFragment binding. The superclass constructor
 * binds its own views first, and then this class fills mCameraPreview. unbind nulls the preview
 * field before delegating to the superclass. A second call throws because the target was already
 * cleared.
 */
package com.dranotro.android.qnipser;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.dranotro.android.DrawerFragment_ViewBinding;
import com.dranotro.android.R;
import com.dranotro.android.utils.gms.vision.CameraPreview;

public class ScannerFragment_ViewBinding extends DrawerFragment_ViewBinding {
  private ScannerFragment target;

  @UiThread
  public ScannerFragment_ViewBinding(ScannerFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mCameraPreview = Utils.findRequiredViewAsType(source, R.id.scanner_camera, "field 'mCameraPreview'", CameraPreview.class);
  }

  @Override
  public void unbind() {
    ScannerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCameraPreview = null;

    // The superclass unbind runs last, after this class has released its own field.
    super.unbind();
  }
}
