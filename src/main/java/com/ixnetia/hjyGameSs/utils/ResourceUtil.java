/*
 * Each public method fixes a resource type and delegates to getResId, which searches the running
 * app's own package.
 */
package com.ixnetia.hjyGameSs.utils;

import android.content.Context;

/**
 * Resource ids by name, so the SDK's resources can be merged into the game's package.
 */
public class ResourceUtil {
    public static int getLayoutResIDByName(Context context, String name) {
        return getResId(context, name, "layout");
    }

    public static int getIdResIDByName(Context context, String name) {
        return getResId(context, name, "id");
    }

    public static int getDrawableResIDByName(Context context, String name) {
        return getResId(context, name, "drawable");
    }

    public static int getStringResIDByName(Context context, String name) {
        return getResId(context, name, "string");
    }

    public static int getColorResIDByName(Context context, String name) {
        return getResId(context, name, "color");
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists, so callers get 0
     * rather than an exception.
     */
    private static int getResId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
