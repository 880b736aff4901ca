package app.model2

import app.home.feed.TransportationModuleModel

/**
 * Names can be changed later, but address is fixed at construction.
 */
class Profile2(
    var firstName: String?,
    var lastName: String?,
    val address: TransportationModuleModel?
)
