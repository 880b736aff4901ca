package res

import co.garriren.city.R

/** Bottom-sheet dialog styles of the transport sheets. */
object StyleIds {
    @JvmField val BottomSheetDialogTheme = R.style.BottomSheetDialogTheme
    @JvmField val bottomSheetStyle = R.style.BottomSheetDialogTheme
}
