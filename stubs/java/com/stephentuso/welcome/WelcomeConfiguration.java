// Stand-in for the welcome-screen library (com.stephentuso.welcome): what a WelcomeActivity shows,
// written from this app's callers.
package com.stephentuso.welcome;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WelcomeConfiguration {

    final List<ParallaxPage> pages;
    final Typeface titleTypeface;
    final boolean swipeToDismiss;
    final int exitAnimation;

    private WelcomeConfiguration(Builder b) {
        pages = Collections.unmodifiableList(new ArrayList<>(b.pages));
        titleTypeface = loadTypeface(b.context, b.titleTypefacePath);
        swipeToDismiss = b.swipeToDismiss;
        exitAnimation = b.exitAnimation;
    }

    /** The font at this assets path, or null (logged) when there is no path or it can't be loaded. */
    static Typeface loadTypeface(Context context, String path) {
        if (path == null) {
            return null;
        }
        try {
            return Typeface.createFromAsset(context.getAssets(), path);
        } catch (RuntimeException e) {
            Log.w("WelcomeConfiguration", "font not loaded: " + path, e);
            return null;
        }
    }

    public static class Builder {
        private final Context context;
        private final List<ParallaxPage> pages = new ArrayList<>();
        private String titleTypefacePath;
        private boolean swipeToDismiss;
        private int exitAnimation;

        public Builder(Context context) {
            this.context = context;
        }

        /** Font file in the app's assets for the page titles. */
        public Builder defaultTitleTypefacePath(String path) {
            titleTypefacePath = path;
            return this;
        }

        /** Accepted for the callers; the pages here have no header, so no header font is loaded. */
        public Builder defaultHeaderTypefacePath(String path) {
            return this;
        }

        public Builder page(ParallaxPage page) {
            pages.add(page);
            return this;
        }

        /** Adds a blank page after the last one; reaching it closes the screens. */
        public Builder swipeToDismiss(boolean swipeToDismiss) {
            this.swipeToDismiss = swipeToDismiss;
            return this;
        }

        /** Animation resource the closing activity leaves with. */
        public Builder exitAnimation(int animRes) {
            exitAnimation = animRes;
            return this;
        }

        public WelcomeConfiguration build() {
            return new WelcomeConfiguration(this);
        }
    }
}
