/*
 * Holds shared size, padding, radius and animation-duration numbers as public static, non-final
 * fields that any code can read or reassign. No unit is attached here, so each value's unit is set
 * by the code using it; @Keep keeps the class when the code is shrunk.
 */
package co.garriren.core.theme.constants;

import androidx.annotation.Keep;

@Keep
public class Dimens {
    public static int avatarWidth = 46;
    public static int sendButtonWidth = 46;
    public static int textSize = 16;
    public static int subTextSize = 10;

    public static int footerHight = 61;
    public static int headerHeight = 61;

    public static int buttonCirclePlayer = 40;

    public static int waveHight = 23;

    public static int paddingLarge= 15;
    public static int paddingNormal= 10;
    public static int recordButtonWidth = 34;

    public static int recordDotAnimDuration = 500;

    public static int durationAnim = 300;

    public static int borderWidth = 4;

    /**
     * The radii are floats while every other value is an int.
     */
    public static float radiusSmall = 5;
    public static float radiusMedium = 10;
    public static float radiusNormal = 30;
    public static float radiusLarg = 40;

    public static int radius = 1000;

}
