/*
 * Holds one app-wide PowerManager wake lock in a public static field.
 */
package m.naeimabadi.wizlock;

import android.os.PowerManager;

public class Globals {
    public static PowerManager.WakeLock wakelock;
}
