package islamic;

/** The arithmetical (tabular) Islamic calendar: Julian day number to {year, month, day}. */
public class IslamicCalendar {
    /** Julian day number of 1 Muharram 1 AH (16 July 622, Julian calendar). */
    public static final long EPOCH = 1948440L;

    public static int[] toIslamicDate(long jd) {
        long days = jd - EPOCH;
        // 30-year cycles of 10631 days with 11 leap years.
        long year = (30 * days + 10646) / 10631;
        long yearStart = EPOCH + 354 * (year - 1) + (3 + 11 * year) / 30;
        long dayOfYear = jd - yearStart;
        int month = (int) Math.min(12, (dayOfYear * 2 + 59) / 59);
        if (month < 1) month = 1;
        long monthStart = yearStart + (long) Math.ceil(29.5 * (month - 1));
        if (jd < monthStart) {
            month--;
            monthStart = yearStart + (long) Math.ceil(29.5 * (month - 1));
        }
        return new int[]{(int) year, month, (int) (jd - monthStart + 1)};
    }
}
