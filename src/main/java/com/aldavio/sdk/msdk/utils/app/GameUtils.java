/*
 * Serialises a string map as JSON object text, one member per entry.
 */
package com.aldavio.sdk.msdk.utils.app;

import org.json.JSONObject;

import java.util.Map;

public class GameUtils {
    public static String mapToJson(Map<String, String> map) {
        return new JSONObject(map).toString();
    }
}
