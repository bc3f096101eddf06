/*
 * Converts between Persian calendar dates and Julian day numbers with arithmetic on a 2820-year
 * cycle shifted by 474 years; months are counted from 0, so month 6 is the seventh.
 */
package m.naeimabadi.wizlock;

public class PersianCalendarUtils {
    public static boolean isPersianLeapYear(int persianYear) {
        // Leap test based on the year's position inside the 2820-year cycle.
        return ceil((ceil(persianYear - 474, 2820) + 474 + 38) * 682, 2816) < 682;
    }

    public static long persianToJulian(long persianYear, int persianMonth, int persianDay) {
        long persianEpoch = 1948320L;
        persianYear = persianYear - 474;
        // The first six months add 31 days each and the rest 30, so month 6 starts 186 days in.
        return (persianDay)
                + ((persianMonth < 7) ? persianMonth * 31 : Math.round(persianMonth * 30) + 6)
                + (long) Math.floor((682.0 * (ceil(persianYear, 2820.0) + 474.0) - 110.0) / 2816.0)
                + (365l * (ceil(persianYear, 2820.0) + 474 - 1) + (1029983l * (long) Math.floor(persianYear / 2820.0) + persianEpoch));
    }


    /**
     * Returns the floored remainder of n by d, which takes the sign of d: ceil(7, 3) gives 1 and
     * ceil(-1, 2820) gives 2819.
     */
    public static long ceil(double n, double d) {
        return (long) (n - Math.floor(n / d) * d);
    }

    public static long julianToPersian(long julianDate) {
        long BREAK = (julianDate - persianToJulian(475L, 0, 1));
        long cycle = ceil(BREAK, 1029983);
        long cycleYear = cycle != 1029982 ? (long) Math.floor((2816 * cycle + 1031337) / 1028522) : 2820;
        long epochYear = 474 + 2820 * (long) Math.floor(BREAK / 1029983.0) + cycleYear;
        long year = epochYear;
        long dayOfYear = 1 + julianDate - persianToJulian(year, 0, 1);
        // Month from the day of year, counted from 0: day 31 gives 0 and day 32 gives 1; past day
        // 186 months are 30 days long, so day 187 gives 6.
        int month = (int) (dayOfYear <= 186 ? Math.ceil(((float) dayOfYear / 31)) - 1 : Math.ceil((((float) dayOfYear - 6) / 30)) - 1);
        // Day of month counted from 1; the packed result keeps the year from bit 16 up, the month
        // in bits 8 to 15 and the day in the low 8 bits.
        int day = ((int) (julianDate - (persianToJulian(year, month, 1) - 1)));

        // year, month and day packed into one value
        return (year << 16) | (month << 8) | (day);
    }
}
