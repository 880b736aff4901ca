package islamic;

/**
 * Table of month starts (DefaultYearTable) that IslamicDate looks up before the arithmetical calendar. No
 * table data is available here, so every date is outside it (null) and IslamicCalendar computes it.
 */
public class DefaultYearTable {
    public static int[] lookupDate(long jd) {
        return null;
    }
}
