package m.naeimabadi.wizlock;

import java.util.Date;
import java.util.TimeZone;

/** Date helpers on PersianCalendarUtils. */
public class Utilities {

    /** The Persian (solar hijri) day of the given date, as year-month-day, e.g. "1395-7-1". */
    public static String getCurrentShamsidate(Date date) {
        long localMillis = date.getTime() + TimeZone.getDefault().getOffset(date.getTime());
        long packed = PersianCalendarUtils.julianToPersian(Math.floorDiv(localMillis, 86400000L) + 2440588L);
        return (packed >> 16) + "-" + (((packed >> 8) & 0xff) + 1) + "-" + (packed & 0xff);
    }
}
