/*
 * A bottom-sheet view showing the result of a created charge: title, charge code, amount with
 * currency, date, source account, a QR image, and copy and share buttons. The binding is made and
 * static styling is applied once in onFinishInflate, so bindTransaction, setClickListeners and
 * setBackground must only run after inflation. bindTransaction stores the transaction, fills every
 * text row through setDetails and sets the QR bitmap. getChargeCode and the share click handler
 * both read that stored transaction.
 */
package co.garriren.city.wallet.presentation.ui.transaction.view.layout

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import binding.BottomSheetChargeResultBinding
import co.garriren.city.wallet.presentation.base.utils.Strings
import co.garriren.city.wallet.presentation.model.TransactionView
import co.garriren.core.theme.data.`object`.Theme
import app.locale.QrScannerLauncher
import app.factory3.MessageLocalizer
import app.locale.ThemeManager
import app.resources.ids.Drawables
import app.ui.style.UiUtils

class BottomSheetCreateChargeResultLayout(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs) {
    /**
     * Assigned only by bindTransaction; it stays null until then.
     */
    private var transactionView: TransactionView? = null
    private var typeface: Typeface = UiUtils.getTypeface(context)
    /**
     * Assigned in onFinishInflate. Any method that touches it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: BottomSheetChargeResultBinding
    private val theme: Theme = ThemeManager.getTheme()

    // Falls back to a placeholder when the transaction carries no charge code.
    private fun getChargeCode(): String {
        // A null transaction, a null chargeView and a null code all give the placeholder, and so
        // does any exception raised while reading them.
        return try {
            transactionView?.let {
                it.chargeView?.let {
                    it.code ?: "Oops!!"
                }
            } ?: "Oops!!"
        } catch (e: Exception) {
            "Oops!!"
        }
    }

    // The QR content is "<prefix>:<charge code>".
    private fun createQrBitmap(prefix: String?): Bitmap {
        // With prefix "abc" and code "123" the content is "abc:123". A null prefix is turned into
        // the text "null" by Kotlin's nullable string plus, giving "null:123".
        val data = prefix + ":" + getChargeCode()
        // Builds a 200x200 bitmap without a margin, using the theme's icon tint color. The theme
        // is read from ThemeManager here rather than from the cached field.
        return QrScannerLauncher.getInstance()
            .parseResult(data)
            .setSize(200, 200)
            .setMargin(false)
            .setColors(
                ThemeManager.getTheme().color_tint_icon_on_primary_background_city,
                0
            ).build()
    }

    private fun applyStyles() {
        viewBinding.divider.background = UiUtils.createCornerShape(
            UiUtils.dp2,
            theme.color_icon_background_city,
            UiUtils.sideAll
        )
        viewBinding.footerDivider.setBackgroundResource(Drawables.dividerBackground)
        viewBinding.resultIcon.apply {
            setImageResource(Drawables.resultIcon)
            setColorFilter(theme.color_icon_city)
        }
        viewBinding.titleText.setTypeface(typeface)
        viewBinding.chargeCodeText.setTypeface(typeface)
        viewBinding.shareText.setTypeface(typeface)
        viewBinding.amountText.setTypeface(typeface, Typeface.BOLD)
        // Title, charge code and share texts share 16dp; the amount alone gets 22dp and bold.
        val textSize = 16f
        viewBinding.shareText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
        viewBinding.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
        viewBinding.chargeCodeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
        viewBinding.amountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f)
        viewBinding.shareText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
        viewBinding.shareText.includeFontPadding = false
        viewBinding.titleText.includeFontPadding = false
        viewBinding.chargeCodeText.includeFontPadding = false
        viewBinding.amountText.includeFontPadding = false
        viewBinding.shareText.includeFontPadding = false
        // Every text view is limited to a single centered line, so long titles or codes do not
        // wrap.
        viewBinding.shareText.maxLines = 1
        viewBinding.titleText.maxLines = 1
        viewBinding.chargeCodeText.maxLines = 1
        viewBinding.amountText.maxLines = 1
        viewBinding.shareText.maxLines = 1
        viewBinding.shareText.isSingleLine = true
        viewBinding.titleText.isSingleLine = true
        viewBinding.chargeCodeText.isSingleLine = true
        viewBinding.amountText.isSingleLine = true
        viewBinding.shareText.isSingleLine = true
        viewBinding.shareText.gravity = Gravity.CENTER
        viewBinding.titleText.gravity = Gravity.CENTER
        viewBinding.chargeCodeText.gravity = Gravity.CENTER
        viewBinding.amountText.gravity = Gravity.CENTER
        viewBinding.shareText.gravity = Gravity.CENTER
        viewBinding.titleText.setTextColor(theme.color_text_field_city)
        viewBinding.chargeCodeText.setTextColor(theme.color_light_blue_gray_text)
        viewBinding.amountText.setTextColor(theme.color_text_field_city)
        viewBinding.shareText.setTextColor(theme.color_text_field_city)
        viewBinding.copyIcon.setColorFilter(theme.color_light_blue_gray_text)
        // The background the layout already has is handed to createRippleBackground, so this
        // depends on the binding made in onFinishInflate.
        viewBinding.copyButton.background = UiUtils.createRippleBackground(
            theme.color_background_primary_city,
            viewBinding.copyButton.background,
            UiUtils.dp5)

        viewBinding.shareButton.background = UiUtils.createRippleBackground(
            theme.color_background_primary_city,
            viewBinding.shareButton.background,
            UiUtils.dp10
        )
        // The remaining-amount row is filled by bindTransaction but hidden here; INVISIBLE keeps
        // the row's space in the layout.
        viewBinding.remainingAmountItem.root.visibility = View.INVISIBLE
    }

    /**
     * The share handler unwraps the stored transaction, so bindTransaction must have run before
     * the share button is tapped. The copy handler sends whatever chargeCodeText shows, which may
     * be the placeholder.
     */
    fun setClickListeners(
        share: (transactionView: TransactionView) -> Unit,
        copyQr: (chargeCode: String) -> Unit,
    ) {
        viewBinding.shareButton.setOnClickListener {
            share(transactionView!!)
        }
        viewBinding.copyButton.setOnClickListener {
            copyQr(viewBinding.chargeCodeText.text.toString())
        }
    }

