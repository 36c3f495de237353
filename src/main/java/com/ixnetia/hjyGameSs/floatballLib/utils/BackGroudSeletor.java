/*
 * Resolves a drawable from its resource name rather than from a compiled id: ResourceUtil turns
 * the name into an id, and the context's resources load it.
 */
package com.ixnetia.hjyGameSs.floatballLib.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ixnetia.hjyGameSs.utils.ResourceUtil;

public class BackGroudSeletor {
    /**
     * The drawable res/drawable/<name> of the context's package.
     */
    public static Drawable getdrawble(String name, Context context) {
        return context.getResources().getDrawable(ResourceUtil.getDrawableResIDByName(context, name));
    }
}
