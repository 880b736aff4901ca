/*
 * Shared contract for field views: getData reports the field's result, and setSelectedAddress
 * receives an address.
 */
package app.client.field

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.DataGetAddressModel
import result.ResultModel

abstract class BaseFieldView(context: Context) : ConstraintLayout(context) {
    abstract fun getData(): ResultModel?
    abstract fun setSelectedAddress(address: DataGetAddressModel?)
}
