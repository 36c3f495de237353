package com.ixnetia.hjyGameSs.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.Charset;

public class WalleChannelReader {
    /**
     * ID of the channel entry in the APK Signing Block.
     */
    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    /**
     * The "channel" of the JSON stored in the APK Signing Block, null when there is none.
     */
    public static String getChannel(Context context) {
        byte[] payload;
        try {
            payload = PayloadReader.get(new File(context.getApplicationInfo().sourceDir), CHANNEL_BLOCK_ID);
        } catch (IllegalArgumentException e) {
            // an archive comment: no channel
            return null;
        }
        if (payload == null) {
            return null;
        }
        try {
            return new JSONObject(new String(payload, Charset.forName("UTF-8"))).optString("channel", null);
        } catch (JSONException e) {
            return null;
        }
    }
}
