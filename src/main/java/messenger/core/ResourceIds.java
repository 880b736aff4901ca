/*
 * Holds three consecutive integer resource ids as public constants.
 */
package messenger.core;

public final class ResourceIds {
    // resource ids
    public static final int idFirst = 2131886103;
    public static final int idSecond = 2131886104;
    public static final int idThird = 2131886105;

}
