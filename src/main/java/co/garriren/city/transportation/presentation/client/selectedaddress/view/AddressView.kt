/*
 * Binds the selected-address row once inflation finishes and gives setters for an icon, a title in
 * the secondary text and an address in the primary text. Each setter goes through the nullable
 * binding, so a call made before onFinishInflate does nothing.
 */
package co.garriren.city.transportation.presentation.client.selectedaddress.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import viewbinding.SelectedAddressViewBinding

class AddressView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    var binding: SelectedAddressViewBinding? = null
    val typeface: Typeface? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The binding is made here because the child views exist only after inflation has
        // finished.
        binding = SelectedAddressViewBinding.bind(this)
        binding?.primaryText?.typeface = typeface
        binding?.secondaryText?.typeface = typeface
    }

    fun setAddressIcon(@DrawableRes icon: Int) {
        binding?.icon?.setBackgroundResource(icon)
    }

    fun setAddressTitle(title: String) {
        binding?.secondaryText?.text = title
    }

    fun setAddress(address: String) {
        binding?.primaryText?.text = address
    }

}
