/*
 * Countdown that drives views held by InformationActivity. Each tick shows the text switcher and
 * its image and writes the remaining whole seconds into remainDuration and the switcher. When time
 * runs out it reports the ad as visited through ActionAdvVisited with activity.AdvId, then hides
 * both views.
 */
package m.naeimabadi.wizlock;

import android.os.CountDownTimer;
import android.view.View;

class InformationCountDownTimer extends CountDownTimer {
    final InformationActivity activity;

    InformationCountDownTimer(InformationActivity activity, long startTime, long interval) {
        super(startTime, interval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        //***************************************
        //*****COUNT DOWN TIMER****
        //****************************************


        activity.textswitcher.setVisibility(View.VISIBLE);
        activity.iv_textswither.setVisibility(View.VISIBLE);
        // Integer division drops the fraction, so 4999 ms left shows "4" and the last ticks can
        // show "0".
        activity.remainDuration = "" + millisUntilFinished / 1000;
        activity.textswitcher.setText(activity.remainDuration);
    }

    @Override
    public void onFinish() {
        // Do something when count down finished

        //***************************************
        //*****COUNT DOWN TIMER FINISHED****
        //****************************************

        activity.ActionAdvVisited(activity.AdvId);
        activity.textswitcher.setVisibility(View.GONE);
        activity.iv_textswither.setVisibility(View.GONE);
    }
}
