/*
 * Holds the look of one menu item, filled in through Builder. Each setter writes straight into one
 * shared instance, and build() returns that same object, so setter calls made after build() still
 * change it. A second build() also returns the same object. The padding Rects are kept by
 * reference rather than copied.
 */
package com.ixnetia.hjyGameSs.menuview;

import android.graphics.Rect;

/**
 * How one menu item looks: resource ids of its image and text, paddings and width in px.
 */
public class TimoItemViewParameter {
    /**
     * Item width in px, which TimoMenu uses for the item's layout params; left at 0, the item is
     * laid out zero wide.
     */
    private int width;
    /**
     * Both paddings default to an empty Rect, that is zero on every side, so the item views can
     * read them without a null check.
     */
    private Rect imagePadding = new Rect();
    private Rect textPadding = new Rect();
    private int normalImageRes;
    private int highlightedImageRes;
    private int normalTextRes;
    private int normalTextColorRes;
    private int highlightedTextColorRes;

    public int getWidth() {
        return width;
    }

    public Rect getImagePadding() {
        return imagePadding;
    }

    public Rect getTextPadding() {
        return textPadding;
    }

    public int getNormalImageRes() {
        return normalImageRes;
    }

    public int getNormalTextRes() {
        return normalTextRes;
    }

    public int getNormalTextColorRes() {
        return normalTextColorRes;
    }

    public static class Builder {
        /**
         * Created with the builder, so every setter on this builder edits this one instance.
         */
        private TimoItemViewParameter p = new TimoItemViewParameter();

        public Builder setWidth(int width) {
            p.width = width;
            return this;
        }

        public Builder setImagePadding(Rect imagePadding) {
            // The Rect itself is stored; changing it later changes the padding of any view built
            // after that change.
            p.imagePadding = imagePadding;
            return this;
        }

        public Builder setTextPadding(Rect textPadding) {
            p.textPadding = textPadding;
            return this;
        }

        public Builder setNormalImageRes(int res) {
            p.normalImageRes = res;
            return this;
        }

        public Builder setHighlightedImageRes(int res) {
            p.highlightedImageRes = res;
            return this;
        }

        public Builder setNormalTextRes(int res) {
            p.normalTextRes = res;
            return this;
        }

        public Builder setNormalTextColorRes(int res) {
            p.normalTextColorRes = res;
            return this;
        }

        public Builder setHighlightedTextColorRes(int res) {
            p.highlightedTextColorRes = res;
            return this;
        }

        public TimoItemViewParameter build() {
            return p;
        }
    }
}
