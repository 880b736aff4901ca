/*
 * Holds two public static Typeface fields. The nested TextSizes class computes pixel text sizes
 * from dp values once, when it is first loaded.
 */
package theme;

import android.graphics.Typeface;

import app.ui.style.UiUtils;

public class Fonts {
    public static Typeface boldTypeface;
    public static Typeface regularTypeface;

    public static class TextSizes {
        public static int caption3;
        public static int caption5;
        public static int caption6;
        public static int textSizeLarge;
        public static int textSizeMedium;
        public static int textSizeSmall;

        static {
            // Each dp value is converted to pixels a single time and stored. The fields do not
            // change if the display density changes later. Large and caption3 are both 18dp, and
            // small and caption6 are both 12dp.
            textSizeLarge = UiUtils.dpToPx(18.0f);
            textSizeMedium = UiUtils.dpToPx(16.0f);
            textSizeSmall = UiUtils.dpToPx(12.0f);
            UiUtils.dpToPx(8.0f);
            UiUtils.dpToPx(22.0f);
            UiUtils.dpToPx(20.0f);
            caption3 = UiUtils.dpToPx(18.0f);
            UiUtils.dpToPx(16.0f);
            caption5 = UiUtils.dpToPx(14.0f);
            caption6 = UiUtils.dpToPx(12.0f);
            UiUtils.dpToPx(10.0f);
            UiUtils.dpToPx(8.0f);
        }
    }

}
