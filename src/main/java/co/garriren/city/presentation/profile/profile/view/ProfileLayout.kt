/*
 * Builds a profile screen on a ScrollView. Once its XML children are inflated, it finds a toolbar,
 * an avatar picker and six setting rows by id, then gives them their icons, default titles, click
 * routing and theme background. Every click is forwarded to one ScreenCallback. Presenter code
 * then pushes values, colors and secondary texts in through the public setters. The lateinit
 * fields are only assigned in onFinishInflate, so no setter may be called before inflation has
 * finished.
 */
package co.garriren.city.presentation.profile.profile.view

import app.locale.ThemeManager
import app.ui.style.UiUtils
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView
import co.garriren.city.R
import co.garriren.city.presentation.base.res.Strings
import co.garriren.city.presentation.base.view.component.ChangeAvatarView
import co.garriren.kubase.lib.view.component.SettingItemView
import co.garriren.kubase.lib.view.component.ToolbarView
import com.bumptech.glide.load.model.GlideUrl
import listener.ScreenCallback

class ProfileLayout(
    context: Context,
    attributeSet: AttributeSet?
) : ScrollView(context, attributeSet) {
    /**
     * Nullable because clicks can arrive before setListener is called; every handler uses a safe
     * call, so such clicks are silently dropped.
     */
    private var listener: ScreenCallback? = null
    /**
     * This and the following lateinit views are assigned only by bindViews; touching any of them
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var toolbar: ToolbarView
    private lateinit var avatarView: ChangeAvatarView
    private lateinit var nameItem: SettingItemView
    private lateinit var userNameItem: SettingItemView
    private lateinit var bioItem: SettingItemView
    private lateinit var genderItem: SettingItemView
    private lateinit var birthDayItem: SettingItemView
    private lateinit var regionItem: SettingItemView

    /**
     * findViewById searches this view's own subtree, so each id must exist in the XML layout that
     * inflates this class.
     */
    private fun bindViews() {
        toolbar = findViewById(R.id.toolbarProfile)
        avatarView = findViewById(R.id.changeAvatarView)
        nameItem = findViewById(R.id.settingItemViewName)

        userNameItem = findViewById(R.id.settingItemViewUserName)
        bioItem = findViewById(R.id.settingItemViewBio)
        genderItem = findViewById(R.id.settingItemViewGender)
        birthDayItem = findViewById(R.id.settingItemViewBirthDay)
        regionItem = findViewById(R.id.settingItemViewRegion)
    }

    /**
     * bindViews must run first because every later step reads the bound fields. applyTitles only
     * sets default labels, which setName and the other value setters later overwrite on the same
     * rows.
     */
    private fun initViews() {
        bindViews()
        applyEdgeToEdge()
        applyIcons()
        applyTitles()
        setListeners()
        applyTheme()
    }

    private fun setListeners() {
        // The toolbar click is treated as navigation back.
        toolbar.setListener(object : ToolbarView.ToolbarClickListener {
            override fun onClick() {
                listener?.onBackClick()
            }
        })

        // The avatar view reports camera and gallery as separate actions, and each is mapped to
        // its own callback method.
        avatarView.setListener(object : ChangeAvatarView.AvatarActionListener {
            override fun onTakeNewPhoto() {
                listener?.onAvatarCameraClick()
            }

            override fun onSelectFromGallery() {
                listener?.onAvatarGalleryClick()
            }
        })

        // Each handler reads the listener field when the click happens, not when it is registered,
        // so a listener set after inflation still receives clicks.
        nameItem.setOnClickListener {
            listener?.onNameClick()
        }

        userNameItem.setOnClickListener {
            listener?.onUserNameClick()
        }

        bioItem.setOnClickListener {
            listener?.onBioClick()
        }

        genderItem.setOnClickListener {
            listener?.onGenderClick()
        }

        birthDayItem.setOnClickListener {
            listener?.onBirthDayClick()
        }

        regionItem.setOnClickListener {
            listener?.onRegionClick()
        }
    }

    /**
     * This is the earliest point at which the inflated children can be found, which is why
     * initialization hangs off this call instead of the constructor.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    fun setAvatar(url: GlideUrl) {
        avatarView.setAvatar(url)
    }

    /**
     * This replaces the default label from applyTitles with the value, because it calls the same
     * setTitle on the same row.
     */
    fun setName(name: String) {
        nameItem.setTitle(name)
    }

    /**
     * The color is passed straight to the row, so it must be a resolved color int, not a resource
     * id.
     */
    fun setNameTextColor(textColor: Int) {
        nameItem.setTitleColor(textColor)
    }

    fun setUserName(userName: String) {
        userNameItem.setTitle(userName)
    }

    fun setBio(bio: String) {
        bioItem.setTitle(bio)
    }

    fun setGender(gender: String) {
        genderItem.setTitle(gender)
    }

    fun setBirthDay(birthDay: String) {
        birthDayItem.setTitle(birthDay)
    }

    fun setRegion(region: String) {
        regionItem.setTitle(region)
    }

    fun setBioTextColor(textColor: Int) {
        bioItem.setTitleColor(textColor)
    }

    fun setGenderTextColor(textColor: Int) {
        genderItem.setTitleColor(textColor)
    }

    fun setBirthDayTextColor(textColor: Int) {
        birthDayItem.setTitleColor(textColor)
    }

    fun setRegionTextColor(textColor: Int) {
        regionItem.setTitleColor(textColor)
    }

    fun setUserNameTextColor(textColor: Int) {
        userNameItem.setTitleColor(textColor)
    }

    /**
     * The secondary text is separate from the title; whether it shows is controlled by the
     * visibility setters and by setReadOnlyAccount.
     */
    fun setTextSecondaryOfNameItem(text: String) {
        nameItem.setSecondaryText(text)
    }

    fun setTextSecondaryOfUserNameItem(text: String) {
        userNameItem.setSecondaryText(text)
    }

    fun setTextSecondaryOfBioItem(text: String) {
        bioItem.setSecondaryText(text)
    }

    fun setTextSecondaryOfGenderItem(text: String) {
        genderItem.setSecondaryText(text)
    }

    fun setTextSecondaryOfBirthDayItem(text: String) {
        birthDayItem.setSecondaryText(text)
    }

    fun setTextSecondaryOfRegionItem(text: String) {
        regionItem.setSecondaryText(text)
    }

    fun setTextSecondaryVisibilityOfNameItem(isVisible: Boolean) {
        nameItem.setSecondaryTextVisibility(isVisible)
    }

    fun setTextSecondaryVisibilityOfUserNameItem(isVisible: Boolean) {
        userNameItem.setSecondaryTextVisibility(isVisible)
    }

    fun setTextSecondaryVisibilityOfBioItem(isVisible: Boolean) {
        bioItem.setSecondaryTextVisibility(isVisible)
    }

    /**
     * Only one listener is held, so a second call replaces the first.
     */
    fun setListener(onProfileCallBack: ScreenCallback) {
        listener = onProfileCallBack
    }

    // User name and bio items are left as they are for read-only accounts
    fun setReadOnlyAccount(isReadOnly: Boolean) {
        // With isReadOnly = true, each of these four rows gets enabled = false. It becomes
        // non-clickable, non-focusable and disabled, and its secondary text and icon are hidden.
        // Passing false restores all of these.
        setItemEnabled(!isReadOnly, nameItem)
        setItemEnabled(!isReadOnly, genderItem)
        setItemEnabled(!isReadOnly, birthDayItem)
        setItemEnabled(!isReadOnly, regionItem)
    }

    private fun applyTitles() {
        toolbar.setTitle(Strings.profile)
        nameItem.setTitle(Strings.name)

        userNameItem.setTitle(Strings.user_name)
        bioItem.setTitle(Strings.bio)
        genderItem.setTitle(Strings.gender)
        birthDayItem.setTitle(Strings.birthday)
        regionItem.setTitle(Strings.region)
    }

    private fun applyIcons() {
        nameItem.setIcon(R.drawable.general_ic_user)
        userNameItem.setIcon(R.drawable.general_ic_user_name)
        bioItem.setIcon(R.drawable.general_ic_bio)
        genderItem.setIcon(R.drawable.general_ic_gender)
        birthDayItem.setIcon(R.drawable.general_ic_calender)
        regionItem.setIcon(R.drawable.general_ic_region)
    }

    private fun applyEdgeToEdge() {
        // Delegates to UiUtils, which receives this view and sets its layout direction from the
        // locale.
        UiUtils.setLayoutDirectionByLocale(this)
    }

    /**
     * Interaction state and secondary visibility are switched together, so a disabled row never
     * shows its secondary affordances.
     */
    private fun setItemEnabled(isEnabled: Boolean, view: View) {
        setViewEnabled(isEnabled, view)
        setSecondaryVisibility(isEnabled, view)
    }

    private fun setViewEnabled(isEnabled: Boolean, view: View) {
        // setOnClickListener makes a view clickable again, so this must run after setListeners;
        // initViews guarantees that order.
        view.isClickable = isEnabled
        view.isFocusable = isEnabled
        view.isEnabled = isEnabled
    }

    private fun setSecondaryVisibility(isEnabled: Boolean, view: View) {
        // Views that are not SettingItemView only get their enabled state changed; every current
        // caller passes a SettingItemView.
        if (view is SettingItemView) {
            view.setSecondaryTextVisibility(isEnabled)
            view.setSecondaryIconVisibility(isEnabled)
        }
    }

    private fun applyTheme() {
        // The theme is read once during inflation. The same primary background goes on the scroll
        // view and on every row so that they appear as one surface.
        val theme = ThemeManager.getTheme()
        setBackgroundColor(theme.color_background_primary_city)

        nameItem.setBackgroundColor(theme.color_background_primary_city)
        userNameItem.setBackgroundColor(theme.color_background_primary_city)
        bioItem.setBackgroundColor(theme.color_background_primary_city)
        genderItem.setBackgroundColor(theme.color_background_primary_city)
        birthDayItem.setBackgroundColor(theme.color_background_primary_city)
        regionItem.setBackgroundColor(theme.color_background_primary_city)
    }
}
