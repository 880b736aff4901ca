/*
 * Converts epoch timestamps into dates of one of several calendars and formats dates, times and
 * durations as text. The shared calendarType string picks the calendar for every method: each one
 * reads the timestamp's local Gregorian fields through java.util.Calendar, turns them into a
 * Julian day and builds the chosen date class from it. monthNames holds twelve display names per
 * calendar and is read-only once the static block ends. Every method that takes a timestamp first
 * passes it through normalizeToMillis, so timestamps with fewer than 13 digits are scaled up
 * before use.
 */
package app.locale;

import co.garriren.core.GarrirenBuildConfig;

import calendar.CalendarDate;
import calendar.CopticDate;
import calendar.GregorianDate;
import calendar.IslamicDate;
import calendar.PersianDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class CalendarUtils {

    /**
     * Shared global setting read by every conversion, name lookup and year check below; any value
     * other than "persian", "islamic" or "kurdish" falls through to the Gregorian branch.
     */
    public static String calendarType = "civil";

    /**
     * Keyed by the same strings as calendarType, with each array holding twelve names in month
     * order, so month N is at index N-1.
     */
    public static Map<String, String[]> monthNames = new HashMap<>();

    static {
        monthNames.put("civil", new String[]{
                "january",
                "february",
                "march",
                "april",
                "may",
                "june",
                "july",
                "august",
                "september",
                "october",
                "november",
                "december"});
        monthNames.put("islamic", new String[]{
                "\u0645\u062d\u0631\u0651\u0645",
                "\u0635\u0641\u0631",
                "\u0631\u0628\u064a\u0639 \u0627\u0644\u0623\u0648\u0644",
                "\u0631\u0628\u064a\u0639 \u0627\u0644\u062b\u0627\u0646\u064a",
                "\u062c\u0645\u0627\u062f\u0649 \u0627\u0644\u0623\u0648\u0644",
                "\u062c\u0645\u0627\u062f\u0649 \u0627\u0644\u062b\u0627\u0646\u064a",
                "\u0631\u062c\u0628",
                "\u0634\u0639\u0628\u0627\u0646",
                "\u0631\u0645\u0636\u0627\u0646",
                "\u0634\u0648\u0651\u0627\u0644",
                "\u0630\u0648 \u0627\u0644\u0642\u0639\u062f\u0629",
                "\u0630\u0648 \u0627\u0644\u062d\u062c\u0629",

        });
        monthNames.put("persian", new String[]{
                "\u0641\u0631\u0648\u0631\u062f\u06cc\u0646",
                "\u0627\u0631\u062f\u06cc\u0628\u0647\u0634\u062a",
                "\u062e\u0631\u062f\u0627\u062f",
                "\u062a\u06cc\u0631",
                "\u0645\u0631\u062f\u0627\u062f",
                "\u0634\u0647\u0631\u06cc\u0648\u0631",
                "\u0645\u0647\u0631",
                "\u0622\u0628\u0627\u0646",
                "\u0622\u0630\u0631",
                "\u062f\u06cc",
                "\u0628\u0647\u0645\u0646",
                "\u0627\u0633\u0641\u0646\u062f"
        });
        monthNames.put("kurdish", new String[]{
                "\u062e\u0627\u06a9\u06d5\u0644\u06ce\u0648\u06d5",
                "\u06af\u0648\u06b5\u0627\u0646",
                "\u062c\u06c6\u0632\u06d5\u0631\u062f\u0627\u0646",
                "\u067e\u0648\u0648\u0634\u067e\u06d5\u0695",
                "\u062e\u06d5\u0631\u0645\u0627\u0646\u0627\u0646",
                "\u06af\u06d5\u0644\u0627\u0648\u06ce\u0698",
                "\u0695\u06d5\u0632\u0628\u06d5\u0631",
                "\u06af\u06d5\u06b5\u0627\u0695\u06ce\u0632\u0627\u0646",
                "\u0633\u06d5\u0631\u0645\u0627\u0648\u06d5\u0632",
                "\u0628\u06d5\u0641\u0631\u0627\u0646\u0628\u0627\u0631",
                "\u0695\u06ce\u0628\u06d5\u0646\u062f\u0627\u0646",
                "\u0695\u06d5\u0634\u06d5\u0645\u06ce"
        });
        // Replaces the field with a read-only view once it is filled, so any later put throws
        // UnsupportedOperationException.
        monthNames = Collections.unmodifiableMap(monthNames);
    }

    /**
     * Builds the date class chosen by calendarType from the Julian day: "persian" gives
     * CopticDate, "islamic" IslamicDate, "kurdish" PersianDate and anything else GregorianDate.
     * Calendar.MONTH is zero-based, hence the +1 everywhere a GregorianDate is built.
     */
    public static CalendarDate createDate(long timestamp) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(normalizeToMillis(timestamp));
        if (calendarType.equals("persian")) {
            return new CopticDate((new GregorianDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))).toJulianDay());
        } else if (calendarType.equals("islamic")) {
            return new IslamicDate((new GregorianDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))).toJulianDay());
        }else if (calendarType.equals("kurdish")) {
            return new PersianDate((new GregorianDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))).toJulianDay());
        }
        return new GregorianDate((new GregorianDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))).toJulianDay());
    }

    /**
     * Makes the same calendar choice as createDate, then prints year/MM/DD, or MM/DD when hasYear
     * is false. Only month and day are zero-padded; the year is printed exactly as the date class
     * returns it.
     */
    public static String formatDate(long timestamp, boolean hasYear) {
        CalendarDate date;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(normalizeToMillis(timestamp));
        if (calendarType.equals("persian")) {
            date = new CopticDate((new GregorianDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))).toJulianDay());
        } else if (calendarType.equals("islamic")) {
            date = new IslamicDate((new GregorianDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))).toJulianDay());
        } else if (calendarType.equals("kurdish")) {
            date = new PersianDate((new GregorianDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))).toJulianDay());
        } else {
            date = new GregorianDate((new GregorianDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))).toJulianDay());
        }
        return hasYear ?
                date.getYear() + "/"
                        + padTwoDigits(date.getMonth()) + "/"
                        + padTwoDigits(date.getDay()) :
                padTwoDigits(date.getMonth()) + "/"
                        + padTwoDigits(date.getDay());
    }

    /**
     * Prints a millisecond span as colon-separated two-digit fields, with leading zero fields
     * dropped. It then left-pads with "00:" until at least length fields are present, where length
     * is clamped to 1..4. For 3725000 ms: days 0, hours 1, minutes 62-60=2 and seconds 3725-3720=5
     * give "01:02:05", and a length of 4 turns this into "00:01:02:05".
     */
    public static String formatDuration(long duration, int length) {
        if (length < 1) {
            length = 1;
        } else if (length > 4) {
            length = 4;
        }
        String time = "";
        long days = TimeUnit.MILLISECONDS.toDays(duration);
        // Each unit subtracts the whole larger units already counted, so only its remainder within
        // range is left.
        long hours = TimeUnit.MILLISECONDS.toHours(duration) - TimeUnit.DAYS.toHours(days);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration));
        long seconds = TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration));
        // A field is printed once it or any larger field is non-zero, so an inner zero such as
        // minutes in 1h 0m 5s still appears as "00".
        time += days > 0 ? (padTwoDigitsLong(days) + ":") : "";
        time += (days > 0 || hours > 0) ? (padTwoDigitsLong(hours) + ":") : "";
        time += (days > 0 || hours > 0 || minutes > 0) ? (padTwoDigitsLong(minutes) + ":") : "";
        time += seconds >= 0 ? padTwoDigitsLong(seconds) : "";

        // split returns one element per field, so "05" with length 2 gets a single prefix and
        // becomes "00:05".
        while (length - time.split(":").length > 0) {
            time = "00:" + time;
        }
        return time;
    }

    /**
     * Returns 24-hour HH:mm in the device's default time zone.
     */
    public static String formatTime(long timestamp) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(normalizeToMillis(timestamp));
        return padTwoDigits(c.get(Calendar.HOUR_OF_DAY)) + ":" + padTwoDigits(c.get(Calendar.MINUTE));
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * The month is one-based. An index outside the array is caught and, like an unknown
     * calendarType, gives an empty string.
     */
    public static String getMonthName(int month) {
        try {
            if (monthNames.containsKey(calendarType)) {
                return monthNames.get(calendarType)[month - 1];
            }
        } catch (Exception e) {
            // Ignore
        }
        return "";
    }

    /**
     * Parses an ISO-8601 UTC string with milliseconds and a trailing Z into epoch milliseconds.
     * Null, empty or unparseable input returns the current time instead of failing, and the stack
     * trace is printed only in debug builds.
     */
    public static long parseTimestamp(String timestamp) {
        if (timestamp == null || timestamp.equals("")) {
            return CalendarUtils.now();
        }
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // callers.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        try {
            // The pattern matches the Z only as literal text, so the zone must be set here or the
            // string would be read in local time.
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = dateFormat.parse(timestamp);
            return date.getTime();
        } catch (ParseException e) {
            if (GarrirenBuildConfig.DEBUG) e.printStackTrace();
            return CalendarUtils.now();
        }
    }

    /**
     * Within the current year of the active calendar, shows the month name and padded day; in any
     * other year, shows year/MM/DD.
     */
    public static String formatDateTime(long timestamp) {
        CalendarDate date = createDate(timestamp);
        return isSameYear(timestamp, now()) ?
                getMonthName(date.getMonth()) + " " + padTwoDigits(date.getDay()) :
                (date.getYear() + "/" + padTwoDigits(date.getMonth()) + "/" + padTwoDigits(date.getDay()));
    }

    /**
     * Compares the full year/MM/DD strings, so the day boundary is local midnight and the result
     * follows the active calendar.
     */
    public static boolean isSameDay(long timestamp1, long timestamp2) {
        return formatDate(timestamp1, true).equals(formatDate(timestamp2, true));
    }

    /**
     * Converts both instants to the active calendar before comparing years, because calendars
     * begin their years on different Gregorian days. The answer can therefore differ from a plain
     * Gregorian comparison.
     */
    public static boolean isSameYear(long timestamp1, long timestamp2) {
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c1.setTimeInMillis(normalizeToMillis(timestamp1));
        c2.setTimeInMillis(normalizeToMillis(timestamp2));
        if (calendarType.equals("persian")) {
            int year1 = (new CopticDate((new GregorianDate(c1.get(Calendar.YEAR), c1.get(Calendar.MONTH) + 1, c1.get(Calendar.DAY_OF_MONTH))).toJulianDay())).getYear();
            int year2 = (new CopticDate((new GregorianDate(c2.get(Calendar.YEAR), c2.get(Calendar.MONTH) + 1, c2.get(Calendar.DAY_OF_MONTH))).toJulianDay())).getYear();
            return year1 == year2;
        } else if (calendarType.equals("islamic")) {
            int year1 = (new IslamicDate((new GregorianDate(c1.get(Calendar.YEAR), c1.get(Calendar.MONTH) + 1, c1.get(Calendar.DAY_OF_MONTH))).toJulianDay())).getYear();
            int year2 = (new IslamicDate((new GregorianDate(c2.get(Calendar.YEAR), c2.get(Calendar.MONTH) + 1, c2.get(Calendar.DAY_OF_MONTH))).toJulianDay())).getYear();
            return year1 == year2;
        } else if (calendarType.equals("kurdish")) {
            int year1 = (new PersianDate((new GregorianDate(c1.get(Calendar.YEAR), c1.get(Calendar.MONTH) + 1, c1.get(Calendar.DAY_OF_MONTH))).toJulianDay())).getYear();
            int year2 = (new PersianDate((new GregorianDate(c2.get(Calendar.YEAR), c2.get(Calendar.MONTH) + 1, c2.get(Calendar.DAY_OF_MONTH))).toJulianDay())).getYear();
            return year1 == year2;
        }
        int year1 = (new GregorianDate((new GregorianDate(c1.get(Calendar.YEAR), c1.get(Calendar.MONTH) + 1, c1.get(Calendar.DAY_OF_MONTH))).toJulianDay())).getYear();
        int year2 = (new GregorianDate((new GregorianDate(c2.get(Calendar.YEAR), c2.get(Calendar.MONTH) + 1, c2.get(Calendar.DAY_OF_MONTH))).toJulianDay())).getYear();
        return year1 == year2;
    }

    /**
     * Adds a leading zero below 10, so 7 gives "07" and 12 gives "12"; appending "" makes both
     * branches a String.
     */
    public static String padTwoDigits(int input) {
        return (input < 10 ? "0" + input : input) + "";
    }

    /**
     * Narrows to int before padding, so values outside the int range wrap.
     */
    public static String padTwoDigitsLong(long input) {
        return padTwoDigits((int) input);
    }

    /**
     * Treats a timestamp with fewer than 13 digits as a coarser unit and appends zeros until it
     * has 13 digits, so 1700000000 becomes 1700000000000. Values with 13 or more digits pass
     * through unchanged, and 0 stays 0.
     */
    public static long normalizeToMillis(long timestamp) {
        String str = String.valueOf(timestamp);
        if (str == null) {
            str = "0";
        }
        int zeroAdd;
        if (str.length() < 13) {
            zeroAdd = 13 - str.length();
            while (zeroAdd > 0) {
                str += '0';
                --zeroAdd;
            }
        }
        return Long.valueOf(str);
    }
}
