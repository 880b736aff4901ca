package resources;

import co.garriren.city.R;

/** View ids of the country picker dialog's layout. */
public final class PickerViewIds {
    public static final int searchField = R.id.msg_picker_search_field;
    public static final int backdrop = R.id.msg_picker_backdrop;
}
