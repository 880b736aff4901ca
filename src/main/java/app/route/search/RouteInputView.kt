/*
 * Builds a two-row route entry panel in code: an origin field and a destination field, each paired
 * with an icon, plus a small separator image tied to the origin icon, all placed with a
 * ConstraintSet. The shared style value records which row is active, 1 for origin and 2 for
 * destination. Focusing a field sets it, calls the map listener's zoom callback and restyles both
 * rows, so the active one gets a stroked background while the other shows its stored address as
 * its hint. Typing is passed to subclasses through the abstract hooks, and focusInput later opens
 * the keyboard on whichever row the style names. Construction must create each field before its
 * icon, because the icon sizes itself from the field's measured height.
 */
package app.route.search

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.util.LayoutDirection
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import co.garriren.city.transportation.core.res.Strings
import app.resource.DrawableIds
import ids.ViewIds
import app.map4.MapScreen
import app.model.SearchModel
import app.locale.ThemeManager
import app.ui.style.UiUtils

/**
 * Subclasses decide what a query, a focused row number and clear-button visibility mean; this
 * class only calls those hooks from its text watchers and focus listeners.
 */
abstract class RouteInputView(
    context: Context,
    private var listener: MapScreen?
) : ConstraintLayout(context) {
    private var originEditText: EditText? = null
    private var originClearIcon: ImageView? = null
    private var destinationEditText: EditText? = null
    private var destinationClearIcon: ImageView? = null
    private var separatorView: ImageView? = null
    /**
     * Last models passed to setDestination and setOrigin, kept so the reset helpers can apply them
     * again as hints when the other row becomes active.
     */
    private var destination: SearchModel? = null
    private var origin: SearchModel? = null
    /**
     * One typeface is read at construction and shared by both fields.
     */
    private var typeface: Typeface = UiUtils.getTypeface(context)
    /**
     * Active row, 1 for origin and 2 for destination. It starts at 2, so focusInput called before
     * any focus change targets the destination field. Other values match no branch in setStyle or
     * focusInput.
     */
    private var style = 2
    /**
     * Shared by both fields' watchers, so it reflects whichever field's text changed last; the
     * origin icon's click handler checks it before clearing.
     */
    private var hasText = false

    init {
        layoutParams = ConstraintLayout.LayoutParams(0, -2)

        // Order matters: each icon's init measures the field created just before it, so an icon
        // created first would find a null field and get no size or padding. Layout runs only after
        // every child is added, so all generated ids exist in the cloned set.
        initOriginField(context)
        initOriginClearIcon(context)
        initSeparatorView(context)
        initDestinationField(context)
        initDestinationClearIcon(context)

        layoutChildren()
        // Gives both fields their starting colors and stroked backgrounds; the first focus change
        // then restyles them through setStyle.
        applyTheme()
        bindClearListeners()
    }

    private fun initSeparatorView(context: Context) {
        separatorView = ImageView(context).apply {
            id = ViewIds.generateViewId()
            this.layoutParams = LinearLayout.LayoutParams(
                UiUtils.dpToPx(2f),
                UiUtils.dpToPx(14f)
            )
            setBackgroundResource(DrawableIds.route_separator)
        }

        addView(separatorView)
    }

    private fun initDestinationField(context: Context) {
        destinationEditText = EditText(context).apply {
            id = ViewIds.generateViewId()
            layoutParams = LinearLayout.LayoutParams(0, -1)
            setPadding(
                UiUtils.dpToPx(12f),
                UiUtils.dpToPx(12f),
                UiUtils.dpToPx(12f),
                UiUtils.dpToPx(12f)
            )
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            this.typeface = this@RouteInputView.typeface
            gravity = Gravity.START
            setSingleLine(true)

            // Focus on this field marks the destination row active: the subclass hook gets 2, then
            // the listener's zoom callback, then setStyle(2) restyles both rows.
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    onFieldFocused(2)
                    listener?.onZoomChanged(2)
                    this@RouteInputView.setStyle(2)
                }
            }

            // Text direction follows the app layout direction; if that is neither value, the field
            // keeps its default text direction.
            if (UiUtils.getLayoutDirection() == LayoutDirection.RTL) {
                textDirection = View.TEXT_DIRECTION_RTL
            }
            if (UiUtils.getLayoutDirection() == LayoutDirection.LTR) {
                textDirection = View.TEXT_DIRECTION_LTR
            }

            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                // Empty text hides the clear button, clears hasText and puts the destination
                // marker image back on this row's icon. Non-empty text goes to onQueryChanged
                // first and only then shows the button, so the subclass never receives an empty
                // query.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    val query = s.toString()
                    if (query.isEmpty()) {
                        setClearButtonVisible(false)
                        hasText = false
                        destinationClearIcon?.setImageResource(DrawableIds.ic_route_destination)
                    } else {
                        onQueryChanged(query)
                        setClearButtonVisible(true)
                        hasText = true
                    }
                }

                override fun afterTextChanged(s: Editable) {
                }
            })
        }

        addView(destinationEditText)
    }

    private fun initOriginField(context: Context) {
        originEditText = EditText(context).apply {
            id = ViewIds.generateViewId()
            layoutParams = LinearLayout.LayoutParams(0, -1)
            setPadding(
                UiUtils.dpToPx(12f),
                UiUtils.dpToPx(12f),
                UiUtils.dpToPx(12f),
                UiUtils.dpToPx(12f)
            )
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            this.typeface = this@RouteInputView.typeface
            gravity = Gravity.START
            setSingleLine(true)

            // Starts with no background; applyTheme, run later in init, gives it the stroked one.
            background = null
            if (UiUtils.getLayoutDirection() == LayoutDirection.RTL) {
                textDirection = View.TEXT_DIRECTION_RTL
            }
            if (UiUtils.getLayoutDirection() == LayoutDirection.LTR) {
                textDirection = View.TEXT_DIRECTION_LTR
            }

            // Same sequence as the destination field, with 1 marking the origin row as active.
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    onFieldFocused(1)
                    listener?.onZoomChanged(1)
                    this@RouteInputView.setStyle(1)
                }
            }

            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                // Same rules as the destination watcher, except the origin icon's image is left as
                // it is when the text empties.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    val query = s.toString()
                    if (query.isEmpty()) {
                        setClearButtonVisible(false)
                        hasText = false
                    } else {
                        onQueryChanged(query)
                        setClearButtonVisible(true)
                        hasText = true
                    }
                }

                override fun afterTextChanged(s: Editable) {
                }
            })
        }

        addView(originEditText)
    }

    private fun initDestinationClearIcon(context: Context) {
        destinationClearIcon = ImageView(context).apply {
            id = ViewIds.generateViewId()
        }
        // The icon takes the field's measured height and pads itself to a third of it
        destinationEditText?.let { editText ->
            editText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            // Worked example: a measured height of 48px gives 16px of padding above and below,
            // leaving a 16px band for the image inside a fixed 24dp width.
            val height = editText.measuredHeight
            val verticalPadding = height / 3
            val horizontalPadding = UiUtils.dpToPx(6f)
            destinationClearIcon?.layoutParams = LinearLayout.LayoutParams(
                UiUtils.dpToPx(24f),
                height
            )
            destinationClearIcon?.setPadding(
                horizontalPadding,
                verticalPadding,
                horizontalPadding,
                verticalPadding
            )
        }

        // Starting image is the destination marker; the destination watcher sets it again whenever
        // the field empties.
        destinationClearIcon?.setImageResource(DrawableIds.ic_route_destination)
        addView(destinationClearIcon)
    }

    private fun initOriginClearIcon(context: Context) {
        originClearIcon = ImageView(context).apply {
            id = ViewIds.generateViewId()
        }
        // The field is measured with unspecified specs before it is attached, so its height comes
        // only from its own content and padding.
        originEditText?.let { editText ->
            editText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            val height = editText.measuredHeight
            val verticalPadding = height / 3
            val horizontalPadding = UiUtils.dpToPx(6f)
            originClearIcon?.layoutParams = LinearLayout.LayoutParams(
                UiUtils.dpToPx(24f),
                height
            )
            originClearIcon?.setPadding(
                horizontalPadding,
                verticalPadding,
                horizontalPadding,
                verticalPadding
            )
        }

        originClearIcon?.setImageResource(DrawableIds.ic_route_origin)
        addView(originClearIcon)
    }

    /**
     * Opens the keyboard on the active row after 200ms, posted to that field so it runs on its UI
     * thread; style values other than 1 or 2 do nothing.
     */
    fun focusInput() {
        when (style) {
            2 -> destinationEditText?.postDelayed({ showDestinationKeyboard() }, 200L)
            1 -> originEditText?.postDelayed({ showOriginKeyboard() }, 200L)
        }
    }

    /**
     * Active look for the destination row: text color, a lighter hint color and a stroked rounded
     * background with a 1.0 stroke and radius 25, the same look applyTheme gives it at start.
     */
    private fun applyDestinationTheme() {
        val theme = ThemeManager.getTheme()
        destinationEditText?.setTextColor(theme.color_blue_gray_text)
        destinationEditText?.setHintTextColor(theme.color_medium_blue_gray_text)
        destinationEditText?.background = UiUtils.createStrokedRoundDrawable(
            theme.color_text_field_background_city,
            theme.color_entry_box_border_city, 1.0f, 25
        )
    }

    /**
     * Active look for the origin row; unlike applyTheme, it uses the lighter hint color.
     */
    private fun applyOriginTheme() {
        val theme = ThemeManager.getTheme()
        originEditText?.setTextColor(theme.color_blue_gray_text)
        originEditText?.setHintTextColor(theme.color_medium_blue_gray_text)
        originEditText?.background = UiUtils.createStrokedRoundDrawable(
            theme.color_text_field_background_city,
            theme.color_entry_box_border_city, 1.0f, 25
        )
    }

    /**
     * Clones the current child constraints, adds the connections and writes them back. The origin
     * field is anchored between the parent and its icon with a 6dp gap, the separator is anchored
     * to the origin icon, and the destination field is anchored to the origin field with a 10dp
     * margin and reaches its own icon.
     */
    private fun layoutChildren() {
        val constraints = ConstraintSet()
        constraints.clone(this)

        originClearIcon?.let { originClear ->
            val originClearId = originClear.id
            constraints.connect(
                originClearId, 3, 0,
                3
            )
            constraints.connect(
                originClearId,
                UiUtils.getOppositeDirectionFlag(),
                0,
                UiUtils.getOppositeDirectionFlag()
            )
        }

        originEditText?.let { originEdit ->
            val originEditId = originEdit.id
            constraints.connect(
                originEditId, 3, 0,
                3
            )
            constraints.connect(
                originEditId,
                UiUtils.getTextDirectionFlag(),
                0,
                UiUtils.getTextDirectionFlag()
            )
            originClearIcon?.let { originClear ->
                constraints.connect(
                    originEditId,
                    UiUtils.getOppositeDirectionFlag(),
                    originClear.id,
                    UiUtils.getTextDirectionFlag(),
                    UiUtils.dpToPx(6f)
                )
            }
        }

        // Placed only when the origin icon exists; without it the separator gets no connections.
        separatorView?.let { separator ->
            val separatorId = separator.id
            originClearIcon?.let { originClear ->
                val originClearId = originClear.id
                constraints.connect(
                    separatorId, 3,
                    originClearId,
                    4
                )
                constraints.connect(
                    separatorId,
                    UiUtils.getOppositeDirectionFlag(),
                    originClearId,
                    UiUtils.getOppositeDirectionFlag()
                )
                constraints.connect(
                    separatorId,
                    UiUtils.getTextDirectionFlag(),
                    originClearId,
                    UiUtils.getTextDirectionFlag()
                )
            }
        }

        destinationEditText?.let { destinationEdit ->
            val destinationEditId = destinationEdit.id
            originEditText?.let { originEdit ->
                constraints.connect(
                    destinationEditId,
                    3,
                    originEdit.id,
                    4,
                    UiUtils.dpToPx(10f)
                )
            }
            destinationClearIcon?.let { destinationClear ->
                constraints.connect(
                    destinationEditId,
                    UiUtils.getOppositeDirectionFlag(),
                    destinationClear.id,
                    UiUtils.getTextDirectionFlag()
                )
            }
            constraints.connect(
                destinationEditId,
                UiUtils.getTextDirectionFlag(),
                0,
                UiUtils.getTextDirectionFlag()
            )
        }

        // The icon is tied to the same two sides of the destination field, so it spans that
        // field's height.
        destinationClearIcon?.let { destinationClear ->
            val destinationClearId = destinationClear.id
            destinationEditText?.let { destinationEdit ->
                constraints.connect(
                    destinationClearId, 3,
                    destinationEdit.id,
                    3
                )
            }
            destinationEditText?.let { destinationEdit ->
                constraints.connect(
                    destinationClearId, 4,
                    destinationEdit.id,
                    4
                )
            }
            constraints.connect(
                destinationClearId,
                UiUtils.getOppositeDirectionFlag(),
                0,
                UiUtils.getOppositeDirectionFlag()
            )
        }

        constraints.applyTo(this)
    }

    /**
     * Starting look: both fields get the stroked background and the same text color; the origin
     * hint uses the text color, while the destination hint uses the lighter color.
     */
    private fun applyTheme() {
        val theme = ThemeManager.getTheme()

        originEditText?.setTextColor(theme.color_blue_gray_text)
        originEditText?.setHintTextColor(theme.color_blue_gray_text)
        originEditText?.background = UiUtils.createStrokedRoundDrawable(
            theme.color_text_field_background_city,
            theme.color_entry_box_border_city, 1.0f, 25
        )

        destinationEditText?.setTextColor(theme.color_blue_gray_text)
        destinationEditText?.setHintTextColor(theme.color_medium_blue_gray_text)
        destinationEditText?.background = UiUtils.createStrokedRoundDrawable(
            theme.color_text_field_background_city,
            theme.color_entry_box_border_city, 1.0f, 25
        )
    }

    /**
     * Only the origin icon gets a click handler here; setting empty text runs the origin watcher's
     * empty branch, which hides the clear button and clears hasText.
     */
    private fun bindClearListeners() {
        originClearIcon?.setOnClickListener {
            if (hasText) {
                originEditText?.setText("")
            }
        }
    }

    /**
     * Inactive look for the destination row: no background and the prompt hint. Then
     * setDestination applies the stored model again, which under style 1 puts a non-empty address
     * in the hint.
     */
    private fun resetDestinationField() {
        val theme = ThemeManager.getTheme()
        destinationEditText?.setTextColor(theme.color_blue_gray_text)
        destinationEditText?.setHintTextColor(theme.color_blue_gray_text)
        destinationEditText?.hint = Strings.enter_destination
        destinationEditText?.background = null
        setDestination(destination)
    }

    /**
     * Inactive look for the origin row; the closing setOrigin call always replaces the hint set
     * just above, choosing between the origin prompt and the stored address.
     */
    private fun resetOriginField() {
        val theme = ThemeManager.getTheme()
        originEditText?.setTextColor(theme.color_blue_gray_text)
        originEditText?.setHintTextColor(theme.color_blue_gray_text)
        originEditText?.hint = Strings.enter_destination
        originEditText?.background = null
        setOrigin(origin)
    }

    /**
     * The style is stored first because setDestination and setOrigin read it when the reset
     * helpers call them. When called from outside, requestFocus fires the field's focus listener,
     * which calls setStyle again with the same value; by then the field already has focus, so the
     * second requestFocus causes no further focus change.
     */
    fun setStyle(newStyle: Int) {
        style = newStyle

        when (newStyle) {
            1 -> {
                applyOriginTheme()
                resetDestinationField()
                // Made focusable in touch mode before the request so that requestFocus can succeed
                // while the device is in touch mode.
                originEditText?.isFocusableInTouchMode = true
                originEditText?.requestFocus()
            }

            2 -> {
                applyDestinationTheme()
                resetOriginField()
                destinationEditText?.isFocusableInTouchMode = true
                destinationEditText?.requestFocus()
            }
        }
    }

    /**
     * A null model, or an empty or null address, leaves the prompt hint in place. While the destination field is active (style
     * 2), the hint is always the prompt. Otherwise the stored address becomes the hint and the
     * field drops its background.
     */
    fun setDestination(destination: SearchModel?) {
        this.destination = destination
        // Set only for a non-null model; the check below gives a null model the prompt hint.
        var handled = false

        if (destination != null) {
            handled = true
            val address = destination.address

            if (address == null || address.isEmpty()) {
                destinationEditText?.hint = Strings.enter_destination
            } else if (style != 2) {
                destinationEditText?.background = null
                destinationEditText?.hint = destination.address
            } else {
                destinationEditText?.hint = Strings.enter_destination
            }
        }

        if (!handled) {
            destinationEditText?.hint = Strings.enter_destination
        }
    }

    /**
     * Replaces or clears the map callback target; each call uses a safe call, so null only stops
     * the zoom notifications.
     */
    fun setListener(listener: MapScreen?) {
        this.listener = listener
    }

    /**
     * Same rules as setDestination for the origin field, with style 1 as the active case and the
     * origin prompt as the default hint.
     */
    fun setOrigin(origin: SearchModel?) {
        this.origin = origin
        var handled = false

        if (origin != null) {
            handled = true
            val address = origin.address

            if (address == null || address.isEmpty()) {
                originEditText?.hint = Strings.enter_origin
            } else if (style != 1) {
                originEditText?.background = null
                originEditText?.hint = origin.address
            } else {
                originEditText?.hint = Strings.enter_origin
            }
        }

        if (!handled) {
            originEditText?.hint = Strings.enter_origin
        }
    }

    fun doNothing() {}

    /**
     * Called by either field's watcher with its full non-empty text; which field sent it is not
     * passed along.
     */
    abstract fun onQueryChanged(query: String)

    abstract fun setClearButtonVisible(visible: Boolean)

    /**
     * Receives 1 for origin or 2 for destination, before the listener's zoom callback and the
     * restyle run.
     */
    abstract fun onFieldFocused(fieldIndex: Int)

    /**
     * Requests focus, sets the window's soft input mode to 16 and asks the input method to show
     * for this field; the cast requires the context to be an Activity.
     */
    private fun showDestinationKeyboard() {
        destinationEditText?.requestFocus()
        (context as Activity).window.setSoftInputMode(16)
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(destinationEditText, 0)
    }

    private fun showOriginKeyboard() {
        originEditText?.requestFocus()
        (context as Activity).window.setSoftInputMode(16)
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(originEditText, 0)
    }
}
