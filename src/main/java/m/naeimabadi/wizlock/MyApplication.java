package m.naeimabadi.wizlock;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import m.naeimabadi.wizlock.utils.LockscreenIntentReceiver;

/**
 * The application object. Screen and event tracking went to an analytics service that is not
 * rebuilt here: it is a plain stand-in that writes a log line.
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    private static boolean activityVisible;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        IntentFilter screen = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        screen.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(new LockscreenIntentReceiver(), screen);
    }

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    public void trackScreenView(String screenName) {
        Log.i("Analytics", "screen " + screenName);
    }

    public void trackEvent(String category, String action, String label) {
        Log.i("Analytics", "event " + category + "/" + action + "/" + label);
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }
}
