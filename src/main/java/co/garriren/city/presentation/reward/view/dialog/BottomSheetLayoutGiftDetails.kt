/*
 * Fills a card-styled bottom sheet with the details of one gift: its title, its amount with a
 * localized currency, a tinted avatar icon, and four summary rows for expiry date, source,
 * remaining amount and status. When inflation finishes, onFinishInflate runs setup, which looks up
 * the child views and then applies the typeface and theme colours. setGift can be used only after
 * that, because every field is lateinit and is filled by bindViews. setGift reads the model, picks
 * the avatar through setIconForGift and writes each summary row's title and value.
 */
package co.garriren.city.presentation.reward.view.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.cardview.widget.CardView
import app.gift.GiftModel
import app.locale.CalendarUtils
import app.locale.ThemeManager
import app.ui.style.UiUtils
import app.ui.style.UiUtils.applyAlpha
import app.ui.style.UiUtils.dp2
import app.ui.style.UiUtils.dp20
import app.ui.style.UiUtils.sideAll
import app.ui.style.UiUtils.sideTop
import co.garriren.city.R
import co.garriren.city.presentation.base.res.Strings
import co.garriren.city.presentation.reward.view.item_view.SummaryGiftItemView
import currency2.CurrencyLocalizer

class BottomSheetLayoutGiftDetails(context: Context, attrs: AttributeSet?) : CardView(context, attrs) {

    /**
     * These are assigned by id in bindViews, and reading any of them before it runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewScrollable: View
    lateinit var textViewTitle: TextView
    lateinit var imageViewAvatar: ImageView
    lateinit var textViewAmount: TextView
    lateinit var factorDate: SummaryGiftItemView
    lateinit var factorDepositRecipient: SummaryGiftItemView
    lateinit var factorRemainingAmount: SummaryGiftItemView
    lateinit var factorStatus: SummaryGiftItemView

    /**
     * A null title leaves the previous text in place instead of clearing it.
     */
    private fun setTitle(title: String?) {
        title?.let {
            textViewTitle.text = it
        }
    }

    /**
     * The icon and its background share one colour: the image gets the full tint, while the
     * background uses the same colour at 5% alpha with dp20 corners on all sides.
     */
    fun setAvatar(@ColorInt iconTintColor: Int, @DrawableRes productItem: Int) {
        imageViewAvatar.setColorFilter(iconTintColor)
        imageViewAvatar.background = UiUtils.createCornerShape(dp20, applyAlpha(iconTintColor, 0.05f), sideAll)
        imageViewAvatar.setImageResource(productItem)
    }

    private fun setAmount(amountStr: String?) {
        amountStr?.let {
            textViewAmount.text = it
        }
    }

    fun bindViews() {
        viewScrollable = findViewById(R.id.viewScrollable)
        textViewTitle = findViewById(R.id.textViewTitle)
        imageViewAvatar = findViewById(R.id.imageViewAvatar)
        textViewAmount = findViewById(R.id.textViewAmount)
        factorDate = findViewById(R.id.factorDate)
        factorDepositRecipient = findViewById(R.id.factorDepositRecipient)
        factorRemainingAmount = findViewById(R.id.factorRemainingAmount)
        factorStatus = findViewById(R.id.factorStatus)
    }

    /**
     * Order matters: applyTypeface and applyTheme write to views that bindViews assigns, so
     * binding must come first.
     */
    fun setup() {
        bindViews()
        applyTypeface()
        applyTheme()
    }

