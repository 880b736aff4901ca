/*
 * A custom ScrollView for typing a name. Once inflation finishes, it looks up its children and
 * sets their direction, texts, typeface and theme colors, with the continue button disabled. Each
 * text change stores the latest text and enables or disables the button. A continue click hands
 * that text to the MessageListener set by the host, and a toolbar click reports onDone. showStep
 * replaces the tip text with a step counter, so it must be called after inflation has bound the
 * views.
 */
package co.garriren.city.presentation.login.view.change_name

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.widget.ScrollView
import android.widget.TextView
import co.garriren.city.R
import co.garriren.city.presentation.base.res.Strings
import co.garriren.core.theme.data.`object`.Theme
import co.garriren.kubase.lib.view.component.CityButton
import co.garriren.kubase.lib.view.component.EntryBox
import co.garriren.kubase.lib.view.component.ToolbarView
import app.listeners.MessageListener
import support.CommonUtils
import app.locale.ThemeManager
import app.ui.style.UiUtils

class NameLayout : ScrollView {
    private lateinit var toolbarChangeName: ToolbarView
    private lateinit var textViewTitleChangeName: TextView
    private lateinit var entryBox: EntryBox
    private lateinit var textViewTip: TextView
    private lateinit var cityButtonContinue: CityButton

    /**
     * This holds the latest entry box text. It is null until the first text change and is
     * overwritten on every change, including when the box is cleared.
     */
    private var name: String? = null

    /**
     * This stays null until the host calls setListener, and the safe calls drop clicks made before
     * then.
     */
    private var listener: MessageListener? = null

    /**
     * Only the two-argument constructor exists, which is the one XML inflation calls.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private fun bindViews() {
        toolbarChangeName = findViewById(R.id.toolbarChangeName)
        textViewTitleChangeName = findViewById(R.id.textViewTitleChangeName)
        entryBox = findViewById(R.id.borderEntryBox)
        textViewTip = findViewById(R.id.textViewTip)
        cityButtonContinue = findViewById(R.id.cityButtonContinue)
    }

    /**
     * bindViews must run first, because every later step reads the lateinit view fields it
     * assigns.
     */
    private fun setupViews() {
        bindViews()
        applyTextDirection()
        applyInitialState()
        applyTexts()
        applyTypeface()
        setupListeners()
        applyColors()
    }

    private fun setupListeners() {
        toolbarChangeName.setListener(object : ToolbarView.ToolbarClickListener {
            override fun onClick() {
                listener?.onDone()
            }
        })
        cityButtonContinue.setOnClickListener { onContinueClick() }
        entryBox.setTextChangedListener(object : EntryBox.TextChangeListener {
            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                val text = charSequence.toString()
                // Continue is enabled or disabled by whether the current text counts as non-empty.
                if (CommonUtils.isNotEmpty(text)) {
                    CommonUtils.setEnabledWithAlpha(cityButtonContinue, true)
                } else {
                    CommonUtils.setEnabledWithAlpha(cityButtonContinue, false)
                }
                name = charSequence.toString()
            }

            override fun afterTextChanged(editable: Editable?) {}

            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
    }

    private fun applyTexts() {
        // The tip starts with the same string as the title, and showStep overwrites it afterwards.
        textViewTitleChangeName.setText(Strings.what_is_your_name)
        entryBox.setHint(Strings.name)
        textViewTip.setText(Strings.what_is_your_name)
        cityButtonContinue.setCenterText(Strings.button_continue)
    }

    // Text direction follows the layout direction set on this view
    private fun applyTextDirection() {
        UiUtils.setLayoutDirectionByLocale(this)
        // Any value other than LTR selects right-to-left text for both text views.
        val layoutDirection = UiUtils.getLayoutDirection()
        if (layoutDirection == LAYOUT_DIRECTION_LTR) {
            textViewTitleChangeName.setTextDirection(TEXT_DIRECTION_LTR)
            textViewTip.setTextDirection(TEXT_DIRECTION_LTR)
        } else {
            textViewTitleChangeName.setTextDirection(TEXT_DIRECTION_RTL)
            textViewTip.setTextDirection(TEXT_DIRECTION_RTL)
        }
    }

    // Fills the "%s1" and "%s2" placeholders with the current and total step
    fun showStep(stage: Int, stages: Int) {
        // For example, stage 2 and stages 5 turn "%s1" into "2" and "%s2" into "5".
        textViewTip.setText(
            Strings.step_of.replace("%s1", stage.toString())
                .replace("%s2", stages.toString())
        )
    }

    private fun applyColors() {
        // The background and both text views take their colors from the theme returned when the
        // view is set up.
        val theme: Theme = ThemeManager.getTheme()
        setBackgroundColor(theme.color_background_primary_city)
        textViewTitleChangeName.setTextColor(theme.color_text_primary_city)
        textViewTip.setTextColor(theme.color_text_primary_city)
    }

    private fun applyTypeface() {
        textViewTitleChangeName.typeface = UiUtils.getTypeface(context)
        textViewTip.typeface = UiUtils.getTypeface(context)
    }

    private fun applyInitialState() {
        entryBox.setIcon(R.drawable.general_ic_user)
        // The button starts dimmed and disabled because the entry box is empty, and the text
        // listener enables it once text appears.
        cityButtonContinue.alpha = 0.8f
        cityButtonContinue.isEnabled = false
    }

    private fun onContinueClick() {
        // This does nothing before the first text change, since name is still null then.
        name?.let { listener?.onMessage(it) }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Child views can be found only after inflation finishes, so all setup runs here rather
        // than in the constructor.
        setupViews()
    }

    fun setListener(nameListener: MessageListener) {
        this.listener = nameListener
    }
}
