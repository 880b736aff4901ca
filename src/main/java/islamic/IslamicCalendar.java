package islamic;

/** The tabular (arithmetic) Islamic calendar: 30-year cycles with 11 leap years. */
public class IslamicCalendar {
    /** Julian day of 1 Muharram 1 AH (civil epoch, 16 July 622 Julian). */
    private static final long EPOCH = 1948440L;

    /** Year, month (1-12) and day of a Julian day number. */
    public static int[] toIslamicDate(long jd) {
        long days = jd - EPOCH;
        int year = (int) Math.floorDiv(30 * days + 10646, 10631);
        long yearStart = toJulianDay(year, 1, 1);
        int month = (int) Math.min(12, Math.ceil((jd - 29 - yearStart) / 29.5) + 1);
        if (month < 1) month = 1;
        int day = (int) (jd - toJulianDay(year, month, 1)) + 1;
        return new int[] {year, month, day};
    }

    /** Julian day number of a tabular Islamic date. */
    public static long toJulianDay(int year, int month, int day) {
        return day + (long) Math.ceil(29.5 * (month - 1)) + (year - 1) * 354L
                + Math.floorDiv(3 + 11L * year, 30) + EPOCH - 1;
    }
}
