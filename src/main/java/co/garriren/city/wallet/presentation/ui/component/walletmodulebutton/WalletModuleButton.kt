/*
 * Compound wallet module button. Once its XML children are inflated, it looks up the title text,
 * icon and card by id, then styles them with the current theme and the app typeface. Callers then
 * set the icon, title, text color and card colors. Every setter uses views bound during inflation,
 * so calling one earlier throws for an uninitialized lateinit.
 */
package co.garriren.city.wallet.presentation.ui.component.walletmodulebutton

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.locale.ThemeManager
import co.garriren.core.theme.data.`object`.Theme
import com.google.android.material.card.MaterialCardView
import resources.R
import app.ui.style.UiUtils

class WalletModuleButton constructor(
    context: Context,
    attributeSet: AttributeSet?
) :
    ConstraintLayout(context, attributeSet) {
    init {
        resources.getDimension(R.dimen.wallet_module_button_size)
    }

    /**
     * Filled from ThemeManager in applyTheme during onFinishInflate; setCardBackground reads it
     * for the ripple color.
     */
    lateinit var theme: Theme

    private lateinit var textViewModuleTitle: TextView

    private lateinit var imageViewModule: ImageView

    private lateinit var cardViewModule: MaterialCardView

    private fun updateCompatPadding() {
        // Compat padding is on only below Lollipop: API 19 gets it, API 21 and above do not.
        cardViewModule.useCompatPadding = (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    private fun bindViews() {
        textViewModuleTitle = findViewById(R.id.textViewModuleTitle)
        imageViewModule = findViewById(R.id.imageViewModule)
        cardViewModule = findViewById(R.id.cardViewModule)
    }

    private fun initViews() {
        // Binding comes first because each later step touches a view looked up here.
        bindViews()
        updateCompatPadding()
        applyTypeface()
        applyTheme()
    }

    fun setCardBackground(borderColor: Int, backgroundColor: Int) {
        // The rounded shape has a 1dp border and 20dp corners and is read back as the ripple's
        // content, so these two assignments must stay in this order; each call replaces any
        // earlier card background.
        cardViewModule.background =
            UiUtils.createRoundDrawable(borderColor, backgroundColor, UiUtils.dp1, UiUtils.dp20)
        // Ripple drawn over the rounded background set just above
        cardViewModule.background =
            UiUtils.createRippleBackground(
                theme.color_background_primary_city,
                cardViewModule.background,
                UiUtils.dp20
            )
    }

    fun applyTheme() {
        theme = ThemeManager.getTheme()

        // The layout itself gets a shape filled with the theme's transparent color on
        // UiUtils.sideAll.
        background = UiUtils.createRoundedShape(
            0,
            theme.color_transparent,
            UiUtils.sideAll
        )
    }

    fun setIcon(drawable: Int) {
        imageViewModule.setImageResource(drawable)
    }

    fun setTextColor(color: Int) {
        textViewModuleTitle.setTextColor(color)
    }

    fun setTitle(title: String) {
        textViewModuleTitle.setText(title)
    }

    fun applyTypeface() {
        textViewModuleTitle.typeface =
            UiUtils.getTypeface(context)
    }
}
