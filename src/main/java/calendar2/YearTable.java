/*
 * Converts Julian day numbers to dates using a precomputed table of year start days instead of
 * cycle arithmetic.
 */
package calendar2;

import java.util.Arrays;

public class YearTable {

    /**
     * Index i holds the start day of table year i + 1206.
     */
    public static long[] yearStarts = new long[292];

    static {
        /**
         * List of leap years in the period
         */
        final int[] leapYears = {
                1210, 1214, 1218, 1222, 1226, 1230, 1234, 1238, 1243, 1247, 1251, 1255, 1259, 1263, 1267, 1271, 1276,
                1280, 1284, 1288, 1292, 1296, 1300, 1304, 1309, 1313, 1317, 1321, 1325, 1329, 1333, 1337, 1342, 1346,
                1350, 1354, 1358, 1362, 1366, 1370, 1375, 1379, 1383, 1387, 1391, 1395, 1399, 1403, 1408, 1412, 1416,
                1420, 1424, 1428, 1432, 1436, 1441, 1445, 1449, 1453, 1457, 1461, 1465, 1469, 1474, 1478, 1482, 1486,
                1490, 1494, 1498};
        yearStarts[0] = 2388438;
        for (int i = 0; i < yearStarts.length - 1; i++) {
            // Each year adds 366 days if it appears in leapYears and 365 otherwise. The binary
            // search depends on leapYears staying sorted ascending.
            yearStarts[i + 1] = yearStarts[i] + (Arrays.binarySearch(leapYears, i + 1206) >= 0 ? 366 : 365);
        }
    }

    public static int[] lookupDate(long jDay) {
        // Returns null outside the table range. A jDay equal to the last start is accepted and
        // maps to the final table year.
        if (jDay < yearStarts[0] || jDay > yearStarts[yearStarts.length - 1]) return null;
        // Years never exceed 366 days, so this estimate is never past the right year and the loop
        // only moves it forward.
        int year2 = (int) (jDay - yearStarts[0]) / 366;
        while (year2 < yearStarts.length - 1 && jDay >= yearStarts[year2 + 1]) year2++;
        int year = year2 + 1206;
        long day = jDay - yearStarts[year2] + 1;

        long depOccur;
        if (day <= 186) {
            depOccur = (long) Math.ceil(day / 31.0);
        } else {
            depOccur = (long) Math.ceil((day - 6) / 30.0);
        }
        int month = (int) depOccur;
        // Subtracts the month's offset, e.g. day 216 gives month ceil(210 / 30) = 7 and day 216 -
        // 186 = 30.
        day = (int) (day - ((depOccur <= 7) ? (depOccur - 1) * 31 : (depOccur - 1) * 30 + 6));
        // The returned year is the table year plus 1320.
        return new int[]{year + 1320, month, (int) day};

    }

}
