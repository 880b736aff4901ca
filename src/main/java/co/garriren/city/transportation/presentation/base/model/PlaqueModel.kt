/*
 * Holds five nullable strings (city, code, text, color and country) and parcels them for passing
 * between Android components.
 */
package co.garriren.city.transportation.presentation.base.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class PlaqueModel(
    var city: String?,
    var code: String?,
    var text: String?,
    var color: String?,
    var country: String?
) : Parcelable {
    /**
     * Reads the five strings back in the order writeToParcel writes them; that order, not the
     * names, decides which value lands in which field.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * Strings need no null flag because writeString records null itself.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(city)
        parcel.writeString(code)
        parcel.writeString(text)
        parcel.writeString(color)
        parcel.writeString(country)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlaqueModel> {
            override fun createFromParcel(parcel: Parcel): PlaqueModel {
                return PlaqueModel(parcel)
            }

            override fun newArray(size: Int): Array<PlaqueModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
