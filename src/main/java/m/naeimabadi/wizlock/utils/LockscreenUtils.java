package m.naeimabadi.wizlock.utils;

import android.app.Activity;

/**
 * Locks and unlocks the lock screen's home button. It keeps whether the button is locked and
 * tells the activity, when it listens, each time that changes; the lock screen closes on unlock.
 */
public class LockscreenUtils {

    private boolean locked;

    public void lock(Activity activity) {
        if (!locked) {
            locked = true;
            changed(activity);
        }
    }

    public void unlock(Activity activity) {
        if (locked) {
            locked = false;
            changed(activity);
        }
    }

    private void changed(Activity activity) {
        if (activity instanceof OnLockStatusChangedListener) {
            ((OnLockStatusChangedListener) activity).onLockStatusChanged(locked);
        }
    }

    public interface OnLockStatusChangedListener {
        void onLockStatusChanged(boolean isLocked);
    }
}
