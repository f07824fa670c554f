/*
 * Stand-in for Glide's com.bumptech.glide.RequestBuilder: into(ImageView) downloads the image on a
 * worker thread (java.net.URL), decodes it with BitmapFactory and sets it on the view on the main
 * thread. A null address or a failed load leaves the view as it is. No cache, no transformations.
 */
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class RequestBuilder {
    private final String url;

    RequestBuilder(String url) {
        this.url = url;
    }

    public void into(final ImageView view) {
        if (url == null || url.isEmpty()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                try (InputStream in = new URL(url).openStream()) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        bytes.write(buffer, 0, n);
                    }
                    bitmap = BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size());
                } catch (IOException | RuntimeException e) {
                    Log.w("Glide", "Load failed for " + url, e);
                    return;
                }
                if (bitmap != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        }).start();
    }
}
