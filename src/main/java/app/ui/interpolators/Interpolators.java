/*
 * Holds one shared fast-out-slow-in interpolator, created once when the class loads and reused
 * through a static field.
 */
package app.ui.interpolators;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class Interpolators{

    public static final Interpolator sFastOutSlowInInterpolator;

    static {
        new LinearInterpolator();
        sFastOutSlowInInterpolator = new androidx.interpolator.view.animation.FastOutSlowInInterpolator();
        new DecelerateInterpolator();
    }

}
