package app.ui.insets;

import android.content.Context;
import android.os.Build;
import android.view.WindowInsets;
import android.widget.FrameLayout;

public class InsetsFrameLayout extends FrameLayout {
    /**
     * Left, top and right insets in indices 0, 1 and 2; nothing is recorded below API 20.
     */
    public final int[] systemInsets = new int[4];

    public InsetsFrameLayout(Context context) {
        super(context);
    }

    // Records the left, top and right insets and passes only the bottom one on to the children
    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // WindowInsets only exists from API 20; earlier versions return the insets untouched and
        // skip the children.
        if (Build.VERSION.SDK_INT >= 20) {
            systemInsets[0] = insets.getSystemWindowInsetLeft();
            systemInsets[1] = insets.getSystemWindowInsetTop();
            systemInsets[2] = insets.getSystemWindowInsetRight();
            return super.onApplyWindowInsets(insets.replaceSystemWindowInsets(0, 0, 0, insets.getSystemWindowInsetBottom()));
        }
        return insets;
    }
}
