package app.ui.resources;

/**
 * Holder for styleable attribute id arrays.
 */
public final class ResourceIds {

    /**
     * Styleable Ids.
     */
    public static final int[] styleableIds = new int[]{
            0x0101011f, 0x01010440, 0x7f04005e, 0x7f04006b, 0x7f04006c, 0x7f04006d, 0x7f04006e,
            0x7f04006f, 0x7f040071, 0x7f040072, 0x7f040074, 0x7f04020e, 0x7f0403e8, 0x7f0403ea,
            0x7f0403eb, 0x7f0403ee, 0x7f040479, 0x7f04047c
    };

    /**
     * Styleable Ids.
     */
    public static final int[] extraIds = new int[]{
            0x7f04004e, 0x7f04024e, 0x7f04046a, 0x7f040599, 0x7f0405ae
    };
}
