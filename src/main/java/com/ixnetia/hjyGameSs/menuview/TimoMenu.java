/*
 * Builds and shows a dialog menu laid out as rows of TimoItemViews. Builder gathers the activity,
 * gravity, listeners, margin and padding Rects, plus two lists filled together by addRow, so index
 * r of animations belongs to row r of rows. show() nests each row inside a white content column,
 * and that column inside a FrameLayout padded by the margin. The dialog is untitled, transparent,
 * full width and placed at the gravity. Item taps report their row, column and view. Show and
 * dismiss events are forwarded to TimoMenuListener. Each show() builds a fresh view tree and
 * dialog from the builder's current state.
 */
package com.ixnetia.hjyGameSs.menuview;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog at the builder's gravity holding rows of TimoItemViews; each item plays its row's
 * ItemAnimation when shown.
 */
public class TimoMenu {
    private Builder mBuilder;
    /**
     * Replaced on every show(); show() does not dismiss a dialog created by an earlier call.
     */
    private Dialog mDialog;

    private TimoMenu(Builder builder) {
        mBuilder = builder;
    }

    public void show() {
        final Builder b = mBuilder;
        LinearLayout content = new LinearLayout(b.activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setPadding(b.padding.left, b.padding.top, b.padding.right, b.padding.bottom);
        // Relies on addRow keeping rows and animations the same length, because
        // b.animations.get(r) is read for each row.
        for (int r = 0; r < b.rows.size(); r++) {
            LinearLayout row = new LinearLayout(b.activity);
            row.setGravity(Gravity.CENTER_HORIZONTAL);
            content.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            for (int c = 0; c < b.rows.get(r).size(); c++) {
                TimoItemViewParameter parameter = b.rows.get(r).get(c);
                final TimoItemView view = new TimoItemView(b.activity, parameter);
                // Final copies of the loop indices, since the anonymous click listener can only
                // capture effectively final locals.
                final int rowIndex = r, col = c;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (b.itemClickListener != null) {
                            b.itemClickListener.onItemClick(rowIndex, col, view);
                        }
                    }
                });
                row.addView(view, new LinearLayout.LayoutParams(parameter.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
                // The column index c is passed as the order, so the row's ItemAnimation can treat
                // each column differently. The posted runnable calls the ItemAnimation without a
                // null check, so addRow needs a non-null animation for any row that has items.
                startAnimation(view, b.animations.get(r), c);
            }
        }
        FrameLayout root = new FrameLayout(b.activity);
        // The margin becomes padding on the root; with the window background transparent, this
        // strip stays see-through around the white content.
        root.setPadding(b.margin.left, b.margin.top, b.margin.right, b.margin.bottom);
        root.addView(content);

        mDialog = new Dialog(b.activity);
        // Window features must be requested before setContentView, or Android throws.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(true);
        Window window = mDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(b.gravity);
        // Full width with height wrapping the content, applied after the gravity so the menu spans
        // the screen edge it sits on.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (b.menuListener != null) {
                    b.menuListener.onShow();
                }
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (b.menuListener != null) {
                    b.menuListener.onDismiss();
                }
            }
        });
        mDialog.show();
    }

    // Posted: it runs once the view is attached and laid out (the flip is built from its size).
    private static void startAnimation(final TimoItemView view, final ItemAnimation itemAnimation, final int order) {
        view.post(new Runnable() {
            @Override
            public void run() {
                // Either hook may return null, and if both return something, the view animation
                // and the Animator run together.
                Animation animation = itemAnimation.getAnimation(view, order);
                if (animation != null) {
                    view.startAnimation(animation);
                }
                Animator animator = itemAnimation.getAnimator(view, order);
                if (animator != null) {
                    animator.start();
                }
            }
        });
    }

    public static class Builder {
        private Activity activity;
        /**
         * Defaults: the menu sits at the bottom, with no margin or padding until the setters
         * replace these Rects.
         */
        private int gravity = Gravity.BOTTOM;
        private TimoMenuListener menuListener;
        private OnTimoItemClickListener itemClickListener;
        private Rect margin = new Rect();
        private Rect padding = new Rect();
        private List<ItemAnimation> animations = new ArrayList<>();
        private List<List<TimoItemViewParameter>> rows = new ArrayList<>();

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setTimoMenuListener(TimoMenuListener listener) {
            menuListener = listener;
            return this;
        }

        public Builder setTimoItemClickListener(OnTimoItemClickListener listener) {
            itemClickListener = listener;
            return this;
        }

        public Builder setMenuMargin(Rect margin) {
            this.margin = margin;
            return this;
        }

        public Builder setMenuPadding(Rect padding) {
            this.padding = padding;
            return this;
        }

        /**
         * Adds one row together with its animation, so the two lists grow in step and stay aligned
         * by index.
         */
        public Builder addRow(ItemAnimation animation, List<TimoItemViewParameter> items) {
            animations.add(animation);
            rows.add(items);
            return this;
        }

        /**
         * The builder is not copied; later setter calls on it change what a later show() builds.
         */
        public TimoMenu build() {
            return new TimoMenu(this);
        }
    }
}
