/*
 * Converts between Persian calendar dates and Julian day numbers with arithmetic over a 2820-year
 * cycle of 1029983 days.
 */
package calendar2;

public class PersianCalendar {

    public static long floorToLong(double x) {
        return (long) Math.floor(x);
    }

    public static long toJulianDay(int year, int month, int day) {
        // There is no year 0, so negative years shift by one less to keep the cycle continuous.
        long epYear = year >= 0 ? year - 474 : year - 473;
        long epOccur = 474 + epYear % 2820;
        // Months 1 to 6 have 31 days and later months have 30. Both branches give an offset of 186
        // for month 7.
        return day +
                (month <= 7 ? (month - 1) * 31 : (month - 1) * 30 + 6) +
                (epOccur * 682 - 110) / 2816 +
                (epOccur - 1) * 365 +
                epYear / 2820 * 1029983 +
                1948320;
    }

    public static int[] toPersianDate(long jDay) {
        long depOccur;
        // 2121446 is toJulianDay(475, 1, 1)
        long day = jDay - 2121446;
        long occur2820 = day / 1029983;
        long day2820 = day % 1029983;
        long occurIn = 2820;
        // On the final day of a cycle the formula would roll over, so occurIn keeps 2820.
        if (day2820 != 1029982) {
            long yearInDays = day2820 / 366;
            long leftDays = day2820 % 366;
            occurIn = floorToLong((2134 * yearInDays + 2816 * leftDays + 2815) / 1028522.0) +
                    yearInDays + 1;
        }
        int year = (int) (474 + 2820 * occur2820 + occurIn);
        if (year <= 0) {
            // Skips year 0, so a computed 0 becomes -1.
            year--;
        }

        long dayOfYear = jDay - toJulianDay(year, 1, 1) + 1;
        // Day 186 falls in month 6 and day 187 in month 7, via ceil(181 / 30) = 7.
        if (dayOfYear <= 186) {
            depOccur = (long) Math.ceil(dayOfYear / 31.0);
        } else {
            depOccur = (long) Math.ceil((dayOfYear - 6) / 30.0);
        }

        int month = (int) depOccur;
        return new int[]{year, month, (int) (jDay - toJulianDay(year, month, 1)) + 1};
    }
}
