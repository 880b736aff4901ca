/*
 * Builds the login step where the user picks a region. The screen has a toolbar, a name line, a
 * region row with an icon, a tip line and a continue button. Once inflation ends, initialize binds
 * the child views and then sets layout direction, button state, the region row, texts, typeface,
 * click handlers and theme colors. Clicks go to an optional LifecycleListener: the toolbar calls
 * onStop, the region row onReset and continue onStart. Public setters let the caller update the
 * name, the region row, the step tip and whether the button is enabled.
 */
package co.garriren.city.presentation.login.view.select_region

import app.locale.ThemeManager
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import app.ui.style.UiUtils
import co.garriren.city.R
import co.garriren.city.presentation.base.res.Strings
import co.garriren.kubase.lib.view.component.CityButton
import co.garriren.kubase.lib.view.component.SettingItemView
import co.garriren.kubase.lib.view.component.ToolbarView
import support.CommonUtils as ViewHelper
import app.listeners.LifecycleListener

class RegionLayout(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs) {
    private var listener: LifecycleListener? = null

    private lateinit var toolbarChangeRegion: ToolbarView
    private lateinit var textViewTitleRegion: TextView
    private lateinit var textViewFullName: TextView
    private lateinit var settingItemViewRegion: SettingItemView
    private lateinit var textViewTip: TextView
    private lateinit var cityButtonContinue: CityButton

    /**
     * bindViews must come first, because every later step reads the lateinit fields and would
     * throw UninitializedPropertyAccessException if run before binding. The continue button starts
     * disabled until the caller enables it.
     */
    fun initialize() {
        bindViews()
        applyTextDirection()
        setEnabledActionButton(false)
        setupRegionItem()
        applyTexts()
        applyTypeface()
        setupListeners()
        applyThemeColors()
    }

    /**
     * Each handler reads the listener field at click time through a safe call. So setListener may
     * run before or after this, and with a null listener a click does nothing.
     */
    fun setupListeners() {
        toolbarChangeRegion.setListener(object : ToolbarView.ToolbarClickListener {
            override fun onClick() {
                listener?.onStop()
            }
        })

        settingItemViewRegion.setOnClickListener { listener?.onReset() }

        cityButtonContinue.setOnClickListener { listener?.onStart() }
    }


    /**
     * The tip set here is overwritten by any later setStepText call, and the region title by
     * setRegion.
     */
    fun applyTexts() {
        textViewTitleRegion.text = Strings.select_your_region

        val region = Strings.region
        settingItemViewRegion.setTitle(region)

        textViewTip.text = Strings.what_is_your_name

        val buttonContinue = Strings.button_continue
        cityButtonContinue.setCenterText(buttonContinue)
    }

    /**
     * Sets this view's direction from the locale, then asks UiUtils for the direction. Any value
     * other than LAYOUT_DIRECTION_LTR gives the three text views RTL text. The toolbar, region row
     * and button are left unchanged.
     */
    fun applyTextDirection() {
        UiUtils.setLayoutDirectionByLocale(this)
        val textDirection: Int = UiUtils.getLayoutDirection()
        if (textDirection == View.LAYOUT_DIRECTION_LTR) {
            textViewFullName.textDirection = TEXT_DIRECTION_LTR
            textViewTitleRegion.textDirection = TEXT_DIRECTION_LTR
            textViewTip.textDirection = TEXT_DIRECTION_LTR
        } else {
            textViewFullName.textDirection = TEXT_DIRECTION_RTL
            textViewTitleRegion.textDirection = TEXT_DIRECTION_RTL
            textViewTip.textDirection = TEXT_DIRECTION_RTL
        }
    }

    // Fills the "%s1" and "%s2" placeholders of the step template.
    fun setStepText(step: Int, allStep: Int) {
        // For step 2 and allStep 5, "%s1" becomes "2" and then "%s2" becomes "5". The numbers
        // contain no "%s", so the second replace cannot touch the first's output.
        val stepText =
            Strings.step_of.replace("%s1", step.toString())
        textViewTip.text = stepText.replace("%s2", allStep.toString())
    }

    fun applyThemeColors() {
        val theme = ThemeManager.getTheme()
        // The region row gets the same background as the root, so it does not stand out from the
        // page.
        setBackgroundColor(theme.color_background_primary_city)
        textViewFullName.setTextColor(theme.color_text_primary_city)
        textViewTitleRegion.setTextColor(theme.color_text_primary_city)
        textViewTip.setTextColor(theme.color_text_primary_city)
        settingItemViewRegion.setBackgroundColor(theme.color_background_primary_city)
    }


    fun applyTypeface() {
        val typeface = UiUtils.getTypeface(context)
        textViewFullName.setTypeface(typeface)
        textViewTitleRegion.setTypeface(typeface)
        textViewTip.setTypeface(typeface)
    }

    fun setupRegionItem() {
        settingItemViewRegion.setSecondaryTextVisibility(true)
        settingItemViewRegion.setIcon(R.drawable.general_ic_region)
    }

    fun bindViews() {
        toolbarChangeRegion = findViewById(R.id.toolbarChangeRegion)
        textViewFullName = findViewById(R.id.textViewFullName)
        textViewTitleRegion = findViewById(R.id.textViewTitleRegion)
        settingItemViewRegion = findViewById(R.id.settingItemViewRegion)
        textViewTip = findViewById(R.id.textViewTip)
        cityButtonContinue = findViewById(R.id.cityButtonContinue)
    }


    fun setEnabledActionButton(enabled: Boolean) {
        ViewHelper.setEnabledWithAlpha(cityButtonContinue, enabled)
    }

    fun setListener(listener: LifecycleListener?) {
        this.listener = listener
    }

    fun setName(name: String) {
        textViewFullName.text = name
    }


    fun setRegion(region: String) {
        settingItemViewRegion.setTitle(region)
    }

    /**
     * Runs only after the children exist, so findViewById in bindViews can find them. Calling
     * initialize from the constructor would find no child views.
     */
    public override fun onFinishInflate() {
        super.onFinishInflate()
        initialize()
    }

    /**
     * Only the region row title changes color. applyThemeColors never sets this color, so a color
     * set here stays in place.
     */
    fun setRegionTextColor(color: Int) {
        settingItemViewRegion.setTitleColor(color)
    }

    fun setTextSecondaryOfRegionItem(text : String){
        settingItemViewRegion.setSecondaryText(text)
    }
}
