/*
 * Helper that always throws IllegalStateException, for a state its callers expect never to reach.
 */
package app.imagepicker;

public class ErrorUtils {

    public static void reportUnexpectedState() {
        throw new IllegalStateException("This should not happen. Please open an issue!");
    }
}
