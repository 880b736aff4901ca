package dimens;

import co.garriren.city.R;

/** Dimensions of the in-app gallery grid (imagepicker.ImagePickerController). */
public final class CropSettings {
    /** The gap between the grid's cells. */
    public static final int gridSpacing = R.dimen.picker_grid_spacing;

    private CropSettings() {
    }
}
