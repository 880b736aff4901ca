package app.model2

import app.home.feed.TransportationModuleModel

/**
 * A module card was clicked (posted by the home cards, handled by HomeFragment): the module's
 * name, its link, and for transportation its module model.
 */
class ModuleClickEvent(
    var moduleName: String?,
    var link: String?,
    val module: TransportationModuleModel?
)
