package islamic;

/**
 * Month starts of the official (Umm al-Qura) Islamic calendar by year. No year table
 * ships with the app, so every date falls outside it and lookupDate returns null: the caller then
 * uses the tabular {@link IslamicCalendar}.
 */
public class DefaultYearTable {
    /** Julian day of the first day of each month, twelve a year, from {@link #firstYear}. */
    public static final long[] monthStarts = new long[0];
    public static final int firstYear = 0;

    /** Year, month and day of a Julian day inside the table, else null. */
    public static int[] lookupDate(long jd) {
        for (int i = monthStarts.length - 1; i >= 0; i--) {
            if (jd >= monthStarts[i] && i + 1 < monthStarts.length) {
                return new int[] {firstYear + i / 12, i % 12 + 1, (int) (jd - monthStarts[i]) + 1};
            }
        }
        return null;
    }
}
