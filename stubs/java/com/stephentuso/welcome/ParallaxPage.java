// Stand-in for the welcome-screen library (com.stephentuso.welcome): one welcome page made of a
// layout, a title and a description, written from this app's callers.
package com.stephentuso.welcome;

public class ParallaxPage {

    final int layoutResId;
    final String title;
    final String description;
    float lastParallaxFactor = 1f;
    String descriptionTypefacePath;
    int backgroundColorRes;

    public ParallaxPage(int layoutResId, String title, String description) {
        this.layoutResId = layoutResId;
        this.title = title;
        this.description = description;
    }

    /**
     * Speed, relative to the page, of the layout's last child while swiping; the children before it
     * get speeds spread evenly from 1 (the first child moves with the page).
     */
    public ParallaxPage lastParallaxFactor(float factor) {
        lastParallaxFactor = factor;
        return this;
    }

    /** Font file in the app's assets for the description. */
    public ParallaxPage descriptionTypefacePath(String path) {
        descriptionTypefacePath = path;
        return this;
    }

    public ParallaxPage background(int colorRes) {
        backgroundColorRes = colorRes;
        return this;
    }
}
