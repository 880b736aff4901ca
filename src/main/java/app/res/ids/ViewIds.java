package app.res.ids;

/**
 * Hard-coded resource IDs; they must change whenever the generated resources change.
 */
public final class ViewIds {
    public static final int titleView = 2131362942;
    public static final int contentView = 2131362947;

    /** A fresh id for a view built in code. */
    public static int generateId() {
        return android.view.View.generateViewId();
    }
}
