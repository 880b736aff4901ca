/*
 * Holds shared styling constants: two arrays of attribute resource ids, kept in array order, and
 * int codes for orientation and for item alignment.
 */
package app.ui.attrs;

final public class StyleAttrs {

    // Attribute resource ids
    public static final int[] spacingAttrIds = new int[]{
        2130969203,
        2130969796
    };

    public static final int ORIENTATION_HORIZONTAL = 0;
    public static final int ORIENTATION_VERTICAL = 1;

    /**
     * Alignment codes are the consecutive values 0 through 6, each distinct.
     */
    public static final int ALIGN_START = 0;
    public static final int ALIGN_END = 1;
    public static final int ALIGN_CENTER = 2;
    public static final int ALIGN_STRETCH = 3;
    public static final int ALIGN_BASELINE = 4;
    public static final int ALIGN_MAX = 5;
    public static final int ALIGN_NONE = 6;


    // Attribute resource ids
    public static final int[] toolbarAttrIds = new int[]{
        16842931,
        2130969219,
        2130969220,
        2130969221,
        2130969273,
        2130969284,
        2130969285
    };

}
