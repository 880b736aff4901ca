/*
 * Carries a message's title, text, type, key, send time, time-to-live and nested DataModel across
 * an Android Parcel. writeToParcel writes the four strings in order, then writes each nullable
 * number and the DataModel behind an int flag: 0 for null, 1 for present. CREATOR reads back in
 * the same order and uses each flag to decide whether a value follows. Both sides must change
 * together, because adding or reordering a field on one side shifts every later read.
 */
package co.garriren.city.transportation.presentation.main.start.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class ToastMessageModel(
    val title: String?,
    val text: String?,
    val type: String?,
    val key: String?,
    val send_time: Long?,
    val ttl: Int?,
    val data: DataModel?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(title)
            writeString(text)
            writeString(type)
            writeString(key)
            // Example: a send_time of 1000 writes int 1 and then long 1000, while null writes only
            // int 0, so the reader must check the flag before reading the long.
            if (send_time == null) writeInt(0) else {
                writeInt(1)
                writeLong(send_time)
            }
            if (ttl == null) writeInt(0) else {
                writeInt(1)
                writeInt(ttl)
            }
            if (data == null) writeInt(0) else {
                writeInt(1)
                // DataModel writes its fields inline right after the flag, so CREATOR hands the
                // same parcel to DataModel.CREATOR at exactly this position.
                data.writeToParcel(this, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ToastMessageModel> {
            override fun createFromParcel(parcel: Parcel): ToastMessageModel {
                return ToastMessageModel(
                    title = parcel.readString(),
                    text = parcel.readString(),
                    type = parcel.readString(),
                    key = parcel.readString(),
                    send_time = if (parcel.readInt() == 0) null else parcel.readLong(),
                    ttl = if (parcel.readInt() == 0) null else parcel.readInt(),
                    data = if (parcel.readInt() == 0) null else DataModel.CREATOR.createFromParcel(
                        parcel
                    )
                )
            }

            override fun newArray(size: Int): Array<ToastMessageModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
