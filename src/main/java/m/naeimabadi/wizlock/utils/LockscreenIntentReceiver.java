/*
 * Reacts to screen-off and screen-on broadcasts by deciding whether to bring up LockScreenActivity
 * or to ask a visible one to close. The real entry point, onReceive, does nothing when the stored
 * "setting_checcked" flag is false. Otherwise it records the screen state under "off" and, on each
 * screen-off, uses a counter and a first-time flag in the "MyData" preferences to show the lock
 * screen only on some screen-offs. onReceivsed and onReceives handle the same broadcasts with
 * in-memory timestamps instead. start_lockscreen and finish_lockscreen keep the visibility state
 * in MyApplication in step with the launches and close requests.
 */
package m.naeimabadi.wizlock.utils;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import m.naeimabadi.wizlock.LockScreenActivity;
import m.naeimabadi.wizlock.MyApplication;
import m.naeimabadi.wizlock.setting;

public class LockscreenIntentReceiver extends BroadcastReceiver {
    /**
     * Static, so the value outlives a single receiver instance and is shared by every instance in
     * the same process.
     */
    public static  boolean wasScreenOn = true;
    /**
     * Holds a System.currentTimeMillis() value; 0 means no event is waiting to be paired with the
     * next one.
     */
    static long prevTime = 0;
    static long currTime = 0;
    private SharedPreferences sharedPreferences = null;
    SharedPreferences.Editor editor = null;

    /**
     * Acts only while the keyguard is in restricted input mode. Screen-off and screen-on events
     * both pair timestamps, but screen-on starts the lock screen on both sides of the one-second
     * test. Timing therefore changes only prevTime, plus whether the very first event after a
     * reset launches anything.
     */
    public void onReceivsed(Context context, Intent intent) {
        KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        myKM.inKeyguardRestrictedInputMode();

        if (myKM.inKeyguardRestrictedInputMode()) {

            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {

                wasScreenOn = false;

                // Two screen events within one second reset the timer
                if (prevTime == 0) {
                    prevTime = System.currentTimeMillis();
                } else {
                    currTime = System.currentTimeMillis();

                    // Example: prevTime 10000 and currTime 10600 differ by 600, so the pair is
                    // consumed and the next event starts a new one. At 12000 the gap is 2000, so
                    // 12000 becomes the new reference.
                    if ((currTime - prevTime) < 1000) {
                        prevTime = 0;

                    } else {
                        prevTime = currTime;


                    }

                }

            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                getDateTime();
                wasScreenOn = true;

                // When no earlier event is pending, this screen-on only stores its time and starts
                // no lock screen.
                if (prevTime == 0) {
                    prevTime = System.currentTimeMillis();
                } else {
                    currTime = System.currentTimeMillis();

                    if ((currTime - prevTime) < 1000) {
                        prevTime = 0;

                        setting.flagScreenOn = true;
                        start_lockscreen(context);

                    } else {
                        prevTime = currTime;


                        setting.flagScreenOn = true;
                        start_lockscreen(context);
                    }

                }

            }
        }
    }

    /**
     * Same steps as onReceivsed with no keyguard check, so it also reacts while the device is
     * unlocked.
     */
    public void onReceives(Context context, Intent intent) {


        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {

            wasScreenOn = false;

            if (prevTime == 0) {
                prevTime = System.currentTimeMillis();
            } else {
                currTime = System.currentTimeMillis();

                if ((currTime - prevTime) < 1000) {
                    prevTime = 0;
                } else {
                    prevTime = currTime;
                }

            }

        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            getDateTime();
            wasScreenOn = true;

            if (prevTime == 0) {
                prevTime = System.currentTimeMillis();
            } else {
                currTime = System.currentTimeMillis();

                if ((currTime - prevTime) < 1000) {
                    prevTime = 0;

                    setting.flagScreenOn = true;
                    start_lockscreen(context);
                } else {
                    prevTime = currTime;


                    setting.flagScreenOn = true;
                    start_lockscreen(context);

                }

            }

        }
    }

