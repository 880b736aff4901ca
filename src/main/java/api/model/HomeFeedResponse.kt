/*
 * A response carrying an optional list of cards and optional transportation active-service data.
 */
package api.model

import java.util.ArrayList

data class HomeFeedResponse(val data: ArrayList<Card>?, val transformData: TransportationActiveService?) : BaseResponse() {

}
