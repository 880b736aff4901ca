package resources

import co.garriren.city.R

/** View ids of the home module card: its Flow helper and a module button's icon. */
object WidgetIds {
    @JvmField val moduleFlow = R.id.flowModules
    @JvmField val moduleIcon = R.id.imageViewModule
}