    /**
     * Builds a new formatter on each call, giving local time such as "2000-01-31 13:05:09".
     */
    private String getDateTime() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * The preferences here are the only state that survives between broadcasts. A missing
     * "setting_checcked" key reads as true, so the feature is on until that flag is stored as
     * false.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        sharedPreferences = context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
        boolean SP_setting_checcked = sharedPreferences.getBoolean("setting_checcked", true);
        if (SP_setting_checcked) {


            KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            myKM.inKeyguardRestrictedInputMode();
            // The else branch below repeats these steps unchanged, so a change made here must be
            // copied there to keep locked and unlocked behavior the same.
            if (myKM.inKeyguardRestrictedInputMode()) {

                // Any action other than screen-off, not only screen-on, stores "off" as false.
                // commit writes synchronously and its result is ignored.
                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    sharedPreferences = context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
                    editor = sharedPreferences.edit();
                    editor.putBoolean("off", true);
                    editor.commit();

                } else {
                    sharedPreferences = context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
                    editor = sharedPreferences.edit();
                    editor.putBoolean("off", false);
                    editor.commit();

                }


                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    // Set on every screen-off, before deciding whether the lock screen is shown.
                    setting.flagScreenOn = true;

                    // Show the lock screen on the first screen-off, then once every PersentageForLockScreen times
                    sharedPreferences = context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
                    // A missing counter reads as 0, a missing first-time flag as true and a
                    // missing threshold as 3.
                    int counter = sharedPreferences.getInt("PersentageForLockScreenCounter", 0);

                    boolean fisrtAdv=sharedPreferences.getBoolean("PersentageForLockScreenFirst",true);


                    int PersentageForLockScreen = sharedPreferences.getInt("PersentageForLockScreen", 3);
                    // The counter counts the skipped screen-offs since the last show, so the lock
                    // screen shows after PersentageForLockScreen - 1 of them. A threshold of 1 or
                    // less makes this branch run every time, so the first-time flag is never cleared.
                    if (counter >= PersentageForLockScreen - 1) {
                        editor = sharedPreferences.edit();
                        editor.putInt("PersentageForLockScreenCounter", 0);
                        editor.commit();
                        start_lockscreen(context);
                    } else {

                        // With the defaults, the very first screen-off finds counter 0 below 2. It
                        // reaches this path, shows the lock screen and clears the flag, so the
                        // counting cycle starts from then on.
                        if(fisrtAdv)
                        {
                            editor = sharedPreferences.edit();
                            editor.putInt("PersentageForLockScreenCounter", 0);
                            editor.putBoolean("PersentageForLockScreenFirst",false);
                            editor.commit();
                            start_lockscreen(context);
                        }
                        else
                        {
                            // Threshold 3 traced: counter 0 becomes 1 and the lock screen is
                            // hidden; 1 becomes 2 and it is hidden again. At 2 the reset branch
                            // shows it, so it appears on every third screen-off.
                            counter++;
                            editor = sharedPreferences.edit();
                            editor.putInt("PersentageForLockScreenCounter", counter);
                            editor.commit();
                            // Closes only a lock screen that MyApplication reports as visible;
                            // otherwise this call changes nothing.
                            finish_lockscreen(context);
                        }

                    }



                }
            } else {

                // The device is not locked here, yet the same "off" bookkeeping and counter logic
                // run as in the locked branch.
                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    sharedPreferences = context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
                    editor = sharedPreferences.edit();
                    editor.putBoolean("off", true);
                    editor.commit();

                } else {
                    sharedPreferences = context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
                    editor = sharedPreferences.edit();
                    editor.putBoolean("off", false);
                    editor.commit();

                }

                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    setting.flagScreenOn = true;
                    sharedPreferences = context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
                    int counter = sharedPreferences.getInt("PersentageForLockScreenCounter", 0);

                    boolean fisrtAdv=sharedPreferences.getBoolean("PersentageForLockScreenFirst",true);


                    int PersentageForLockScreen = sharedPreferences.getInt("PersentageForLockScreen", 3);
                    if (counter >= PersentageForLockScreen - 1) {
                        editor = sharedPreferences.edit();
                        editor.putInt("PersentageForLockScreenCounter", 0);
                        editor.commit();
                        start_lockscreen(context);
                    } else {

                        if(fisrtAdv)
                        {
                            editor = sharedPreferences.edit();
                            editor.putInt("PersentageForLockScreenCounter", 0);
                            editor.putBoolean("PersentageForLockScreenFirst",false);
                            editor.commit();
                            start_lockscreen(context);
                        }
                        else
                        {
                            counter++;
                            editor = sharedPreferences.edit();
                            editor.putInt("PersentageForLockScreenCounter", counter);
                            editor.commit();
                            finish_lockscreen(context);
                        }

                    }

                }

            }


        }

    }

    /**
     * Returns endDate minus startDate in milliseconds, negative when endDate is earlier; a null
     * argument throws.
     */
    public long printDifferenceMillisecond(Date startDate, Date endDate) {
        long different = endDate.getTime() - startDate.getTime();
        return different;

    }

    /**
     * Same output as getDateTime.
     */
    private String getDateTimenow() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * NEW_TASK is needed because a receiver's context is not an activity. CLEAR_TOP reuses an
     * existing LockScreenActivity and clears the activities above it instead of stacking a second
     * copy.
     */
    private void start_lockscreen(Context context) {
        Intent mIntent = new Intent(context, LockScreenActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mIntent);
        // Marks the activity as resumed as soon as the start is requested, not when it actually
        // resumes. That mark lets a later finish_lockscreen pass its visibility check.
        MyApplication.activityResumed();
    }

    /**
     * Does nothing unless MyApplication reports the activity visible. The close request goes two
     * ways, a stored preference flag and an extra on the relaunch intent, for LockScreenActivity
     * to act on.
     */
    private void finish_lockscreen(Context context) {


        if (MyApplication.isActivityVisible()) {

            sharedPreferences = context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
            editor.putBoolean("close_activity_lockscreen", true);
            editor.commit();


            // Ask the visible lock screen activity to close itself
            Intent mIntent = new Intent(context, LockScreenActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.putExtra("close_activity", true);
            context.startActivity(mIntent);
            // Recorded right after the close request is sent, not when the activity really pauses.
            MyApplication.activityPaused();
        }
    }

}
