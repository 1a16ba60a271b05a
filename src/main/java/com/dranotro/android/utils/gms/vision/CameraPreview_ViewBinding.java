/*
 * Copies the viewfinder border colour and border width from resources into the matching
 * CameraPreview fields. Both secondary constructors resolve a Context and delegate to the Context
 * constructor. Nothing but resource values is bound.
 */
package com.dranotro.android.utils.gms.vision;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;

import com.dranotro.android.R;

public class CameraPreview_ViewBinding implements Unbinder {
    @UiThread
    public CameraPreview_ViewBinding(CameraPreview target) {
        this(target, target.getContext());
    }

    @Deprecated
    @UiThread
    public CameraPreview_ViewBinding(CameraPreview target, View source) {
        // Uses the view's context only to look up resources.
        this(target, source.getContext());
    }

    @UiThread
    public CameraPreview_ViewBinding(CameraPreview target, Context context) {
        Resources res = context.getResources();
        target.mBorderColor = ContextCompat.getColor(context, R.color.camera_viewfinder_border);
        target.mBorderWidth = res.getDimension(R.dimen.camera_viewfinder_border);
    }

    @Override
    @CallSuper
    public void unbind() {
    }
}
