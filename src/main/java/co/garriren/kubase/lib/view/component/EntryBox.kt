/*
 * A rounded text-entry box with a secondary label and an icon that wires itself up when inflated
 * and forwards text edits to an optional listener. onFinishInflate runs initViews, which binds the
 * views, sets text direction from the locale, applies the shared font and theme colours, and then
 * installs a single TextWatcher. That watcher reads the listener field on every event. So
 * setTextChangedListener can set, replace or clear the listener at any time, and events that
 * arrive while it is null are dropped. Its setters assume inflation has finished.
 */
package co.garriren.kubase.lib.view.component

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GravityCompat
import app.locale.ThemeManager
import app.ui.style.UiUtils
import res.IdRes

class EntryBox(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

  lateinit var editText: EditText
  lateinit var textView: TextView
  lateinit var imageView: ImageView
  /**
   * Nullable so the box works with no listener; the watcher checks it on each callback rather than
   * capturing it.
   */
  private var listener: TextChangeListener? = null

  override fun onFinishInflate() {
    super.onFinishInflate()
    initViews()
  }

  fun bindViews() {
    textView = findViewById(IdRes.textView)
    editText = findViewById(IdRes.editText)
    imageView = findViewById(IdRes.imageView)
  }

  /**
   * bindViews must run first because the later steps use the lateinit views. addTextWatcher runs
   * once per inflation; calling it again would add a second watcher and forward every event twice.
   */
  fun initViews() {
    bindViews()
    configureEditText()
    applyFonts()
    applyTheme()
    addTextWatcher()
  }

  fun addTextWatcher() {
    editText.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable?) {
        listener?.afterTextChanged(s)
      }

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        listener?.beforeTextChanged(s, start, count, after)
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int){
        listener?.onTextChanged(s, start, before, count)
      }
    })
  }

  /**
   * The layout direction is set from the locale before it is read back, so the text direction
   * matches it. START gravity then aligns text to the leading edge in both LTR and RTL.
   */
  fun configureEditText() {
    UiUtils.setLayoutDirectionByLocale(this)
    if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
      editText.textDirection = View.TEXT_DIRECTION_LTR
    } else {
      editText.textDirection = View.TEXT_DIRECTION_RTL
    }
    editText.gravity = GravityCompat.START or Gravity.CENTER_VERTICAL
  }

  /**
   * Replaces any existing filters with a single character cap and also sets maxEms to the same
   * number, so a length of 10 allows 10 characters and a width of about 10 ems.
   */
  fun setEdiTextInputFilter(length: Int) {
    editText.filters = arrayOf(InputFilter.LengthFilter(length))
    editText.maxEms = length
  }

  fun setEditTextEnable(isEnabel: Boolean) {
    editText.isEnabled = isEnabel
  }

  /**
   * setText triggers the TextWatcher, so the listener also receives changes made through code.
   */
  fun setEditTextValue(text: String?) {
    editText.setText(text)
  }

  fun setEntryBoxIconVisibility(isVisible: Boolean) {
    if (isVisible) imageView.visibility = View.VISIBLE else imageView.visibility = View.GONE
  }

  fun setEntryBoxSecondaryText(text: String?) {
    textView.text = text
  }

  fun setEntryBoxSecondaryTextVisibility(isVisible: Boolean) {
    if (isVisible) textView.visibility = View.VISIBLE else textView.visibility = View.GONE
  }

  fun setHint(text: String?) {
    editText.hint = text
  }

  fun setIcon(iconResId: Int) {
    imageView.setImageResource(iconResId)
  }

  /**
   * Passing null stops forwarding without removing the underlying watcher.
   */
  fun setTextChangedListener(listener: TextChangeListener?) {
    this.listener = listener
  }

  /**
   * The box background is a rounded drawable built from the theme's secondary background and
   * primary colours, using UiUtils.dp1 and UiUtils.dp12.
   */
  fun applyTheme() {
    ThemeManager.getTheme().apply {
      background = UiUtils.createRoundDrawable(
        color_background_secondary_city, color_primary_city, UiUtils.dp1, UiUtils.dp12
      )
      textView.setTextColor(color_text_secondary_city)
      editText.setTextColor(color_text_primary_city)
      editText.setHintTextColor(color_text_hint_city)
      imageView.setColorFilter(color_icon_secondary_city)
    }
  }

  fun applyFonts() {
    val typeface = UiUtils.getTypeface(context)
    textView.typeface = typeface
    editText.typeface = typeface
  }

  /**
   * Mirrors TextWatcher's three callbacks with the same arguments, so a caller can receive them
   * without implementing TextWatcher.
   */
  interface TextChangeListener {
    fun afterTextChanged(s: Editable?)
    fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int)
    fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
  }


}
