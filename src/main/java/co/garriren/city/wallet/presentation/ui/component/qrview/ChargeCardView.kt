/*
 * A constraint layout that binds its children once inflation finishes and shows a caller-supplied
 * bitmap in its QR image view.
 */
package co.garriren.city.wallet.presentation.ui.component.qrview

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import binding.ChargeCardViewBinding

class ChargeCardView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    lateinit var viewBinding: ChargeCardViewBinding

    override fun onFinishInflate() {
        super.onFinishInflate()
        viewBinding = ChargeCardViewBinding.bind(this)
    }

    /**
     * Valid only after onFinishInflate has set viewBinding; a null bitmap clears the image.
     */
    fun setQRImage(image: Bitmap?) {
        viewBinding.qrImage.setImageBitmap(image)
    }
}