    @SuppressLint("SetTextI18n")
    fun bindTransaction(transaction: TransactionView?, qrPrefix: String?) {
        // Although the parameter is nullable, a null transaction throws NullPointerException here.
        transactionView = transaction!!
        val isIncoming = transaction.isIncoming

        viewBinding.shareText.text = Strings.share
        viewBinding.dateItem.apply {
            amountView.text = transaction.formattedDate
            dateView.text = Strings.factor_date
            amountView.textDirection = 3
        }

        // Incoming transactions show the destination account's currency and amount, and outgoing
        // ones the source account's. If localizing or formatting throws, the row keeps its earlier
        // text, but its label is still set.
        viewBinding.remainingAmountItem.apply {
            try {
                if (isIncoming) {
                    titleView.text = MessageLocalizer.localizeCurrency(transaction.toAccountView?.currency)
                    // A null account makes amount.toString() produce "null", and that text is what
                    // formatNumber receives.
                    amountView.text = UiUtils.formatNumber(transaction.toAccountView?.amount.toString())
                } else {
                    titleView.text = MessageLocalizer.localizeCurrency(transaction.fromAccountView?.currency)
                    amountView.text = UiUtils.formatNumber(transaction.fromAccountView?.amount.toString())
                }
            } catch (e: Exception) { }
            dateView.text = Strings.factor_remaining_amount
        }


        // Concatenation gives setDetails non-null Strings. A nullable value that is null shows up
        // as the text "null".
        val title = transaction.fullTitle + ""
        val code = getChargeCode()
        val amount = transaction.formattedAmount + ""
        val currency = transaction.currencyName + ""
        val factorDepositRecipientTitle = Strings.factor_from_account
        // The source account is shown under the from-account label whatever the direction.
        val accountNumber = transaction.fromAccountView?.accountNumber + ""
        // Builds the QR bitmap, which calls getChargeCode a second time. Both calls return the
        // same code because they read the same stored transaction.
        val qr = createQrBitmap(prefix = qrPrefix)

        setDetails(
            title = title,
            chargeCode = code,
            amount = amount,
            currency = currency,
            fromAccountLabel = factorDepositRecipientTitle,
            fromAccountNumber = accountNumber
        )

        viewBinding.qrItem.root.setQRImage(qr)
    }

    @SuppressLint("SetTextI18n")
    private fun setDetails(
        title: String,
        chargeCode: String,
        amount: String,
        currency: String,
        fromAccountLabel: String,
        fromAccountNumber: String,
    ) {
        viewBinding.titleText.text = title
        viewBinding.chargeCodeText.text = chargeCode
        // Amount "150" and currency "USD" show as "150 USD".
        viewBinding.amountText.text = "$amount $currency"

        viewBinding.fromAccountItem.apply {
            amountView.text = fromAccountNumber
            dateView.text = fromAccountLabel
        }
    }

    /**
     * The child views only exist once inflation finishes, so binding and styling happen here
     * before any other method uses viewBinding.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        viewBinding = BottomSheetChargeResultBinding.bind(this)
        applyStyles()
    }

    /**
     * Restyles the content container with a shape on the top sides only, unlike the divider's
     * shape on all sides.
     */
    fun setBackground(color: Int) {
        viewBinding.content.background = UiUtils.createCornerShape(
            color,
            theme.color_background_primary_city,
            UiUtils.sideTop
        )
    }
}
