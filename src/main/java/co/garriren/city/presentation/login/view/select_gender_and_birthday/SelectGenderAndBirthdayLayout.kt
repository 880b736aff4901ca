/*
 * Builds the screen for choosing gender and birthday as a ScrollView whose children come from the
 * inflated layout. When inflation ends, onFinishInflate runs initViews, which finds the child
 * views and then sets text direction, icons, default texts, typeface, click listeners and theme.
 * Clicks go to one VisibilityListener: the toolbar calls onHide, the gender item onEnable, the
 * birthday item onDisable and the continue button onShow. The public setters let the owner change
 * titles, colors, secondary texts, the name, the step line and the button style. They use the
 * lateinit fields, so they must not be called before inflation finishes.
 */
package co.garriren.city.presentation.login.view.select_gender_and_birthday

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView
import android.widget.TextView

import app.ui.style.UiUtils

import app.listeners.VisibilityListener
import app.locale.ThemeManager

import co.garriren.city.R
import co.garriren.city.presentation.base.res.Strings
import co.garriren.kubase.lib.view.component.CityButton
import co.garriren.kubase.lib.view.component.SettingItemView
import co.garriren.kubase.lib.view.component.ToolbarView

class SelectGenderAndBirthdayLayout(context: Context, attrs: AttributeSet?)
    : ScrollView(context, attrs) {
    private lateinit var toolbarChangeGenderAndBirthday: ToolbarView
    private lateinit var textViewFullName: TextView
    private lateinit var textViewTitleOffer: TextView
    private lateinit var settingItemViewGender: SettingItemView
    private lateinit var settingItemViewBirthDay: SettingItemView
    private lateinit var textViewTip: TextView
    private lateinit var cityButtonContinue: CityButton
    /**
     * Nullable, so clicks before setListener, or after it is set to null, do nothing.
     */
    private var listener: VisibilityListener? = null

    private fun bindViews() {
        toolbarChangeGenderAndBirthday = findViewById(R.id.toolbarChangeGenderAndBirthday)
        textViewFullName = findViewById(R.id.textViewFullName)
        textViewTitleOffer = findViewById(R.id.textViewTitleOffer)
        settingItemViewGender = findViewById(R.id.settingItemViewGender)
        settingItemViewBirthDay = findViewById(R.id.settingItemViewBirthDay)
        textViewTip = findViewById(R.id.textViewTip)
        cityButtonContinue = findViewById(R.id.cityButtonContinue)
    }

    /**
     * bindViews must come first, because every later step reads the lateinit fields it assigns,
     * and reading an unassigned one throws UninitializedPropertyAccessException.
     */
    private fun initViews() {
        bindViews()
        setTextDirections()
        setupIcons()
        setTexts()
        applyTypeface()
        setListeners()
        applyTheme()
    }

    private fun setListeners() {
        toolbarChangeGenderAndBirthday.setListener(
            object : ToolbarView.ToolbarClickListener {
                override fun onClick() {
                    listener?.onHide()
                }
            }
        )
        settingItemViewGender.setOnClickListener { listener?.onEnable() }
        settingItemViewBirthDay.setOnClickListener { listener?.onDisable() }
        cityButtonContinue.setOnClickListener { listener?.onShow() }
    }

    /**
     * Sets the default texts; setGender, setBirthday, setStep and setCityButtonTitle later write
     * to the same views, so the last call made wins.
     */
    private fun setTexts() {
        textViewTitleOffer.text = Strings.personalize_offers
        settingItemViewGender.setTitle(Strings.gender)
        settingItemViewBirthDay.setTitle(Strings.birthday)
        textViewTip.text = Strings.what_is_your_name
        cityButtonContinue.setCenterText(Strings.button_continue)
    }

    private fun setTextDirections() {
        // The layout's own direction is set from the locale first, and the value read on the next
        // line then decides the text direction of the three plain text views.
        UiUtils.setLayoutDirectionByLocale(this)
        val layoutDirection = UiUtils.getLayoutDirection()
        // Only the exact LTR constant gives left-to-right text; any other value, including
        // LAYOUT_DIRECTION_RTL, makes all three views right-to-left.
        if (layoutDirection == View.LAYOUT_DIRECTION_LTR) {
            textViewFullName.textDirection = View.TEXT_DIRECTION_LTR
            textViewTitleOffer.textDirection = View.TEXT_DIRECTION_LTR
            textViewTip.textDirection = View.TEXT_DIRECTION_LTR
        } else {
            textViewFullName.textDirection = View.TEXT_DIRECTION_RTL
            textViewTitleOffer.textDirection = View.TEXT_DIRECTION_RTL
            textViewTip.textDirection = View.TEXT_DIRECTION_RTL
        }
    }


    // The step text holds "%s1" for the current step and "%s2" for the total.
    fun setStep(currentStep: Int, totalStep: Int) {
        // For setStep(2, 5), "%s1" becomes "2" and "%s2" becomes "5"; the result replaces whatever
        // textViewTip held, including the default set in setTexts.
        textViewTip.text = Strings.step_of.replace("%s1", "$currentStep").replace("%s2", "$totalStep")
    }

    private fun applyTheme() {
        // The layout and both setting items get the primary background color, and the three text
        // views get the primary text color; the toolbar and button are not changed here.
        ThemeManager.getTheme().also { theme ->
            setBackgroundColor(theme.color_background_primary_city)
            textViewFullName.setTextColor(theme.color_text_primary_city)
            textViewTitleOffer.setTextColor(theme.color_text_primary_city)
            textViewTip.setTextColor(theme.color_text_primary_city)
            settingItemViewGender.setBackgroundColor(theme.color_background_primary_city)
            settingItemViewBirthDay.setBackgroundColor(theme.color_background_primary_city)
        }
    }

    private fun applyTypeface() {
        // Only the three TextViews get the typeface from UiUtils; the setting items and the button
        // are not changed here.
        UiUtils.getTypeface(context).also { typeface ->
            textViewFullName.typeface = typeface
            textViewTitleOffer.typeface = typeface
            textViewTip.typeface = typeface
        }
    }

    /**
     * The children exist only after inflation completes, so setup runs here and not in the
     * constructor, where findViewById would still return null.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    private fun setupIcons() {
        // Secondary text is made visible on both items; the owner fills it through
        // setTextSecondaryOfGenderItem and setTextSecondaryOfBirthdayItem.
        settingItemViewGender.setSecondaryTextVisibility(true)
        settingItemViewGender.setIcon(R.drawable.general_ic_gender)

        settingItemViewBirthDay.setSecondaryTextVisibility(true)
        settingItemViewBirthDay.setIcon(R.drawable.general_ic_calender)
    }

    fun setCityButtonTitle(title: String) {
        cityButtonContinue.setCenterText(title)
    }

    fun setGenderTextColor(color: Int) {
        settingItemViewGender.setTitleColor(color)
    }

    fun setBirthdayTextColor(color: Int) {
        settingItemViewBirthDay.setTitleColor(color)
    }

    /**
     * Replaces the item title, so the default gender label set in setTexts is gone, because
     * setTexts runs only once, at inflation.
     */
    fun setGender(gender: String) {
        settingItemViewGender.setTitle(gender)
    }

    fun setBirthday(birthday: String) {
        settingItemViewBirthDay.setTitle(birthday)
    }

    fun setCityButtonTheme(theme: CityButton.ButtonStyle) {
        cityButtonContinue.setThemeButton(theme)
    }

    fun setName(name: String) {
        textViewFullName.text = name
    }

    fun setListener(listener: VisibilityListener?) {
        this.listener = listener
    }

    fun setTextSecondaryOfBirthdayItem(text: String) {
        settingItemViewBirthDay.setSecondaryText(text)
    }

    fun setTextSecondaryOfGenderItem(text: String) {
        settingItemViewGender.setSecondaryText(text)
    }
}
