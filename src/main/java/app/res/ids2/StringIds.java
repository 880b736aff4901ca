package app.res.ids2;

import co.garriren.city.R;

public final class StringIds {

    /** Bottom-sheet styles: the dark sheet, the plain sheet and the light sheet. */
    public static final int titleTextId = R.style.BottomSheetDark;

    public static final int hintTextId = R.style.BottomSheetDialogTheme;

    public static final int errorTextId = R.style.BottomSheetLight;

    public static final int bottomSheetStyle = R.style.BottomSheetDialogTheme;

    public static final int bottomSheetTheme = R.style.BottomSheetDialogTheme;
}
