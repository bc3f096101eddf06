package m.naeimabadi.wizlock;

import java.util.GregorianCalendar;

/**
 * A calendar that also reads and sets its day in the Persian (solar hijri) calendar, using the
 * day-number conversions of PersianCalendarUtils. A new one holds today. Months here are
 * 1-based; the short form is year/month/day, e.g. "1370/5/12", which setPersianDate reads back.
 */
public class PersianCalendar extends GregorianCalendar {
    /** Julian day number of 1970-01-01. */
    private static final long JULIAN_DAY_OF_EPOCH = 2440588L;
    private static final long DAY_MILLIS = 86400000L;

    private int persianYear;
    private int persianMonth;
    private int persianDay;

    public PersianCalendar() {
        long localMillis = getTimeInMillis() + get(ZONE_OFFSET) + get(DST_OFFSET);
        long packed = PersianCalendarUtils.julianToPersian(
                Math.floorDiv(localMillis, DAY_MILLIS) + JULIAN_DAY_OF_EPOCH);
        persianYear = (int) (packed >> 16);
        persianMonth = (int) ((packed >> 8) & 0xff) + 1;
        persianDay = (int) (packed & 0xff);
    }

    /** Sets the day (month 1 to 12); the Gregorian fields follow. */
    public void setPersianDate(int year, int month, int day) {
        persianYear = year;
        persianMonth = month;
        persianDay = day;
        long days = PersianCalendarUtils.persianToJulian(year, month - 1, day) - JULIAN_DAY_OF_EPOCH;
        GregorianCalendar utc = new GregorianCalendar(java.util.TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(days * DAY_MILLIS);
        clear();
        set(utc.get(YEAR), utc.get(MONTH), utc.get(DAY_OF_MONTH));
    }

    public int getPersianYear() {
        return persianYear;
    }

    public int getPersianMonth() {
        return persianMonth;
    }

    public int getPersianDay() {
        return persianDay;
    }

    public String getPersianShortDate() {
        return persianYear + "/" + persianMonth + "/" + persianDay;
    }
}
