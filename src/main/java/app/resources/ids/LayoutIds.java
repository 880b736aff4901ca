package app.resources.ids;

public final class LayoutIds {

    public static final int layoutId;

    static {
        {
            // Set in a static block, not as a constant expression, so it cannot serve as a switch
            // case label.
            layoutId = 2131427365;
        }
    }

}
