package app.res.ids2;

import co.garriren.city.R;

public final class ViewIds {

    /** The BottomSheetDialog's sheet frame (sheets look it up to set their behaviour). */
    public static final int containerId = com.google.android.material.R.id.design_bottom_sheet;
}
