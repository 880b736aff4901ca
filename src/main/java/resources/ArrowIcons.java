package resources;

import co.garriren.city.R;

/** Drawables of the phone and country inputs: arrows, field backgrounds, the flag placeholder. */
public final class ArrowIcons {
    public static final int ARROW_BACKGROUND = R.drawable.msg_arrow_button_background;
    public static final int ARROW_ICON = R.drawable.msg_arrow_button_icon;
    public static final int RTL = R.drawable.msg_arrow_rtl;
    public static final int LTR = R.drawable.msg_arrow_ltr;
    public static final int RTL_ACTIVE = R.drawable.msg_arrow_rtl_active;
    public static final int LTR_ACTIVE = R.drawable.msg_arrow_ltr_active;
    public static final int BACKGROUND = R.drawable.msg_dialog_background;
    public static final int background = BACKGROUND;
    public static final int arrowBackground = R.drawable.msg_field_background;
    public static final int errorBackground = R.drawable.msg_field_error_background;
    public static final int NOT_FOUND = R.drawable.msg_flag_placeholder;
    public static final int notFoundIcon = NOT_FOUND;
    public static final int US_FLAG = R.drawable.msg_flag_placeholder;
}
