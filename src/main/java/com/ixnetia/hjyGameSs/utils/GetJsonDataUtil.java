/*
 * Reads a file from the app's assets fully into memory and decodes it as UTF-8 text in one step.
 */
package com.ixnetia.hjyGameSs.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GetJsonDataUtil {
    /**
     * The text of an asset file, "" when it is missing.
     */
    public static String getJson(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            // Decoding after the whole file is read keeps multi-byte characters whole across
            // 1024-byte chunks; a missing file makes open throw IOException, and the method
            // returns "".
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
