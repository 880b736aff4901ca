/*
 * Declares posting one analytics event for a widget and action, returning an AnalyticEntity.
 */
package co.garriren.city.data.api.datasource.analytic.feed

import app.response.AnalyticEntity
import io.reactivex.Single

interface AnalyticFeedSource {
    fun postEvent(auth: String?, widgetId: String?, action: String?, xRequestedWith:String?): Single<AnalyticEntity>
}
