/*
 * Runs the avatar-selection screen inside a ScrollView. Once inflated from layout XML, it looks up
 * its child views, then sets text direction, texts, typeface, click handling and theme colours.
 * Taps on the toolbar, the avatar picker and the continue button are passed to one optional
 * ConnectionListener. The owner sends data in through the setters for name, avatar, step text and
 * button style.
 */
package co.garriren.city.presentation.login.view.select_avatar

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import android.widget.TextView
import com.bumptech.glide.load.model.GlideUrl
import co.garriren.city.R
import co.garriren.city.presentation.base.res.Strings
import co.garriren.city.presentation.base.view.component.ChangeAvatarInRegisterView
import co.garriren.kubase.lib.view.component.CityButton
import co.garriren.kubase.lib.view.component.ToolbarView
import app.listeners.ConnectionListener
import app.locale.ThemeManager
import app.ui.style.UiUtils

class SelectAvatarLayout(
    context: Context,
    attrs: AttributeSet?
) : ScrollView(context, attrs) {

    /**
     * Null until setListener is called, so any tap before then is ignored.
     */
    private var listener: ConnectionListener? = null
    lateinit var toolbarChangeAvatar: ToolbarView
    lateinit var textViewFullName: TextView
    lateinit var textViewTitleAvatar: TextView
    lateinit var changeAvatarInRegisterView: ChangeAvatarInRegisterView
    lateinit var textViewTip: TextView
    lateinit var cityButtonContinue: CityButton

    /**
     * Every other method here uses these lateinit fields, so this must run first. Otherwise the
     * first access throws UninitializedPropertyAccessException.
     */
    fun bindViews() {
        toolbarChangeAvatar = findViewById(R.id.toolbarChangeAvatar)
        textViewFullName = findViewById(R.id.textViewFullName)
        textViewTitleAvatar = findViewById(R.id.textViewTitleAvatar)
        changeAvatarInRegisterView = findViewById(R.id.changeAvatarInRegisterView)
        textViewTip = findViewById(R.id.textViewTip)
        cityButtonContinue = findViewById(R.id.cityButtonContinue)
    }

    /**
     * bindViews must come first because each later step touches the bound views.
     */
    fun setupView() {
        bindViews()
        applyTextDirection()
        setTexts()
        applyTypeface()
        bindListeners()
        applyTheme()
    }

    /**
     * Toolbar click goes to onClose, take photo to onInit, pick from gallery to onRelease, and
     * continue to onOpen.
     */
    fun bindListeners() {
        toolbarChangeAvatar.setListener(object : ToolbarView.ToolbarClickListener {
            override fun onClick() {
                listener?.onClose()
            }
        })

        changeAvatarInRegisterView.setListener(object : ChangeAvatarInRegisterView.AvatarListener {
            override fun onTakePhoto() {
                listener?.onInit()
            }

            override fun onSelectFromGallery() {
                listener?.onRelease()
            }
        })

        cityButtonContinue.setOnClickListener {
            listener?.onOpen()
        }
    }

    fun setTexts() {
        textViewTitleAvatar.text = Strings.how_about_avatar
        textViewTip.text = Strings.what_is_your_name
        cityButtonContinue.setCenterText(Strings.button_continue)
    }

    fun applyTextDirection() {
        UiUtils.setLayoutDirectionByLocale(this)
        // 3 = TEXT_DIRECTION_LTR, 4 = TEXT_DIRECTION_RTL
        if (UiUtils.getLayoutDirection() == 0) {
            textViewFullName.textDirection = 3
            textViewTitleAvatar.textDirection = 3
            textViewTip.textDirection = 3
        } else {
            textViewFullName.textDirection = 4
            textViewTitleAvatar.textDirection = 4
            textViewTip.textDirection = 4
        }
    }

    /**
     * Replaces the literal tokens %s1 and %s2 in the template. For example, (2, 5) turns "%s1/%s2"
     * into "2/5". This overwrites the tip text set in setTexts.
     */
    fun setStepText(currentStep: Int, totalSteps: Int) {
        val template = Strings.step_of
        textViewTip.text = template
            .replace("%s1", currentStep.toString())
            .replace("%s2", totalSteps.toString())
    }

    /**
     * The theme is read only at setup, so a later theme change needs another call to this method.
     */
    fun applyTheme() {
        val theme = ThemeManager.getTheme()
        setBackgroundColor(theme.color_background_primary_city)
        textViewFullName.setTextColor(theme.color_text_primary_city)
        textViewTitleAvatar.setTextColor(theme.color_text_primary_city)
        textViewTip.setTextColor(theme.color_text_primary_city)
    }

    fun applyTypeface() {
        val tf = UiUtils.getTypeface(context)
        textViewFullName.typeface = tf
        textViewTitleAvatar.typeface = tf
        textViewTip.typeface = tf
    }

    /**
     * Child views exist only after inflation, so setup is started here and not in the constructor.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        setupView()
    }

    /**
     * This overload and the String one below both pass straight to changeAvatarInRegisterView.
     */
    fun setAvatar(avatarModel: GlideUrl?) {
        changeAvatarInRegisterView.setAvatar(avatarModel)
    }

    fun setCityButtonTheme(theme: CityButton.ButtonStyle) {
        cityButtonContinue.setThemeButton(theme)
    }

    fun setCityButtonTitle(title: String) {
        cityButtonContinue.setCenterText(title)
    }

    /**
     * Passing null turns off forwarding of all four actions.
     */
    fun setListener(listener: ConnectionListener?) {
        this.listener = listener
    }

    fun setName(name: String) {
        textViewFullName.text = name
    }

    fun setAvatar(url: String) {
        changeAvatarInRegisterView.setAvatar(url)
    }
}
