package com.dranotro.android.utils.picasso;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.Transformation;
import com.squareup.pollexor.Thumbor;
import com.squareup.pollexor.ThumborUrlBuilder;

/**
 * Loads sized http(s) images through Thumbor, so the server delivers them already scaled to the
 * target size. Resource requests, other schemes and requests without a size pass unchanged.
 */
public final class PollexorRequestTransformer implements Picasso.RequestTransformer {
    private final Thumbor mThumbor;

    public PollexorRequestTransformer(@NonNull Thumbor thumbor) {
        mThumbor = thumbor;
    }

    @Override
    public Request transformRequest(Request request) {
        if (request.resourceId != 0 || request.uri == null || !request.hasSize()) {
            return request;
        }
        final String scheme = request.uri.getScheme();
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            return request;
        }

        // A plain resize makes Thumbor crop to fill the size (centerCrop); fitIn keeps the whole
        // image inside it (centerInside).
        final ThumborUrlBuilder builder = mThumbor.buildImage(request.uri.toString());
        builder.resize(request.targetWidth, request.targetHeight);
        if (request.centerInside) {
            builder.fitIn();
        } else if (request.transformations != null) {
            // The crop keeps the sides the align markers name. A null side keeps the centre.
            for (Transformation transformation : request.transformations) {
                if (transformation instanceof ThumborAlignTransformation) {
                    final ThumborAlignTransformation align = (ThumborAlignTransformation) transformation;
                    if (align.mVertical != null) {
                        builder.align(align.mVertical);
                    }
                    if (align.mHorizontal != null) {
                        builder.align(align.mHorizontal);
                    }
                }
            }
        }

        // Picasso must not scale again. Its crop, inside and scale-down flags need a size, so they
        // are cleared together with it.
        return request.buildUpon()
                .setUri(Uri.parse(builder.toUrl()))
                .clearResize()
                .clearCenterCrop()
                .clearCenterInside()
                .clearOnlyScaleDown()
                .build();
    }
}
