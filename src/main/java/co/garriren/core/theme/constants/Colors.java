/*
 * Holds app-wide ARGB colour ints as public static fields that are not final, so any code can
 * reassign them at runtime and later reads see the new value; @Keep keeps the class when the code
 * is shrunk. The top byte of each value is alpha: 0xFF is opaque, 0x00 fully transparent.
 */
package co.garriren.core.theme.constants;

import androidx.annotation.Keep;

@Keep
public class Colors {
    /**
     * rawAmplitude is gray 0x5A5A5A at alpha 0x1F, 31 of 255, about 12 percent.
     */
    public static int rawBlue = 0xFF1E88E5,rawAmplitude=0x1F5A5A5A,rawGray=0xFF999999,rawBlack=0xFF000000,rawWhite=0xFFFFFFFF;
    public static int blue = 0xFF6284A7,gray=0xFFe7e7e7,cyan=0xFF17C7D1,inactive= 0xFFA6A6A6,darkBlue=0xFF454F63;
    public static int fav1_dark = 0xFFF7C116,fav1_light=0xFFFBD802;
    public static int fav2_dark = 0xFF9CC93B,fav2_light=0xFFCBDB32;
    public static int fav3_dark = 0xFFF36823,fav3_light=0xFFF79621;
    public static int fav4_dark = 0xFF2EB7C7,fav4_light=0xFF77C7AC;
    public static int fav5_dark = 0xFFE83765,fav5_light=0xFFF2639B;
    public static int fav6_dark = 0xFF0C98D3,fav6_light=0xFF28A9E2;
    public static int fav7_dark = 0xFF993490,fav7_light=0xFFB75AA1;
    public static int fav8_dark = 0xFF0580C3,fav8_light=0xFF056DB6;
    public static int fav9_dark = 0xFF5F469A,fav9_light=0xFF735DA6;
    public static int fav10_dark =0xFF5E6FB4,fav10_light=0xFF465BAA;
    /**
     * error and google hold the same value, but they are separate fields, so changing one does not
     * change the other.
     */
    public static int error =0xFFDB4437,google=0xFFDB4437,twitter=0xFF1DA1F2,faceBook=0xFF0E76A8,instagram=0xFFDD2A7B,success=0xFF79CC6A;
    /**
     * transparent is white at alpha 0, so it draws nothing; blur and disable share one value.
     */
    public static int enable=0xFFB8B9C1,transparent =0x00FFFFFF,disable=0xFFCACDDC,blur = 0xFFCACDDC,pickUp =0xFF30D000;
    public static int pause =0xFFFFCE00,record_dot = 0xFFDA564D;
    /**
     * Black at alpha 0x65, 101 of 255, about 40 percent.
     */
    public static int dialog = 0x65000000;
    public static int lightPrimary  = 0xFFFABD97 ;

    public static int light = 0xFFF3F5FF;

    public static int superLight = 0xFFF6F7F9;

    public static  int dark = 0xFF5A5D60;

    public static int gradientPrimary = 0xFFFF7B4D;

    public static int primary =0xFFF07F18;
    public static int secondary =0xFF5263A7;
    public static int colorDestination =0xFFEA3900;

    public static int colorPrimary = 0xFFF07F18;

    /**
     * Alpha 0, so colorPrimaryDark is fully transparent; colorPrimary equals primary.
     */
    public static int colorPrimaryDark = 0x00FFFFFF;

    public static int colorAccent = 0xFF5263A7;

    public static int hint = 0xFF9EA6BA;

    public static int shadow = 0xFFCACDDC;

    /**
     * Alpha 0x33, 51 of 255, 20 percent.
     */
    public static int inbox_unread_message_background = 0x336798F7;



    public static int gray_200 = 0xFF8E8E93;
    public static int gray_800 = 0xFF3E3E3E;

    public static int grayBlue = 0xFF959DAD  ;


    public static int menuDark = 0xFF1B2350  ;
    public static int menuLight = 0xFF313D87 ;


}
