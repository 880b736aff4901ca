/*
 * RoundRippleLayout subclass that exposes a BottomSliderView through getFilledActionView and
 * passes its radius setters unchanged to the superclass.
 */
package widget2;

import app.ui.style.UiUtils;

import co.garriren.uicore.pallex.roundRipple.RoundRippleLayout;

public class RippleActionButton extends RoundRippleLayout {

    /**
     * Pixel constants taken from UiUtils and open to callers of this button.
     */
    public static final int PADDING = UiUtils.dp16;
    public static final int DEFAULT_HEIGHT = UiUtils.dp48;
    public BottomSliderView filledActionView;

    protected RippleActionButton() {
        super(null);
    }

    public BottomSliderView getFilledActionView() {
        return filledActionView;
    }

    @Override
    public void setRippleRoundedCorners(int radiusDp) {
        super.setRippleRoundedCorners(radiusDp);
    }

    @Override
    public void setRoundLayoutRadius(int radiusDp) {
        super.setRoundLayoutRadius(radiusDp);
    }

    public void setTypeActionButton(int background) {
    }
}
