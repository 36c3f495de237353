/*
 * Looks up a resource id by name and type in the context's own package; the result is 0 when none
 * matches.
 */
package com.aldavio.sdk.msdk.utils;

import android.content.Context;

public class LayoutUtil {
    public static int getIdByName(String name, String type, Context context) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
