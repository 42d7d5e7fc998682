/*
 * Replaces ContentResolver.loadThumbnail under Robolectric. It asks the provider for an image file
 * at the requested size, decodes it and shrinks it to fit.
 */
package com.telrotra.telrotra;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.util.Size;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * The host's content resolver: Robolectric's, plus thumbnails. The platform decodes a thumbnail
 * with native code the host lacks, so here the provider's image is decoded and fitted to the size.
 */
@Implements(ContentResolver.class)
public class HostContentResolver extends ShadowContentResolver {
    @RealObject
    private ContentResolver realResolver;

    @Implementation
    protected Bitmap loadThumbnail(Uri uri, Size size, CancellationSignal signal) throws IOException {
        Bundle opts = new Bundle();
        // The requested size travels to the provider as EXTRA_SIZE. The descriptor and the stream
        // are both closed by the try block.
        opts.putParcelable(ContentResolver.EXTRA_SIZE, new Point(size.getWidth(), size.getHeight()));
        try (AssetFileDescriptor file = realResolver.openTypedAssetFileDescriptor(uri, "image/*", opts, signal);
             InputStream in = file.createInputStream()) {
            Bitmap image = BitmapFactory.decodeStream(in);
            // Bytes that do not decode become an IOException instead of a null bitmap.
            if (image == null) {
                throw new IOException("not an image: " + uri);
            }
            // The scale is capped at 1, so images never grow, and it keeps the aspect ratio. For
            // example, 500×300 into 100×100 gives 0.2, so 100×60. Each side is kept at least 1
            // pixel.
            float scale = Math.min(1f, Math.min((float) size.getWidth() / image.getWidth(), (float) size.getHeight() / image.getHeight()));
            return Bitmap.createScaledBitmap(image, Math.max(1, Math.round(image.getWidth() * scale)),
                    Math.max(1, Math.round(image.getHeight() * scale)), true);
        }
    }
}
