/*
 * An entry box with a title, a subtitle, an input field, an end icon and a card. onFinishInflate
 * creates the view binding and then runs initViews, which sets the gravity, the typefaces, the
 * theme and a text watcher, in that order. applyTheme is the only place the lateinit theme is
 * assigned. applyFocusBackground and setCardBackgroundColor read it, so they depend on applyTheme
 * having run first. The text watcher enlarges the font while the field holds text and shrinks it
 * back when the field is empty.
 */
package co.garriren.city.wallet.presentation.ui.component.borderentrybox

import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.locale.ThemeManager
import app.resources.ids.AttrRes
import app.ui.style.UiUtils
import binding.BorderEntryBoxBinding
import co.garriren.core.theme.data.`object`.Theme

class BorderEntryBoxWallet2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    private lateinit var viewBinding: BorderEntryBoxBinding
    private lateinit var theme: Theme
    /**
     * This holds the secondary text color resolved in applyTheme. It is used only for the
     * subtitle.
     */
    private var textColor = 0

    override fun onFinishInflate() {
        super.onFinishInflate()
        viewBinding = BorderEntryBoxBinding.bind(this)
        initViews()
    }

    fun initViews() {
        applyGravity()
        applyTypeface()
        applyTheme()
        addTextWatcher()
    }

    /**
     * Focused gives a 2dp stroke in the general color, and unfocused gives a 0dp stroke in the
     * border color, both with a 10dp radius.
     */
    fun applyFocusBackground(focused: Boolean) {
        if (focused) {
            viewBinding.input.background = UiUtils.createRoundDrawable(theme.color_text_field_background_city, theme.color_general, UiUtils.dp2, UiUtils.dp10)
        } else {
            viewBinding.input.background = UiUtils.createRoundDrawable(theme.color_text_field_background_city, theme.color_entry_box_border_city, UiUtils.dp0, UiUtils.dp10)
        }
    }

    fun addTextWatcher() {
        viewBinding.input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // This reads the field's own text rather than s. Typing "a" into an empty field sets
            // the size to 22dp, and deleting back to empty returns it to 18dp. setText also fires
            // this watcher.
            override fun afterTextChanged(s: Editable?) {
                if (viewBinding.input.text.toString() != "") {
                    viewBinding.input.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f)
                } else {
                    viewBinding.input.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                }
            }
        })
    }

    fun applyImeOptions(options: Int, focus: Int? = null) {

        viewBinding.input.imeOptions = options
        focus?.let {
            viewBinding.input.nextFocusForwardId = focus
        }
    }

    /**
     * The input is forced to left alignment with LTR text direction even in an RTL layout. Only
     * the end icon follows the layout direction.
     */
    fun applyGravity() {
        viewBinding.input.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        viewBinding.input.textDirection = TEXT_DIRECTION_LTR
        if (UiUtils.getLayoutDirection() != LAYOUT_DIRECTION_RTL) {
            viewBinding.iconEnd.scaleX = 1.0f
        } else {
            // A scaleX of -1 mirrors the end icon horizontally when the layout direction is RTL.
            viewBinding.iconEnd.scaleX = -1.0f
        }
    }

    fun getText(): String {
        return viewBinding.input.text.toString()
    }

    fun applyTypeface() {
        viewBinding.subtitleText.typeface = UiUtils.getTypeface(context)
        viewBinding.input.typeface = UiUtils.getTypeface(context)
        viewBinding.titleText.typeface = UiUtils.getTypeface(context)
    }

    fun applyTheme() {
        theme = ThemeManager.getTheme()
        textColor = ContextCompat.getColor(context, AttrRes.textColorSecondary)

        // This must come before setCardBackgroundColor, because that method wraps the card's
        // current background into the ripple.
        viewBinding.card.background = UiUtils.createRoundDrawable(theme.color_text_field_background_city, theme.color_entry_box_border_city, UiUtils.dp0, UiUtils.dp10)
        viewBinding.input.background = UiUtils.createRoundDrawable(theme.color_text_field_background_city, theme.color_entry_box_border_city, UiUtils.dp0, UiUtils.dp10)
        setCardBackgroundColor(theme.color_background_secondary_city)
        viewBinding.subtitleText.setTextColor(textColor)
        viewBinding.titleText.setTextColor(theme.color_general)
        viewBinding.input.setTextColor(theme.color_text_primary_city)
        viewBinding.input.setHintTextColor(theme.color_text_hint_city)
    }

    fun setCardBackgroundColor(color: Int) {
        viewBinding.card.setCardBackgroundColor(color)
        // On Lollipop or later, the card's existing background is replaced by a ripple built from
        // it. Older versions only get the card color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            viewBinding.card.background = UiUtils.createRippleBackground(theme.color_background_primary_city, viewBinding.card.background, UiUtils.dp10)
        }
    }

    /** At most maxLength characters in the field. */
    fun setMaxLength(maxLength: Int) {
        // This replaces every input filter already on the field with a single length filter. For
        // example, with maxLength 4, a fifth character is not accepted.
        viewBinding.input.filters = arrayOf(android.text.InputFilter.LengthFilter(maxLength))
    }

    fun setHint(text: String?) {
        viewBinding.input.hint = text
    }

    /**
     * The title is written to subtitleText. The view named titleText is set by setSwitchText
     * instead.
     */
    fun setTitle(title: String) {
        viewBinding.subtitleText.text = title
    }

    fun setSwitchText(txt: String) {
        viewBinding.titleText.text = txt
    }

    /**
     * Setting the text runs the text watcher, so the font size changes to match the new content.
     */
    fun setText(text: String?) {
        viewBinding.input.setText(text)
    }
}
