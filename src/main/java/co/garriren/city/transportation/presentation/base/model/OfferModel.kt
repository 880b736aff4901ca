/*
 * Holds an offer's text, an optional integer value and a nested SettingModel, and parcels them.
 * writeToParcel and the private parcel constructor must agree on the order: text, then value, then
 * setting.
 */
package co.garriren.city.transportation.presentation.base.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import co.garriren.city.transportation.presentation.client.home.model.SettingModel

@Keep
data class OfferModel(
    var text: String?,
    var value: Int?,
    var setting: SettingModel?
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else SettingModel.CREATOR.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)

        // The value is written as flag 0 for null, or flag 1 followed by the int; for example 25
        // becomes 1, 25.
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(this.value!!)
        }

        // A non-null setting writes its own fields right after the flag, and SettingModel.CREATOR
        // reads them back.
        if (setting == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            setting!!.writeToParcel(parcel, flags)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OfferModel> {
            override fun createFromParcel(parcel: Parcel): OfferModel {
                return OfferModel(parcel)
            }

            override fun newArray(size: Int): Array<OfferModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
