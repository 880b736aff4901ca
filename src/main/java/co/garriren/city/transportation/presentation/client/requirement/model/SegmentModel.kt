/*
 * Carries a segment (id, title, description and a list of FieldModel entries) so it can travel
 * through Android Parcels. writeToParcel and CREATOR.createFromParcel must agree on one order: a
 * presence marker for id and then its value, then title and description, then a marker, a count
 * and each FieldModel in turn.
 */
package co.garriren.city.transportation.presentation.client.requirement.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class SegmentModel(
        var id: Int?,
        var title: String?,
        var description: String?,
        var fields: List<FieldModel>?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<SegmentModel> {
        override fun createFromParcel(parcel: Parcel): SegmentModel {
            return SegmentModel(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else ArrayList<FieldModel>().apply {
                        // The count is read once when the range is built, then each FieldModel
                        // reads its own slice of the parcel in sequence, so a wrong count would
                        // shift every later read.
                        for (i in 0 until parcel.readInt()) {
                            add(FieldModel.CREATOR.createFromParcel(parcel))
                        }
                    }
            )
        }

        override fun newArray(size: Int): Array<SegmentModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A lone 0 stands for null, while 1 is followed by the value, so id 7 is written as 1, 7
        // and a null id as 0.
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id!!)
        }
        parcel.writeString(title)
        parcel.writeString(description)
        if (fields == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size goes before the entries so the reader knows how many FieldModel records
            // follow, so 3 fields write 1, 3 and then three records.
            parcel.writeInt(fields!!.size)
            fields!!.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
