package app.resources.ids;

/**
 * A class holding a string resource id used in the app.
 */
public final class StringIds {

    public static final int stringId;

    static {
        {
            // Set in a static block, so callers read the value at run time rather than inlining
            // it.
            stringId = 2131886080;
        }
    }

}
