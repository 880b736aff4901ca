/*
 * Feed response: a nullable CardModel list plus an optional TransportationActiveServiceModel, on
 * ResponseBase.
 */
package app.home.feed

import models.ResponseBase

data class HomeFeedResponseModel(
   val data: java.util.ArrayList<CardModel>?,
   val transformData: TransportationActiveServiceModel?
) : ResponseBase()
