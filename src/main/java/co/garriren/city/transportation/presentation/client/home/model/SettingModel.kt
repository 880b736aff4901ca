/*
 * Stores a text colour, a background colour and an optional bold flag, and writes and reads them
 * through a Parcel. createFromParcel must read in the same order that writeToParcel writes: two
 * strings, then bold.
 */
package co.garriren.city.transportation.presentation.client.home.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class SettingModel(
    var color: String?,
    var backgroundColor: String?,
    var bold: Boolean?
):Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(color)
        parcel.writeString(backgroundColor)
        // A leading 0/1 flag marks whether the nullable boolean is present
        val bold = bold
        if (bold == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (bold) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SettingModel> {
        override fun createFromParcel(parcel: Parcel): SettingModel {
            // A null bold takes up one int (0), and a set one takes two: for example, true is
            // written as 1 then 1.
            return SettingModel(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<SettingModel?> {
            return arrayOfNulls(size)
        }
    }
}
