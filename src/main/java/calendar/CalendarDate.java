/*
 * Holds a date as year, month and day in one particular calendar. Subclasses supply toDateParts,
 * which turns a Julian day number into a {year, month, day} array. The long constructor calls
 * toDateParts to fill the fields, while the int constructor stores the parts exactly as given. Two
 * dates are equal only when they have the same runtime class and the same three parts.
 */
package calendar;

public abstract class CalendarDate {
    public final int year;
    public final int month;
    public final int day;

    /**
     * toDateParts runs inside this constructor, before any subclass field initialisers, so an
     * override must not depend on subclass instance state.
     */
    public CalendarDate(long jdn) {
        int[] parts = toDateParts(jdn);
        this.year = parts[0];
        this.month = parts[1];
        this.day = parts[2];
    }

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getDay() {
        return this.day;
    }

    public int getMonth() {
        return this.month;
    }

    public int getYear() {
        return this.year;
    }

    @Override
    public boolean equals(Object other) {
        // Because of the getClass check, dates of different subclasses are never equal, even when
        // their parts match. The instanceof test below therefore always passes.
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        if (other instanceof CalendarDate) {
            CalendarDate date = (CalendarDate) other;
            return getYear() == date.getYear() && getMonth() == date.getMonth() && getDay() == date.getDay();
        }
        return false;
    }

    public abstract int[] toDateParts(long jd);
}
