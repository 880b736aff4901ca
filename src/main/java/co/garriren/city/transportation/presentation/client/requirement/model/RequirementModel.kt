/*
 * Moves one requirement, with its nested segments, between Android components as a Parcelable.
 * writeToParcel and CREATOR share one fixed order, so a field added or moved on one side must be
 * matched on the other; segments travel as a count and then each SegmentModel written in place.
 */
package co.garriren.city.transportation.presentation.client.requirement.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * A requirement a service type asks for before a request (a form of segments); value holds what
 * the passenger filled in, key names the requirement in the request.
 */
@Keep
data class RequirementModel(
    var id: Int?,
    var type: String?,
    var showIn: String?,
    var title: String?,
    var segments: List<SegmentModel>?,
    var value: String?,
    var key: String?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(type)
        parcel.writeString(showIn)
        parcel.writeString(title)
        val list = segments
        // -1 marks a null segment list and 0 an empty one, so both survive the round trip.
        parcel.writeInt(if (list == null) -1 else list.size)
        list?.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeString(value)
        parcel.writeString(key)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RequirementModel> = object : Parcelable.Creator<RequirementModel> {
            override fun createFromParcel(parcel: Parcel): RequirementModel {
                val id = parcel.readValue(Int::class.java.classLoader) as Int?
                val type = parcel.readString()
                val showIn = parcel.readString()
                val title = parcel.readString()
                val size = parcel.readInt()
                val segments = if (size < 0) null else List(size) { SegmentModel.CREATOR.createFromParcel(parcel) }
                // Kotlin evaluates arguments left to right, so these two reads take value first
                // and key second, matching the writes.
                return RequirementModel(id, type, showIn, title, segments, parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<RequirementModel?> = arrayOfNulls(size)
        }
    }
}
