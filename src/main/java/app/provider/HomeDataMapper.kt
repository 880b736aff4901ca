/*
 * Builds a HomeFeedResponseModel from a home-feed response. Each card is copied field by field in
 * the order it came, and the active-transport data becomes roles, each with its services. The
 * status fields are copied onto the model after it is built.
 */
package app.provider

import api.model.HomeFeedResponse
import app.home.feed.CardModel
import app.home.feed.HomeFeedResponseModel
import app.home.feed.TransportationActiveServiceModel
import app.home.feed.TransportationRoleModel
import app.home.feed.TransportationServiceModel

/** Home feed response → the model the home screen shows and caches (cards as they came, transport roles). */
class HomeDataMapper {
    fun map(response: HomeFeedResponse): HomeFeedResponseModel {
        val model = HomeFeedResponseModel(
            response.data?.mapTo(ArrayList()) {
                CardModel(it.id, it.widgetId, it.type, it.order, it.expireTime, it.title, it.titleIconUrl, it.titleSecondary,
                    it.titleSecondaryIconUrl, it.url, it.seeMoreTitle, it.seeMoreUrl, it.backgroundColor, it.data)
            },
            response.transformData?.let { active ->
                TransportationActiveServiceModel(active.roles?.mapTo(ArrayList()) { role ->
                    TransportationRoleModel(role.id, role.flag, role.services?.mapTo(ArrayList()) {
                        TransportationServiceModel(it.id, it.pin, it.title, it.icon, it.activeTask)
                    })
                })
            }
        )
        // The error flag, code and message are set after construction because they are not
        // constructor arguments.
        model.error = response.error
        model.code = response.code
        model.message = response.message
        return model
    }
}
