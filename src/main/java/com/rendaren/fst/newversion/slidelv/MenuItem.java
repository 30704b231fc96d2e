/*
 * Holds one menu button's look and its direction code, all set through Builder.
 * SlideAndDragListView reads the package-private fields directly when building the button and
 * passes direction back on click.
 */
package com.rendaren.fst.newversion.slidelv;

import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单按钮
 */
public class MenuItem {

    /**
     * All default to 0, so an item built without setWidth gets a zero-width button, and one
     * without setTextColor gets a fully transparent text color.
     */
    int width, direction, textColor, textSize;

    Drawable background;

    String text;

    public static class Builder {

        /**
         * Each Builder wraps one MenuItem and build returns that same object, so calling a setter
         * after build still changes the built item.
         */
        private final MenuItem item = new MenuItem();

        public Builder setWidth(int width) {
            item.width = width;
            return this;
        }

        public Builder setBackground(Drawable background) {
            item.background = background;
            return this;
        }

        public Builder setText(String text) {
            item.text = text;
            return this;
        }

        public Builder setDirection(int direction) {
            item.direction = direction;
            return this;
        }

        public Builder setTextColor(int textColor) {
            item.textColor = textColor;
            return this;
        }

        public Builder setTextSize(int textSize) {
            item.textSize = textSize;
            return this;
        }

        public MenuItem build() {
            return item;
        }
    }
}
