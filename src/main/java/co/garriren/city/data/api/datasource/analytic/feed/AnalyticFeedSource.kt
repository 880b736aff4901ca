package co.garriren.city.data.api.datasource.analytic.feed

import app.response.AnalyticEntity
import zx.o_2

/**
 * Sends one widget action event. Every argument is nullable here.
 */
interface AnalyticFeedSource {
    fun postEvent(auth: String?, widgetId: String?, action: String?, xRequestedWith:String?): o_2<AnalyticEntity>
}
