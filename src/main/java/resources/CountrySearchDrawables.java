package resources;

import co.garriren.city.R;

/** Drawables of the country search field. */
public final class CountrySearchDrawables {
    public static final int SEARCH_BACKGROUND = R.drawable.msg_field_background;
    public static final int searchBackground = SEARCH_BACKGROUND;
}
