package co.garriren.city.data.api.datasource.gender

import app.response.GenderResponse
import zx.o_2

/**
 * Fetches the gender list. The call takes no arguments.
 */
interface GenderFeedSource {
    fun getGenders(): o_2<GenderResponse>
}
