/*
 * A static block fills yearStarts with the first day number of each year from 1206 on. lookupDate
 * finds a date's year by scanning that table, then splits its day of year into month and day.
 */
package app.calendar;

import java.util.Arrays;

public class PersianYearTable {
    public static long[] yearStarts = new long[292];

    public static int[] lookupDate(long targetDate) {
        if (targetDate >= yearStarts[0] && targetDate <= yearStarts[yearStarts.length - 1]) {
            // Dividing by 366 never overshoots. For example, 730 days past the first start gives
            // 1, and the loop then moves to index 2, year 1208, because 1206 and 1207 have 365
            // days each.
            int estimatedYear = (int) (targetDate - yearStarts[0]) / 366;
            while (estimatedYear < yearStarts.length - 1 && targetDate >= yearStarts[estimatedYear + 1])
                estimatedYear++;
            int persianYear = estimatedYear + 1206;
            long dayOfYear = targetDate - yearStarts[estimatedYear] + 1;
            double dayOfYearCeil = dayOfYear <= 186
                    ? Math.ceil((double) dayOfYear / 31D)
                    : Math.ceil(((double) (dayOfYear - 6)) / 30D);
            int persianMonth = (int) dayOfYearCeil;
            // For example, day of year 200 gives month 7 and day 200 - 186 = 14.
            int persianDay = (int) dayOfYear - (persianMonth <= 7 ? (persianMonth - 1) * 31 : ((persianMonth - 1) * 30) + 6);

            return new int[]{persianYear, persianMonth, persianDay};
        }
        // Dates outside the table give null.
        return null;
    }

    static {
        int[] leapStarts = {
                1210, 1214, 1218, 1222, 1226, 1230, 1234, 1238, 1243, 1247,
                1251, 1255, 1259, 1263, 1267, 1271, 1276, 1280, 1284, 1288,
                1292, 1296, 1300, 1304, 1309, 1313, 1317, 1321, 1325, 1329,
                1333, 1337, 1342, 1346, 1350, 1354, 1358, 1362, 1366, 1370,
                1375, 1379, 1383, 1387, 1391, 1395, 1399, 1403, 1408, 1412,
                1416, 1420, 1424, 1428, 1432, 1436, 1441, 1445, 1449, 1453,
                1457, 1461, 1465, 1469, 1474, 1478, 1482, 1486, 1490, 1494,
                1498
        };

        long firstJulianForFarvardin1APW = 2388438L;

        yearStarts[0] = firstJulianForFarvardin1APW;

        for (int year = 0; year < yearStarts.length - 1; year++) {
            yearStarts[year + 1] = yearStarts[year]
                    + (Arrays.binarySearch(leapStarts, year + 1206) < 0 ? 365 : 366);
        }
    }
}
