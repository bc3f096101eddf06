/*
 * Makes every scroll started through this Scroller take the same fixed time, whatever duration the
 * caller passes, so page changes move at one steady pace.
 */
package m.naeimabadi.wizlock;

import android.content.Context;
import android.widget.Scroller;

/** A Scroller whose page-change scroll always takes the same time. */
public class FixedSpeedScroller extends Scroller {

    /**
     * Milliseconds, used by both startScroll overloads.
     */
    private static final int DURATION = 600;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, DURATION);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, DURATION);
    }
}
