/*
 * Builds a vertical, centred column from a TimoItemViewParameter: an ImageView and then a
 * TextView, each with its own padding Rect. The parameter's width is not applied here; TimoMenu
 * sets it through the layout params when it adds the item.
 */
package com.ixnetia.hjyGameSs.menuview;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One menu item: the image over its text.
 */
public class TimoItemView extends LinearLayout {

    public TimoItemView(Context context, TimoItemViewParameter parameter) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(parameter.getNormalImageRes());
        Rect p = parameter.getImagePadding();
        imageView.setPadding(p.left, p.top, p.right, p.bottom);
        addView(imageView);

        TextView textView = new TextView(context);
        textView.setText(parameter.getNormalTextRes());
        // getColor takes a colour resource id, so normalTextColorRes must be an id; left at its
        // default of 0, the lookup throws Resources.NotFoundException.
        textView.setTextColor(context.getResources().getColor(parameter.getNormalTextColorRes()));
        textView.setGravity(Gravity.CENTER);
        p = parameter.getTextPadding();
        textView.setPadding(p.left, p.top, p.right, p.bottom);
        addView(textView);
    }
}
