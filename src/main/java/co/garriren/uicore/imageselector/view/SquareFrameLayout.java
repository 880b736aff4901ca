/*
 * Frame layout whose height is measured with its width constraint, which makes each cell square.
 */
package co.garriren.uicore.imageselector.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Square {@link FrameLayout}.
 *
 */
public class SquareFrameLayout extends FrameLayout {

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both dimensions, so a cell 120px wide is also measured
        // 120px tall. The suppression silences the lint warning about passing width as height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
