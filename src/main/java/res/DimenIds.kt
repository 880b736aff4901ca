/*
 * Dimension resource ids of kubase widgets; Resources.getDimensionPixelSize turns them into
 * pixels.
 */
package res

import co.garriren.city.R

/** Dimensions of the kubase widgets. */
object DimenIds {
    @JvmField val bottomSheetCornerRadius = R.dimen.bottom_sheet_corner
    @JvmField val cornerRadius = R.dimen.entry_box_radius
    @JvmField val toolbarContentInset = R.dimen.toolbar_content_inset
}
