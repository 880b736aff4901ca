/*
 * Renders one gift row. After layout inflation it binds its four child views, then sets text
 * direction, typeface and theme colours. Later, setGift fills the title, amount, expiry text and
 * icon from a GiftModel. setUp, run from onFinishInflate, must finish before setGift or setIcon,
 * because both use the lateinit view fields, which throw until bound. chooseIcon replaces the
 * default gift icon that applyTheme sets, picking the colour and drawable from the gift's scope
 * and status.
 */
package co.garriren.city.presentation.reward.view.item_view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.gift.GiftModel
import app.locale.CalendarUtils
import app.locale.ThemeManager
import app.ui.style.UiUtils
import co.garriren.city.R
import co.garriren.city.presentation.base.res.Strings
import currency2.CurrencyLocalizer

class GiftItemView : ConstraintLayout {

    lateinit var iconView: ImageView
    lateinit var titleView: TextView
    lateinit var amountView: TextView
    lateinit var expiredView: TextView

    /**
     * Only the (Context, AttributeSet) constructor is declared, so building this view in code
     * still needs that argument, which may be null.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    public override fun onFinishInflate() {
        super.onFinishInflate()

        setUp()
    }

    fun setUp() {
        // bindViews must come first, since each later step reads the view fields it assigns.
        bindViews()
        applyTextDirection()
        applyTypeface()
        applyTheme()
    }

    fun bindViews() {
        iconView = findViewById(R.id.imageViewGiftIcon)
        titleView = findViewById(R.id.textViewGiftTitle)
        amountView = findViewById(R.id.textViewGiftAmount)
        expiredView = findViewById(R.id.textViewGiftExpired)
    }

    fun applyTheme() {
        val theme = ThemeManager.getTheme()

        // The plain colour is set first because, on Lollipop and later, the ripple takes the
        // current background as its content.
        setBackgroundColor(theme.color_background_primary_city)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setBackground(
                UiUtils.createRippleBackground(
                    theme.color_background_primary_city,
                    background,
                    UiUtils.dp0
                )
            )
        }

        titleView.setTextColor(theme.color_text_primary_city)
        amountView.setTextColor(theme.color_text_primary_city)
        expiredView.setTextColor(theme.color_text_secondary_city)
        // This is the default icon; setGift replaces it through chooseIcon.
        iconView.setImageResource(R.drawable.ic_gift_city)
    }

    fun applyTypeface() {
        val face = UiUtils.getTypeface(context)

        titleView.typeface = face
        amountView.typeface = face
        expiredView.typeface = face
    }

    fun setIcon(color: Int, resId: Int) {
        // The same colour tints the icon and, at 5% alpha, fills its rounded background.
        iconView.setColorFilter(color)
        iconView.setBackground(
            UiUtils.createCornerShape(
                UiUtils.dp20,
                UiUtils.applyAlpha(color, 0.05f),
                UiUtils.sideAll
            )
        )
        iconView.setImageResource(resId)
    }

    /**
     * A null title keeps whatever text is already shown.
     */
    private fun setTitle(title: String?) {
        if (title != null) {
            titleView.text = title
        }
    }

    private fun setAmount(amount: String?) {
        if (amount != null) {
            amountView.setText(amount)
        }
    }

    /**
     * Every "%s" in the template is replaced by the formatted date. If formatDate returns null,
     * the !! throws a NullPointerException. A null createdAt leaves the old text.
     */
    private fun setGiftExpired(createdAt: String?) {
        if (createdAt != null) {
            val sourceDate = CalendarUtils.parseTimestamp(createdAt)
            val formattedDate = CalendarUtils.formatDate(sourceDate, true)
            val text = Strings.expires_at
            expiredView.setText(text.replace("%s", formattedDate!!))
        }
    }

    fun applyTextDirection() {

        UiUtils.setLayoutDirectionByLocale(this)

        // The three labels get whatever text direction UiUtils reports after the locale-based
        // layout direction is applied.
        val direction = UiUtils.getLayoutDirection()

        if (direction == View.LAYOUT_DIRECTION_RTL) {
            titleView.textDirection = View.TEXT_DIRECTION_RTL
            amountView.textDirection = View.TEXT_DIRECTION_RTL
            expiredView.textDirection = View.TEXT_DIRECTION_RTL
        } else {
            titleView.textDirection = View.TEXT_DIRECTION_LTR
            amountView.textDirection = View.TEXT_DIRECTION_LTR
            expiredView.textDirection = View.TEXT_DIRECTION_LTR
        }

    }

    fun setGift(gift: GiftModel?) {
        setTitle(gift?.title)
        // The concatenation always yields a non-null string, so setAmount always updates the
        // amount text, even when the gift is null.
        setAmount(UiUtils.formatNumber(gift?.amount) + " " + CurrencyLocalizer.translateCurrency(gift?.currency))
        setGiftExpired(gift?.expiresAt)
        // gift?.scopes!! throws when the gift or its scopes is null, after the text fields above
        // were already updated.
        chooseIcon(
            gift?.allScope,
            gift?.scopes!!,
            gift.status
        )
    }

    // Expired gifts use the neutral icon color; gifts scoped to transport show the taxi icon.
    fun chooseIcon(
        all: Boolean?,
        scope: List<String>,
        status: String?
    ) {

        // A null allScope sets no icon. A null status also sets none, except with an empty scope
        // list, where it counts as not expired. Example: all=false, scope=["TRANSPORT","FOOD"],
        // status="active" gives the taxi icon in color_primary_city.
        if (all != null) {
            if (all) {
                if (status != null) {
                    if (status == "expired") {
                        setIcon(
                            ThemeManager.getTheme().color_icon_city,
                            R.drawable.ic_gift_city
                        )
                    } else {
                        setIcon(
                            ThemeManager.getTheme().color_reward_city,
                            R.drawable.ic_gift_city
                        )
                    }
                }
            } else {
                if (!scope.isEmpty()) {
                    // Only the first scope entry is checked, and the match is case-sensitive, so
                    // "transport" gets the gift icon.
                    if (scope[0].equals("TRANSPORT")) {
                        if (status != null) {
                            if (status == "expired") {
                                setIcon(
                                    ThemeManager.getTheme().color_icon_city,
                                    R.drawable.ic_taxi_city
                                )
                            } else {
                                setIcon(
                                    ThemeManager.getTheme().color_primary_city,
                                    R.drawable.ic_taxi_city
                                )
                            }
                        }
                    } else {
                        if (status != null) {
                            if (status == "expired") {
                                setIcon(
                                    ThemeManager.getTheme().color_icon_city,
                                    R.drawable.ic_gift_city
                                )
                            } else {
                                setIcon(
                                    ThemeManager.getTheme().color_reward_city,
                                    R.drawable.ic_gift_city
                                )
                            }
                        }
                    }
                } else {
                    // Here a null status reaches the else branch, giving color_reward_city.
                    setIcon(
                        if (status == "expired") ThemeManager.getTheme().color_icon_city else ThemeManager.getTheme().color_reward_city,
                        R.drawable.ic_gift_city
                    )
                }
            }
        }

    }
}
