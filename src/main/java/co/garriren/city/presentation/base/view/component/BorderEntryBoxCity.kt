/*
 * A labeled text field with a tappable icon, built from inflated child views. Once inflation
 * finishes, it binds the title, edit text and icon, and sets text direction from the locale. It
 * then applies the shared typeface and the theme's colors and rounded backgrounds. Every
 * TextWatcher callback and every icon tap is forwarded to one optional EditListener. Callers
 * configure the view through the setters, which all touch lateinit views, so they must run after
 * onFinishInflate.
 */
package co.garriren.city.presentation.base.view.component

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import app.locale.ThemeManager
import app.ui.style.UiUtils
import co.garriren.city.R
import co.garriren.core.theme.data.`object`.Theme

class BorderEntryBoxCity(
    context: Context,
    attributeSet: AttributeSet?,
) : LinearLayout(context, attributeSet) {

    /**
     * Three callbacks mirror TextWatcher one-to-one with the same argument order, and onIconClick
     * reports taps on the icon; edits made through setText reach them too, since EditText.setText
     * fires its watchers.
     */
    interface EditListener {
        fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int)

        fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)

        fun afterTextChanged(s: Editable?)

        fun onIconClick()
    }

    private lateinit var theme: Theme
    private lateinit var textViewTitle: TextView
    private lateinit var editText: EditText
    private lateinit var imageView: ImageView
    /**
     * Nullable, so edits and taps that happen before setTextChangedListener, or after passing
     * null, are dropped.
     */
    private var listener: EditListener? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Child views exist only once inflation has finished, so binding happens here; calling a
        // setter before this throws UninitializedPropertyAccessException on the lateinit views.
        initViews()
    }

    private fun bindViews() {
        textViewTitle = findViewById(R.id.textViewTitle)
        val constraintLayoutEditTextContainer: ConstraintLayout = findViewById(R.id.constraintLayoutEditTextContainer)
        editText = findViewById(R.id.editText)
        imageView = findViewById(R.id.imageView)
    }

    private fun initViews() {
        // Must run first because every later step reads the views it assigns.
        bindViews()
        applyLayoutDirection()
        applyTypeface()
        applyTheme()
        bindTextWatcher()
        bindImageClick()
    }

    private fun bindImageClick() {
        imageView.setOnClickListener {
            listener?.onIconClick()
        }
    }

    private fun bindTextWatcher() {
        // Registered once; each callback reads the listener field at call time, so swapping the
        // listener later needs no re-registration.
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                listener?.beforeTextChanged(s, start, count, after)
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                listener?.onTextChanged(s, start, before, count)
            }

            override fun afterTextChanged(s: Editable?) {
                listener?.afterTextChanged(s)
            }
        })
    }

    private fun applyLayoutDirection() {
        UiUtils.setLayoutDirectionByLocale(this)
        val layoutDirection = UiUtils.getLayoutDirection()
        // 0 means left-to-right
        if (layoutDirection == 0) {
            editText.textDirection = TextView.TEXT_DIRECTION_LTR
        } else {
            editText.textDirection = TextView.TEXT_DIRECTION_RTL
        }
        // START resolves against the layout direction, so the text sits left in LTR and right in
        // RTL without another branch.
        editText.gravity = Gravity.START or Gravity.CENTER_VERTICAL
    }

    private fun applyTheme() {
        theme = ThemeManager.getTheme()
        textViewTitle.setTextColor(theme.color_text_primary_city)

        editText.background = UiUtils.createCornerShape(
            UiUtils.dp12,
            theme.color_background_secondary_city,
            UiUtils.sideAll
        )
        editText.setTextColor(theme.color_text_primary_city)
        editText.setHintTextColor(theme.color_text_hint_city)

        imageView.setColorFilter(theme.color_icon_city)
        imageView.background = UiUtils.createCornerShape(
            UiUtils.dp10,
            theme.color_background_secondary_city,
            UiUtils.sideAll
        )
        // On API 21 and up, the rounded shape just set is passed to createRippleBackground with
        // the same color and dp10 radius, and the result replaces it; below that the plain shape
        // stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageView.background = UiUtils.createRippleBackground(
                theme.color_background_secondary_city,
                imageView.background,
                UiUtils.dp10,
            )
        }
    }

    private fun applyTypeface() {
        val typeFace: Typeface = UiUtils.getTypeface(context)
        textViewTitle.typeface = typeFace
        editText.typeface = typeFace
    }

    fun getEditText(): EditText {
        return editText
    }

    fun getEditTextValue(): String {
        // Converts the Editable to a String, giving an empty string for an empty field.
        return editText.text.toString()
    }

    fun getImageView(): ImageView {
        return imageView
    }

    fun setTitle(title: String) {
        textViewTitle.text = title
    }

    fun setIconDrawable(@DrawableRes resId: Int) {
        imageView.setImageResource(resId)
    }

    fun setHint(text: String?) {
        editText.hint = text
    }

    fun setText(text: String?) {
        // A null argument clears the field; the watcher fires, so the listener also sees these
        // changes.
        editText.setText(text)
    }

    fun setTextChangedListener(listener: EditListener?) {
        this.listener = listener
    }
}