    // Taxi icon for transport-only gifts, gift icon otherwise; expired gifts get the neutral tint.
    fun setIconForGift(allScope: Boolean?, scopes: List<String>, status: String?) {
        // A null allScope skips the avatar entirely and keeps whatever the layout set. Inside the
        // first two branches, a null status does the same.
        allScope?.let { isAllScope ->
            if (isAllScope) {
                status?.let { gStatus ->
                    if (gStatus == "expired") {
                        setAvatar(
                            ThemeManager.getTheme().color_icon_city,
                            R.drawable.ic_gift_city
                        )
                    } else {
                        setAvatar(
                            ThemeManager.getTheme().color_reward_city,
                            R.drawable.ic_gift_city
                        )
                    }
                }
            } else if (scopes.isNotEmpty()) {
                // Only the first scope decides the icon; for example, scopes ["TRANSPORT",
                // "OTHER"] get the taxi icon.
                if (scopes[0] == "TRANSPORT") {
                    status?.let { gStatus ->
                        if (gStatus == "expired") {
                            setAvatar(
                                ThemeManager.getTheme().color_icon_city,
                                R.drawable.ic_taxi_city
                            )
                        } else {
                            setAvatar(
                                ThemeManager.getTheme().color_primary_city,
                                R.drawable.ic_taxi_city
                            )
                        }
                    }
                } else {
                    status?.let { gStatus ->
                        if (gStatus == "expired") {
                            setAvatar(
                                ThemeManager.getTheme().color_icon_city,
                                R.drawable.ic_gift_city
                            )
                        } else {
                            setAvatar(
                                ThemeManager.getTheme().color_reward_city,
                                R.drawable.ic_gift_city
                            )
                        }
                    }
                }
            } else {
                // Here the gift is not all-scope and lists no scopes, so the reward-tinted gift
                // icon is used whatever the status, even "expired".
                setAvatar(
                    ThemeManager.getTheme().color_reward_city,
                    R.drawable.ic_gift_city
                )
            }
        }
    }


    /**
     * gift and its scopes must be non-null, or the !! on scopes throws; by then the title and
     * amount have already been written, but no summary row has.
     */
    fun setGift(gift: GiftModel?) {
        setTitle(gift?.title)
        setAmount(
            "${gift?.amount} ${
                CurrencyLocalizer.translateCurrency(
                    gift?.currency
                )
            }"
        )

        val allScope = gift?.allScope
        val scopes = gift?.scopes!!
        val status = gift.status
        setIconForGift(
            allScope,
            scopes,
            status
        )

        val date = CalendarUtils.formatDate(
            CalendarUtils.parseTimestamp(
                gift.expiresAt
            ), true
        )
        factorDate.setTitle(Strings.expire_title)
        factorDate.setValue(date)

        factorDepositRecipient.setTitle(Strings.gift_from)

        // The source row shows the first scope only for gifts limited to scopes. All-scope gifts
        // and empty scope lists show "-", and a null allScope leaves the value unset.
        gift.allScope?.let { isAllScope ->
            if (isAllScope) {
                factorDepositRecipient.setValue("-")
            } else if (gift.scopes.isNotEmpty()) {
                factorDepositRecipient.setValue(gift.scopes[0])
            } else {
                factorDepositRecipient.setValue("-")
            }
        }

        factorRemainingAmount.setTitle(Strings.remained_gift_amount)
        factorRemainingAmount.setValue("${UiUtils.formatNumber(gift.remainedAmount)} ${
            CurrencyLocalizer.translateCurrency(
                gift.currency
            )
        }")

        factorStatus.setTitle(Strings.status)
        // Only an exact "active" shows the active label; any other status, null included, shows
        // expired. The avatar tint keys on "expired" instead, so a status such as "used" gets the
        // expired label with the non-expired tint.
        if (gift.status.equals("active")) {
            factorStatus.setValue(Strings.active)
        } else {
            factorStatus.setValue(Strings.expired)
        }
    }

    /**
     * Only the title and amount get the app typeface; the summary rows keep their own.
     */
    fun applyTypeface() {
        val typeface = UiUtils.getTypeface(context)
        textViewTitle.typeface = typeface
        textViewAmount.typeface = typeface
    }

    /**
     * The sheet's own background rounds only its top corners by bottom_sheet_radius, while the
     * inner scrollable panel gets a dp2 radius on all sides.
     */
    fun applyTheme() {
        val theme = ThemeManager.getTheme()
        val radius = resources.getDimension(R.dimen.bottom_sheet_radius).toInt()
        background = UiUtils.createCornerShape(radius, theme.color_background_primary_city, sideTop)
        viewScrollable.background = UiUtils.createCornerShape(dp2, theme.color_drawer_city, sideAll)
        textViewTitle.setTextColor(theme.color_text_primary_city)
        textViewAmount.setTextColor(theme.color_text_primary_city)
    }

    /**
     * Child views exist only once inflation finishes, so setup runs here rather than in the
     * constructor, where findViewById would find nothing.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        setup()
    }
}
