/*
 * Builds a horizontal row of three NumberPicker wheels for a Persian date and keeps the day
 * wheel's upper bound equal to the length of the month that the year and month wheels show. The
 * constructor creates the wheels and starts the year range at FIRST_YEAR, ending it at the current
 * Persian year. setDisplayPersianDate and getDisplayPersianDate pass dates in and out through
 * PersianCalendar, and getDisplayPersianDate clamps the day to the month's length.
 */
package m.naeimabadi.wizlock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Date;

/**
 * A Persian date picker: three wheels, year, month and day (right to left), starting at today.
 * The day wheel follows the chosen month's length (31 days in months 1 to 6, 30 in 7 to 11, and
 * 29 or 30 in month 12 by PersianCalendarUtils.isPersianLeapYear).
 */
public class PersianDatePicker extends LinearLayout {
    private static final int FIRST_YEAR = 1300;

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;

    public PersianDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The wheels are added in the order they are created: day, then month, then year.
        dayPicker = wheel(context, 1, 31);
        monthPicker = wheel(context, 1, 12);
        PersianCalendar today = new PersianCalendar();
        yearPicker = wheel(context, FIRST_YEAR, today.getPersianYear());
        NumberPicker.OnValueChangeListener follow = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // One listener serves both the year and month wheels. Changing either one resets
                // the day wheel's maximum, so month 12 in a non-leap year allows only 29 days.
                dayPicker.setMaxValue(monthLength());
            }
        };
        yearPicker.setOnValueChangedListener(follow);
        monthPicker.setOnValueChangedListener(follow);
        setDisplayPersianDate(today);
    }

    private NumberPicker wheel(Context context, int min, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private int monthLength() {
        int month = monthPicker.getValue();
        if (month <= 6) return 31;
        // Months 7 to 11 return 30 whatever the year. Month 12 returns 30 only in a leap year and
        // 29 otherwise.
        if (month <= 11 || PersianCalendarUtils.isPersianLeapYear(yearPicker.getValue())) return 30;
        return 29;
    }

    public void setDisplayPersianDate(PersianCalendar date) {
        // Widens the year range when the date lies beyond it, so setValue is not held back to the
        // current year.
        yearPicker.setMaxValue(Math.max(yearPicker.getMaxValue(), date.getPersianYear()));
        yearPicker.setValue(date.getPersianYear());
        monthPicker.setValue(date.getPersianMonth());
        // The day maximum is set after the year and month, so it matches the new month before the
        // day is placed.
        dayPicker.setMaxValue(monthLength());
        dayPicker.setValue(date.getPersianDay());
    }

    public PersianCalendar getDisplayPersianDate() {
        PersianCalendar date = new PersianCalendar();
        date.setPersianDate(yearPicker.getValue(), monthPicker.getValue(),
                Math.min(dayPicker.getValue(), monthLength()));
        return date;
    }

    public Date getDisplayDate() {
        return getDisplayPersianDate().getTime();
    }
}
