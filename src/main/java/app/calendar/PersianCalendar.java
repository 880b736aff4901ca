/*
 * Converts between a day number and a Persian year, month and day using integer arithmetic.
 * toPersianDate first finds the year, then calls toJulianDay for that year's first day and for the
 * month's first day, so the two methods must stay exact inverses of each other.
 */
package app.calendar;

public class PersianCalendar {

    public static int[] toPersianDate(long targetDate) {

        long farvardinOfTargetYearBC = 2121446L;

        long numberOf_2820_yearsSinceL = (targetDate - farvardinOfTargetYearBC) / 1029983L;
        long dayOfThe_2820_yearCycleSinceL = (targetDate - farvardinOfTargetYearBC) % 1029983L;
        long numberOf2820YearCycleSinceL;
        // The largest possible remainder skips the formula and fixes the year within the block at
        // 2820.
        if (dayOfThe_2820_yearCycleSinceL == 1029982L) {
            numberOf2820YearCycleSinceL = 2820L;
        } else {
            long numberOfYearsSince2820YearCycle = dayOfThe_2820_yearCycleSinceL / 366L;
            long dayOf2820YearCycle = dayOfThe_2820_yearCycleSinceL % 366L;
            double dayOfTargetDate = (2134L * numberOfYearsSince2820YearCycle + 2816L * dayOf2820YearCycle + 2815L) / 1028522D;
            long numberOfYearsSince2820YearCycleFromBCYear = numberOfYearsSince2820YearCycle + 1L +
                    floorToLong(dayOfTargetDate);
            numberOf2820YearCycleSinceL = numberOfYearsSince2820YearCycleFromBCYear;
        }
        int persianYear = (int) (2820L * numberOf_2820_yearsSinceL + numberOf2820YearCycleSinceL + 474L);
        // There is no year zero: results at or below zero move down by one, which pairs with the
        // persianYear >= 0 test in toJulianDay.
        if (persianYear <= 0) {
            persianYear -= 1;
        }

        long farvardinDay = toJulianDay(persianYear, 1, 1);
        long sinceFarvardinDiff = targetDate - farvardinDay + 1L;
        // Days 1 to 186 fall in 31-day months, and later days fall in 30-day months once 6 are
        // taken off; day 186 gives month 6, and day 187 gives ceil(181/30) = 7.
        double dayOfYearCeil = sinceFarvardinDiff <= 186L
                ? Math.ceil((double) sinceFarvardinDiff / 31D)
                : Math.ceil(((double) (sinceFarvardinDiff - 6L)) / 30D);
        int persianMonth = (int) dayOfYearCeil;
        int persianDay = (int) (targetDate - toJulianDay(persianYear, persianMonth, 1)) + 1;

        return new int[]{persianYear, persianMonth, persianDay};
    }


    public static long toJulianDay(int persianYear, int persianMonth, int persianDay) {

        long farvardinOfTargetYearBC = 1948320L;
        long persianTargetYearBC = persianYear >= 0 ? persianYear - 474 : persianYear - 473;
        long frvardinOfTargetYearBC2 = 1029983L * (persianTargetYearBC / 2820L);
        long persianTargetYearModBC = persianTargetYearBC % 2820L;
        long dayOfTheYearBC = 682L * (persianTargetYearModBC + 474L) - 110;
        long dayOfTheYearBCDiv = dayOfTheYearBC / 2816L;
        long farvardinOfTargetYearBC3 = 365L * (persianTargetYearModBC + 474L - 1L);
        // Days before the month starts: month 7 gives 6*31 = 186, and month 8 gives 7*30+6 = 216.
        long dayOfTheYearBC2 = persianMonth <= 7 ? (persianMonth - 1) * 31 : ((persianMonth - 1) * 30) + 6;
        return persianDay + dayOfTheYearBC2 + dayOfTheYearBCDiv + farvardinOfTargetYearBC3 + frvardinOfTargetYearBC2 +
                farvardinOfTargetYearBC;
    }


    public static long floorToLong(double d) {
        // Flooring before the cast makes negatives round down, so -0.5 gives -1 where a plain cast
        // gives 0.
        return (long) Math.floor(d);
    }
}
