package com.ixnetia.hjyGameSs.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class ImageUtils {
    /**
     * Downloads url off the main thread and shows it in view. The view is cleared first, and a
     * download that ends after the view was given another url is dropped (list rows are reused);
     * an empty url or a failed download leaves the view empty.
     */
    public static void loadPic(Context context, final String url, final ImageView view) {
        if (view != null) {
            view.setImageDrawable(null);
            view.setTag(url);
        }
        if (url == null || url.isEmpty() || view == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openConnection().getInputStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    if (bitmap == null) {
                        return;
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (url.equals(view.getTag())) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception ignored) {
                }
            }
        }).start();
    }
}
