/*
 * Builds a date from a Julian day number. It first looks the day up in calendar2.YearTable and,
 * when that returns null, converts it with calendar2.PersianCalendar.toPersianDate.
 */
package calendar;

import calendar2.PersianCalendar;

import calendar2.YearTable;

public class PersianDate extends CalendarDate {

    public PersianDate(long julianDate) {
        super(julianDate);
    }

    @Override
    public int[] toDateParts(long julianDate) {
        int[] parts = YearTable.lookupDate(julianDate);
        if (parts != null) {
            return parts;
        }
        return PersianCalendar.toPersianDate(julianDate);
    }
}
