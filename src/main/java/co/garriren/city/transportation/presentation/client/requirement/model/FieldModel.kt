/*
 * Moves one form field between Android components as a Parcelable: writeToParcel writes the
 * properties in a fixed order and CREATOR reads them back in exactly that order, so both sides
 * must change together. The values list travels as a count followed by each ValueModel written in
 * place.
 */
package co.garriren.city.transportation.presentation.client.requirement.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * One form field of a requirement segment (text, radio, checkbox, counter, picker, map
 * address...): its type picks the field view, values are its choices.
 */
@Keep
data class FieldModel(
    var id: Int?,
    var type: String?,
    var title: String?,
    var description: String?,
    var unit: String?,
    var values: List<ValueModel>?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(type)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(unit)
        val list = values
        // A count of -1 keeps null apart from empty: a null list reads back as null, while an
        // empty list writes 0 and reads back empty.
        parcel.writeInt(if (list == null) -1 else list.size)
        list?.forEach { it.writeToParcel(parcel, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FieldModel> = object : Parcelable.Creator<FieldModel> {
            override fun createFromParcel(parcel: Parcel): FieldModel {
                // writeValue stores a type tag with the value, so a null id reads back as null.
                val id = parcel.readValue(Int::class.java.classLoader) as Int?
                val type = parcel.readString()
                val title = parcel.readString()
                val description = parcel.readString()
                val unit = parcel.readString()
                val size = parcel.readInt()
                val values = if (size < 0) null else List(size) { ValueModel.CREATOR.createFromParcel(parcel) }
                return FieldModel(id, type, title, description, unit, values)
            }

            override fun newArray(size: Int): Array<FieldModel?> = arrayOfNulls(size)
        }
    }
}
