/*
 * Converts start-up, new-feature, analytics and home-feed answers into api.model responses, each
 * ending in withStatus from the same package, and turns a request's Versions the other way, into a
 * VersionsEntity.
 */
package factory

import api.model.AnalyticResponse
import api.model.Card
import api.model.HomeFeedResponse
import api.model.NewFeaturesResponse
import api.model.ServiceResponse
import api.model.TransportationActiveService
import api.model.TransportationRole
import api.model.TransportationService
import api.model.Versions
import app.response.AnalyticEntity
import app.response.HomeFeedResponseEntity
import app.response.NewFeaturesResponseEntity
import app.response.StartupInfoResponseEntity
import app.response.VersionsEntity

/** Maps the api/startupInfo entity to the domain response (data as is, with the status fields). */
class SplashSource {
    fun toServiceResponse(entity: StartupInfoResponseEntity): ServiceResponse =
        ServiceResponse(entity.data).withStatus(entity)
}

class NewFeaturesEntityMapper {
    fun toNewFeaturesResponse(entity: NewFeaturesResponseEntity): NewFeaturesResponse =
        NewFeaturesResponse(entity.data).withStatus(entity)
}

class AnalyticEntityMapper {
    /**
     * The analytics answer has no payload, so only error, code and message reach the response.
     */
    fun toAnalyticResponse(entity: AnalyticEntity): AnalyticResponse = AnalyticResponse().withStatus(entity)
}

/** Versions of the home feed request, as the data source sends them. */
class ConfigSource {
    /**
     * Unlike the other mappers this one goes from domain to entity, and it carries no status
     * fields.
     */
    fun toVersionsEntity(versions: Versions): VersionsEntity = VersionsEntity(versions.uiVersion, versions.generalVersion)
}

class HomeEntityMapper {
    fun toHomeFeedResponse(entity: HomeFeedResponseEntity): HomeFeedResponse =
        HomeFeedResponse(
            entity.data?.mapTo(ArrayList()) {
                Card(it.id, it.widgetId, it.type, it.order, it.expireTime, it.title, it.titleIconUrl, it.titleSecondary,
                    it.titleSecondaryIconUrl, it.url, it.seeMoreTitle, it.seeMoreUrl, it.backgroundColor, it.data)
            },
            entity.transportData?.let { active ->
                TransportationActiveService(active.roles?.mapTo(ArrayList()) { role ->
                    TransportationRole(role.id, role.flag, role.services?.mapTo(ArrayList()) {
                        // Roles and their services are mapped the same way, level by level; a null
                        // list at any level stays null and nothing below it is built.
                        TransportationService(it.id, it.pin, it.title, it.icon, it.activeTask)
                    })
                })
            }
        ).withStatus(entity)
}
