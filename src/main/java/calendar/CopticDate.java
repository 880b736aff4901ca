/*
 * Builds a date from a Julian day number. It first looks the day up in PersianYearTable and, when
 * that returns null, converts it with PersianCalendar.toPersianDate.
 */
package calendar;

import app.calendar.PersianCalendar;

import app.calendar.PersianYearTable;

public class CopticDate extends CalendarDate {

    public CopticDate(long julianDate) {
        super(julianDate);
    }

    @Override
    public int[] toDateParts(long julianDate) {
        int[] parts = PersianYearTable.lookupDate(julianDate);
        if (parts != null) {
            return parts;
        }
        return PersianCalendar.toPersianDate(julianDate);
    }
}
