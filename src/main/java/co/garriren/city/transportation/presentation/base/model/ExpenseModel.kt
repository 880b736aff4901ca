/*
 * Flattens an expense's tip, amount, type, description and nested setting into a Parcel and
 * rebuilds it through CREATOR, which must read the fields in exactly the order writeToParcel
 * writes them. Each nullable double and the nested setting carries a leading 0 or 1 flag, while
 * the strings rely on writeString's own null handling.
 */
package co.garriren.city.transportation.presentation.base.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import co.garriren.city.transportation.presentation.client.home.model.SettingModel

@Keep
data class ExpenseModel(
    var tip: Double?,
    var amount: Double?,
    var type: String?,
    var description: String?,
    var setting: SettingModel?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            // For example, tip = 2.5 writes the int 1 and then the double 2.5, while tip = null
            // writes only 0, so the reader knows whether a double follows.
            if (this@ExpenseModel.tip == null) writeInt(0) else {
                writeInt(1)
                this@ExpenseModel.tip?.let { writeDouble(it) }
            }
            if (this@ExpenseModel.amount == null) writeInt(0) else {
                writeInt(1)
                this@ExpenseModel.amount?.let { writeDouble(it) }
            }
            writeString(this@ExpenseModel.type)
            writeString(this@ExpenseModel.description)
            if (this@ExpenseModel.setting == null) writeInt(0) else {
                writeInt(1)
                this@ExpenseModel.setting!!.writeToParcel(this, flags)
            }
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ExpenseModel> {
        override fun createFromParcel(parcel: Parcel): ExpenseModel = ExpenseModel(
            parcel.run { if (readInt() == 0) null else readDouble() },
            parcel.run { if (readInt() == 0) null else readDouble() },
            parcel.readString(),
            parcel.readString(),
            parcel.run { if (readInt() == 0) null else SettingModel.CREATOR.createFromParcel(parcel) }
        )

        override fun newArray(size: Int): Array<ExpenseModel?> = arrayOfNulls(size)
    }
}
