/*
 * Holds one task's detail as Gson reads it: price, tip, distance, created_at, duration, currency,
 * score, an origin, a list of destinations, the servant member and the factor.
 */
package co.garriren.city.transportation.data.entity.tripdetail

import co.garriren.city.transportation.data.entity.DestinationEntity
import co.garriren.city.transportation.data.entity.member.MemberUserEntity
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable; tip here is one Double, while factor.expense.tip gives a tip split
 * into cash and credit.
 */
data class TaskDetailEntity(
        @SerializedName("id")
        val id: Int?,
        @SerializedName("price")
        val price: Double?,
        @SerializedName("tip")
        val tip: Double?,
        @SerializedName("created_at")
        val createdAt: Long?,
        @SerializedName("currency")
        val currency: String?,
        @SerializedName("distance")
        val distance: Double?,
        @SerializedName("duration")
        val duration: Long?,
        @SerializedName("destinations")
        val destinations: List<DestinationEntity>?,
        @SerializedName("origin")
        val origin: DestinationEntity?,
        @SerializedName("factor")
        val factor: FactorEntity?,
        @SerializedName("servant")
        val servant: MemberUserEntity?,
        @SerializedName("score")
        val score: Int?
) {
}
