// Stand-in for the welcome-screen library (com.stephentuso.welcome): starts a WelcomeActivity,
// written from this app's callers.
package com.stephentuso.welcome;

import android.app.Activity;
import android.content.Intent;

public class WelcomeHelper {

    private final Activity activity;
    private final Class<? extends WelcomeActivity> welcomeClass;

    public WelcomeHelper(Activity activity, Class<? extends WelcomeActivity> welcomeClass) {
        this.activity = activity;
        this.welcomeClass = welcomeClass;
    }

    /** Shows the welcome screens now, whether or not they were seen before. */
    public void forceShow() {
        activity.startActivity(new Intent(activity, welcomeClass));
    }
}
