/*
 * Builds an Islamic date from a Julian day number. Two static settings, observational and
 * dayOffset, pick the year table and shift the day before lookup. When the chosen table returns
 * null, the date falls back to IslamicCalendar.toIslamicDate.
 */
package calendar;

import islamic.DefaultYearTable;

import islamic.IslamicCalendar;

import islamic.ObservationalYearTable;

public class IslamicDate extends CalendarDate {
    public static boolean observational;
    /**
     * Both statics are shared by every instance. Parts are fixed in the constructor, so a change
     * affects only dates built afterwards.
     */
    public static int dayOffset = 0;

    public IslamicDate(long jd) {
        super(jd);
    }

    @Override
    public int[] toDateParts(long jd) {
        int[] ret = observational ? ObservationalYearTable.lookupDate((long) dayOffset + jd) : DefaultYearTable.lookupDate((long) dayOffset + jd);
        return ret != null ? ret : IslamicCalendar.toIslamicDate((long) dayOffset + jd);
    }
}
