/*
 * Counts down an ad's viewing time on the lock-screen activity reached through the counter,
 * showing the remaining seconds on each tick; when time runs out it reports the ad as visited
 * through ActionAdvVisited and hides the countdown views.
 */
package m.naeimabadi.wizlock;

import android.os.CountDownTimer;
import android.view.View;

class LockScreenCountDownTimer extends CountDownTimer {

    final LockScreenCounter counter;

    LockScreenCountDownTimer(LockScreenCounter chanelCounter,long millisInFuture, long countDownInterval){
        super(millisInFuture,countDownInterval);
        counter =   chanelCounter;
    }
    @Override
    public void onTick(long millisUntilFinished) {
        counter.activity.textswitcher.setVisibility(View.VISIBLE);
        counter.activity.iv_textswither.setVisibility(View.VISIBLE);
        // Integer division truncates the time, so 4500 ms remaining displays as "4".
        counter.activity.remainDuration = millisUntilFinished / 1000 + "";
        counter.activity.textswitcher.setText(counter.activity.remainDuration);
    }

    @Override
    public void onFinish() {
        counter.activity.ActionAdvVisited(counter.activity.AdvId);
        counter.activity.textswitcher.setVisibility(View.GONE);

        counter.activity.iv_textswither.setVisibility(View.GONE);
    }
}
