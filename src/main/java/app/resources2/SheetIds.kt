package app.resources2

import co.garriren.city.R

/** Ids of the material bottom sheet's own views. */
object SheetIds {
    @JvmField val bottomSheet = R.id.design_bottom_sheet
}
