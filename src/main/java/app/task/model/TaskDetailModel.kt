/*
 * Full detail of one task, covering price, tip, timing, a route from origin through a destination
 * list, fee factors, servant and score; every field is nullable, so readers must check each one.
 */
package app.task.model

import co.garriren.city.transportation.presentation.base.model.DestinationModel
import co.garriren.city.transportation.presentation.base.model.MemberUserModel

data class TaskDetailModel(
    val id: Int?,
    val price: Double?,
    val tip: Double?,
    val createdAt: Long?,
    val currency: String?,
    val distance: Double?,
    val duration: Long?,
    val destinations: List<DestinationModel>?,
    val origin: DestinationModel?,
    val factor: FactorModel?,
    val servant : MemberUserModel?,
    val score : Int?
)
