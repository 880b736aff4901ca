/*
 * Static integer tables grouped into arrays, each paired with constants that name positions inside
 * that array.
 */
package app.theme;

public final class StyleableIds {
    /**
     * Assigned in the static block below; attrAIndex0 through attrAIndex8 cover all nine entries.
     */
    public static final int[] attrsA;
    public static final int attrAIndex0 = 0;
    public static final int attrAIndex1 = 1;
    public static final int attrAIndex2 = 2;
    public static final int attrAIndex3 = 3;
    public static final int attrAIndex4 = 4;
    public static final int attrAIndex5 = 5;
    public static final int attrAIndex6 = 6;
    public static final int attrAIndex7 = 7;
    public static final int attrAIndex8 = 8;
    static {
        attrsA = new int[]{16842960, 2130968928, 2130969005, 2130969016, 2130969214, 2130969625, 2130969626, 2130969627, 2130969628};
    }
    /**
     * The remaining arrays use field initializers instead. Every index constant lies within its
     * array's length; for example, attrKIndex3 is the last of four entries.
     */
    public static final int[] attrsK = new int[]{16842755, 16843245, 2130968648, 2130969558};
    public static final int attrKIndex0 = 0;
    public static final int attrKIndex1 = 1;
    public static final int attrKIndex2 = 2;
    public static final int attrKIndex3 = 3;
    public static final int[] attrsP = new int[]{16844014, 2130968587, 2130969487, 2130969996};
    public static final int attrPIndex1 = 1;
    public static final int attrPIndex2 = 2;
    public static final int attrPIndex3 = 3;
    public static final int[] attrsT = new int[]{2130969783};
    public static final int attrTIndex0 = 0;
    public static final int[] attrsV = new int[]{16842753, 16842960};
    public static final int attrVIndex0 = 0;
    public static final int attrVIndex1 = 1;
}
