package app.resource;

/**
 * Both string ids are compile-time constants, copied into the code that uses them.
 */
public final class StringIds {
    public static final int string1 = 2131886101;
    public static final int string2 = 2131886106;
    /** The sound a new ride request plays. */
    public static final int resourceId = co.garriren.city.R.raw.tr_request_alert;
}
