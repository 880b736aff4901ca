/*
 * Builds an API Versions object from a VersionsModel, copying the UI and general version values
 * unchanged.
 */
package app.mapper5

import api.model.Versions
import models.VersionsModel

class VersionMapper {

    fun mapVersions(versionsModel: VersionsModel): Versions {
        val uiVersion = versionsModel.uiVersion
        val generalVersion = versionsModel.generalVersion
        return Versions(uiVersion =  uiVersion, generalVersion = generalVersion)
    }
}
