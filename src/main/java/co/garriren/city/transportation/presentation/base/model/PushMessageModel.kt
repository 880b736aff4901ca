/*
 * Data holder for a pushed message, with every field nullable so any part may be absent; Gson maps
 * the JSON key expire_at onto expireAt.
 */
package co.garriren.city.transportation.presentation.base.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import co.garriren.city.transportation.presentation.main.start.model.ToastMessageModel

@Keep
data class PushMessageModel(
    var type: Int?,
    var task: TaskTripModel?,
    var request: RequestModel?,
    var gryng: Int?,
    var toastMessage: ToastMessageModel?,
    val notification: NotificationModule?,
    @SerializedName("expire_at")
    val expireAt: Long?
)
