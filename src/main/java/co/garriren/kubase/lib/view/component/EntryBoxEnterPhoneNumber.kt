/*
 * A rounded phone-number entry box with a tappable prefix area, a divider and an icon, themed and
 * wired when its XML children are inflated. onFinishInflate binds the views, applies font and
 * colours, and installs one TextWatcher that passes each edit to the listener field if it is set.
 * setListener is the single entry point for callbacks: it stores the listener for text events and
 * also attaches the click handler to the prefix container. Until setListener is called, the prefix
 * does not respond to taps.
 */
package co.garriren.kubase.lib.view.component

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.locale.ThemeManager
import app.ui.style.UiUtils
import res.IdRes

class EntryBoxEnterPhoneNumber(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

  lateinit var editText: EditText
  lateinit var prefixText: TextView
  lateinit var verticalDivider: View
  lateinit var imageView: ImageView
  lateinit var prefixContainer: ConstraintLayout
  /**
   * Read on every text event, so replacing it through setListener takes effect for the next edit.
   */
  private var listener: PhoneNumberListener? = null

  override fun onFinishInflate() {
    super.onFinishInflate()
    initViews()
  }

  fun bindViews() {
    prefixContainer = findViewById(IdRes.constraintLayoutPrefixContainer)
    prefixText = findViewById(IdRes.textView)
    editText = findViewById(IdRes.editText)
    imageView = findViewById(IdRes.imageView)
    verticalDivider = findViewById(IdRes.viewVerticalDivider)
  }

  /**
   * bindViews must run first because the theme and font steps use the lateinit views. The watcher
   * is added only once here, and each extra addTextWatcher call would double every callback.
   */
  fun initViews() {
    bindViews()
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
   * Replaces existing filters, capping input at length characters, and sets maxEms to the same
   * number.
   */
  fun setEdiTextInputFilter(length: Int) {
    editText.filters = arrayOf(InputFilter.LengthFilter(length))
    editText.maxEms = length
  }

  fun setEditTextEnable(isEnabel: Boolean) {
    editText.isEnabled = isEnabel
  }

  /**
   * setText fires the watcher, so the listener sees programmatic values as well as typed ones.
   */
  fun setEditTextValue(text: String?) {
    editText.setText(text)
  }

  fun setHint(text: String?) {
    editText.hint = text
  }

  fun setIcon(iconResId: Int) {
    imageView.setImageResource(iconResId)
  }

  fun setIconVisibility(isVisible: Boolean) {
    if (isVisible) imageView.visibility = View.VISIBLE else imageView.visibility = View.GONE
  }

  /**
   * The click lambda captures this parameter. Passing null still leaves a click handler on the
   * prefix container, but it calls nothing.
   */
  fun setListener(listener: PhoneNumberListener?) {
    this.listener = listener
    prefixContainer.setOnClickListener {
      listener?.onPrefixClick()
    }
  }

  fun setPrefixNumber(text: String?) {
    prefixText.text = text
  }

  /**
   * Hides only the prefix text; the prefix container and the vertical divider keep their
   * visibility.
   */
  fun setPrefixVisibility(isVisible: Boolean) {
    if (isVisible) prefixText.visibility = View.VISIBLE else prefixText.visibility = View.GONE
  }

  /**
   * The outer box and the prefix container get separate backgrounds. The prefix uses a corner
   * shape with UiUtils.dp12 in the secondary background colour, and the divider has its own theme
   * colour.
   */
  fun applyTheme() {
    ThemeManager.getTheme().apply {
      background = UiUtils.createRoundDrawable(
        color_background_secondary_city, color_primary_city, UiUtils.dp1, UiUtils.dp12
      )
      prefixContainer.background = UiUtils.createCornerShape(
        UiUtils.dp12, color_background_secondary_city, UiUtils.sideAll
      )
      prefixText.setTextColor(color_text_primary_city)
      editText.setTextColor(color_text_primary_city)
      editText.setHintTextColor(color_text_hint_city)
      verticalDivider.setBackgroundColor(color_divider_in_entry_box_city)
    }
  }

  fun applyFonts() {
    val typeface = UiUtils.getTypeface(context)
    prefixText.typeface = typeface
    editText.typeface = typeface
  }

  /**
   * Adds onPrefixClick to the three TextWatcher-style callbacks; it is raised from the click
   * handler set in setListener.
   */
  interface PhoneNumberListener {
    fun afterTextChanged(s: Editable?)
    fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int)
    fun onPrefixClick()
    fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
  }


}
