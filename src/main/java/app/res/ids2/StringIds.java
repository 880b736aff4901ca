package app.res.ids2;

public final class StringIds {

    /**
     * R is not imported, so it resolves to this package's R class.
     */
    public static final int titleTextId = R.string.launched;

    public static final int hintTextId = R.string.title;

    public static final int errorTextId = R.string.blocks;
}
