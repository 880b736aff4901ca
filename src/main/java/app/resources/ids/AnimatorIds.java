package app.resources.ids;

/**
 * Represents resource identifiers related to animation.
 */
public final class AnimatorIds {
    public static final int animatorId;

    static {
        {
            // Set in a static block, so this is not a compile-time constant: callers read it at
            // run time instead of copying the number.
            animatorId = 2130772040;
        }
    }
}
