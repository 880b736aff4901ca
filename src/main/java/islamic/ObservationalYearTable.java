package islamic;

/**
 * Table of month starts (ObservationalYearTable) that IslamicDate looks up before the arithmetical calendar. No
 * table data is available here, so every date is outside it (null) and IslamicCalendar computes it.
 */
public class ObservationalYearTable {
    public static int[] lookupDate(long jd) {
        return null;
    }
}
