/*
 * Converts between Julian day numbers and calendar dates with integer-only formulas. Days up to
 * 2299160 map to the Julian calendar through fromJulianCalendar, and later days map to the
 * Gregorian calendar. toJulianDay goes the other way and picks the Julian-calendar formula for
 * dates up to 1582-10-14.
 */
package calendar;

public class GregorianDate extends CalendarDate {
    public GregorianDate(long jd) {
        super(jd);
    }

    public GregorianDate(int year, int month, int day) {
        super(year, month, day);
    }

    public static long gregorianToJulianDay(long year, long month, long day) {
        // The divisions truncate toward zero. Example for 1582-10-04: 4 + 580594 - 11520 + 305 +
        // 1729777 = 2299160, which is the last day that toDateParts still hands to the Julian
        // branch.
        return day + (((367 * year) - (((year + 5001) + ((month - 9) / 7)) * 7) / 4)) + ((275 * month) / 9) + 1729777;
    }

    // Julian calendar year, month and day for a Julian day number
    public static int[] fromJulianCalendar(long j) {
        long shifted = j + 1402;
        long temp = (shifted - 1) / 1461;
        long temp2 = shifted - (1461 * temp);
        long temp3 = ((temp2 - 1) / 365) - (temp2 / 1461);
        long yearDay = temp2 - (365 * temp3) + 30;
        long nm = (yearDay * 80) / 2447;
        long day = yearDay - ((2447 * nm) / 80);
        long nm2 = nm / 11;
        // Traced for j = 2299160: temp is 1574, temp2 is 948, temp3 is 2, yearDay is 248, nm is 8,
        // day is 4 and nm2 is 0, giving {1582, 10, 4}.
        return new int[]{(int) ((temp * 4) + temp3 + nm2 - 4716), (int) ((2 + nm) - (12 * nm2)), (int) day};
    }

    public long toJulianDay() {
        long year = getYear();
        long month = getMonth();
        long day = getDay();
        // Dates up to 1582-10-14 are taken as Julian calendar dates
        if (year <= 1582 && (year != 1582 || month <= 10) && (year != 1582 || month != 10 || day <= 14)) {
            return (long) gregorianToJulianDay((long) year, (long) month, (long) day);
        }
        // Gregorian formula. (month - 14) / 12 is -1 for January and February and 0 otherwise.
        // Example for 2000-01-01: 1 - 32075 + 2483334 + 336 - 51 = 2451545.
        return (long) ((day + (((((month - 2) - (12 * (((month - 14) / 12)))) * 367) / 12) - (((3 * (((4900 + year) + ((month - 14) / 12)) / 100)) / 4))) + (1461 * (year + (((month - 14) / 12)) + 4800)) / 4) - 32075);
    }

    // Gregorian date after day 2299160, Julian calendar date up to it
    @Override
    public int[] toDateParts(long j) {
        if (j > 2299160) {
            long temp = 4 * (j + 68569);
            long temp2 = temp / 146097;
            long temp3 = (68569 + j) - (((146097 * temp2) + 3) / 4);
            long a = (temp3 + 1) * 4000;
            long temp4 = a / 1461001;
            long temp5 = temp3 - ((1461 * temp4) / 4);
            long a2 = temp5 + 31;
            long temp6 = (80 * a2) / 2447;
            long day = a2 - ((2447 * temp6) / 80);
            long a3 = (100 * (temp2 - 49)) + temp4;
            long temp7 = temp6 / 11;
            // Traced for j = 2451545: temp2 is 68, temp3 is 36465, temp4 is 99, a2 is 337, temp6
            // is 11 and temp7 is 1, giving {2000, 1, 1}.
            return new int[]{(int) (a3 + temp7), (int) ((2 + temp6) - (12 * temp7)), (int) day};
        }
        return fromJulianCalendar(j);
    }
}
