/*
 * Displays a balance module as a card with an icon, a title, a value and a currency, with the
 * child views looked up once after inflation. onFinishInflate binds the children, then sets the
 * card padding, the typeface and the theme, in that order. The theme loaded there is kept in a
 * public field. The setters write straight to the bound views, so they, like applyCardBackground,
 * need inflation to have finished, or the lateinit fields throw.
 */
package co.garriren.city.wallet.presentation.ui.component.balancemoduledetail

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.locale.ThemeManager
import app.resources.ids.ResourceIds
import app.resources.ids.ViewIds
import app.ui.style.UiUtils
import co.garriren.core.theme.data.`object`.Theme
import com.google.android.material.card.MaterialCardView

class BalanceModuleDetail(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private val radius: Float
    private lateinit var textViewModuleTitle: TextView
    private lateinit var imageViewModule: ImageView
    private lateinit var cardViewModule: MaterialCardView
    private lateinit var textViewBalanceValue: TextView
    private lateinit var textViewBalanceCurrency: TextView
    lateinit var theme: Theme

    init {
        radius = resources.getDimension(ResourceIds.dimension)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    private fun updateCardPadding() {
        // Compat padding is on only below API 21 (Lollipop) and off on 21 and above.
        cardViewModule.setUseCompatPadding(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
    }

    /** The children BalanceModuleDetailBinding finds: card, icon, then title, value, currency. */
    private fun bindViews() {
        textViewModuleTitle = findViewById(ViewIds.viewIdR1)
        imageViewModule = findViewById(ViewIds.viewIdLowerE0)
        cardViewModule = findViewById(ViewIds.viewIdLowerG)
        textViewBalanceValue = findViewById(ViewIds.viewIdS1)
        textViewBalanceCurrency = findViewById(ViewIds.viewIdLowerM2)
    }

    private fun initViews() {
        // Must run first, because every later step dereferences the lateinit view fields.
        bindViews()
        updateCardPadding()
        applyTypeface()
        applyTheme()
    }

    fun applyCardBackground(backgroundColor: Int, borderColor: Int) {
        // The first assignment builds a rounded drawable with a 1 dp border and a 20 dp radius;
        // the second reads it back and wraps it in a ripple with the same radius, so the order
        // matters, and theme must already be set by applyTheme.
        cardViewModule.background = UiUtils.createRoundDrawable(backgroundColor, borderColor, UiUtils.dp1, UiUtils.dp20)
        cardViewModule.background = UiUtils.createRippleBackground(
            theme.color_background_primary_city,
            cardViewModule.background,
            UiUtils.dp20
        )
    }

    private fun applyTheme() {
        theme = ThemeManager.getTheme()
        background = UiUtils.createRoundedShape(0, theme.color_transparent, UiUtils.sideAll)
    }

    fun setCurrency(currency: String){
        textViewBalanceCurrency.text = currency
    }

    fun setIcon(drawablePictresource: Int){
        imageViewModule.setImageResource(drawablePictresource)
    }

    fun setTextColor(color: Int) {
        // One colour goes to all three texts; the icon is left unchanged.
        textViewModuleTitle.setTextColor(color)
        textViewBalanceValue.setTextColor(color)
        textViewBalanceCurrency.setTextColor(color)
    }

    fun setTitle(title: String){
        textViewModuleTitle.text = title
    }

    fun setValue(value: String){
        textViewBalanceValue.text = value
    }

    private fun applyTypeface() {
        textViewModuleTitle.typeface = UiUtils.getTypeface(context)
        textViewBalanceValue.typeface = UiUtils.getTypeface(context)
        textViewBalanceCurrency.typeface = UiUtils.getTypeface(context)
    }
}
