package m.naeimabadi.wizlock;

/** What LockScreenCountDownTimer reaches the lock screen through. */
class LockScreenCounter {

    final LockScreenActivity activity;

    LockScreenCounter(LockScreenActivity activity) {
        this.activity = activity;
    }
}
