package resources;

import co.garriren.city.R;

/** Animations of the messenger's input fields. */
public final class ThemeAnimations {
    /** Short horizontal shake played on a field that shows an error. */
    public static final int errorAnimation = R.anim.msg_shake;
}
