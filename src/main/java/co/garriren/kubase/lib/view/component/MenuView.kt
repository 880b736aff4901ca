/*
 * Builds a side menu out of a toolbar, a profile header, four fixed setting rows, a slot for views
 * added by the caller, and a version label, all found as children once inflation finishes.
 * onFinishInflate runs initViews, which looks up the children, fills in text, avatar and balance
 * state, sets click handlers, applies theme colors and registers with the default EventBus. Taps
 * on the toolbar and on custom views go to the OnMenuListener, while taps on the profile and
 * setting rows are posted as EventBus events. While registered, the view reacts to avatar, name
 * and balance events by rebinding the matching part.
 */
package co.garriren.kubase.lib.view.component

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.auth.AuthStorage
import co.garriren.core.KakManager
import co.garriren.kubase.lib.common.resource.Strings
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.events.city.CityEventHandler
import res.DrawableIds
import res.IdRes
import app.locale.ThemeManager
import app.ui.style.UiUtils
import app.phone.AppUtils
import app.phone.LocaleState

class MenuView(context: Context, attributeSet: AttributeSet) : LinearLayoutCompat(context, attributeSet) {
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Nullable and only called through ?., so clicks routed to it do nothing until
     * setOnMenuListener is given a listener.
     */
    private var listener: OnMenuListener? = null
    private lateinit var profileView: ProfileView
    private lateinit var balanceSettingItemView: SettingItemView
    private lateinit var inviteFriendSettingItemView: SettingItemView
    private lateinit var settingItemView: SettingItemView
    private lateinit var helpSettingItemView: SettingItemView
    private lateinit var linearLayoutCustomizePart: LinearLayoutCompat
    private lateinit var toolbarMenu: ToolbarView
    private lateinit var textViewVersion: TextView

    /**
     * Unregistering here stops EventBus from delivering to, and keeping a reference to, a menu
     * that is off screen; onAttachedToWindow registers it again if the view comes back.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler.removeCallbacksAndMessages(null)
        unregisterEventBus()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        registerEventBus()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    /**
     * Also recolors the profile, toolbar and four setting rows, which are lateinit, so a call
     * before onFinishInflate has run would throw UninitializedPropertyAccessException.
     */
    override fun setBackgroundColor(color: Int) {
        super.setBackgroundColor(color)
        setPublicViewsBackgroundColor(color)
    }

    private fun setPublicViewsBackgroundColor(color: Int) {
        balanceSettingItemView.setBackgroundColor(color)
        settingItemView.setBackgroundColor(color)
        inviteFriendSettingItemView.setBackgroundColor(color)
        helpSettingItemView.setBackgroundColor(color)
        profileView.setBackgroundColor(color)
        toolbarMenu.setBackgroundColor(color)
    }

    /**
     * GONE rather than INVISIBLE, so a hidden row or toolbar takes no space in the layout.
     */
    private fun setViewVisible(view: View, visible: Boolean) {
        if (visible) view.visibility = View.VISIBLE else view.visibility = View.GONE
    }

    private fun findViews() {
        toolbarMenu = findViewById(IdRes.toolbarMenu)
        profileView = findViewById(IdRes.profileView)
        balanceSettingItemView = findViewById(IdRes.balanceSettingItemView)
        linearLayoutCustomizePart = findViewById(IdRes.linearLayoutCustomizePart)
        settingItemView = findViewById(IdRes.settingItemView)
        inviteFriendSettingItemView = findViewById(IdRes.inviteFriendSettingItemView)
        helpSettingItemView = findViewById(IdRes.helpSettingItemView)
        textViewVersion = findViewById(IdRes.textViewVersion)
    }

    /**
     * findViews has to run first because every later step uses the lateinit children; applyTheme
     * runs after the rows are bound so its background color reaches them through the
     * setBackgroundColor override.
     */
    private fun initViews() {
        findViews()
        bindContent()
        updateAvatar()
        bindSettingItems()
        bindVersionText()
        applyTypeface()
        setClickListeners()
        applyTheme()
        registerEventBus()
    }

    private fun unregisterEventBus() {
        // The isRegistered check lets this run on detach even when registration never happened.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    private fun registerEventBus() {
        // Called from both initViews and onAttachedToWindow; the check matters because EventBus
        // throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    fun setOnMenuListener(listener: OnMenuListener?) {
        this.listener = listener
    }

    /**
     * The index is the child count before the add, so it is zero-based and fixed at add time: with
     * two custom views present, the new one reports position 2 on click.
     */
    fun addCustomView(view: View) {
        val position = linearLayoutCustomizePart.childCount
        linearLayoutCustomizePart.addView(view)
        view.setOnClickListener { listener?.onCustomItemClick(view, position) }
    }

    fun setSettingVisibility(visible: Boolean) {
        setViewVisible(settingItemView, visible)
    }

    fun setBalanceVisibility(visible: Boolean) {
        setViewVisible(balanceSettingItemView, visible)
    }

    fun setInviteFriendVisibility(visible: Boolean) {
        setViewVisible(inviteFriendSettingItemView, visible)
    }

    fun setHelpVisibility(visible: Boolean) {
        setViewVisible(helpSettingItemView, visible)
    }

    fun setToolbarCenterText(text: String) {
        toolbarMenu.setTitle(text)
    }

    fun setToolbarVisibility(visible: Boolean) {
        setViewVisible(toolbarMenu, visible)
    }

    /**
     * Only the four fixed rows get the color; views added through addCustomView are left as they
     * are.
     */
    fun setDividersColor(color: Int) {
        settingItemView.setDividerColor(color)
        balanceSettingItemView.setDividerColor(color)
        inviteFriendSettingItemView.setDividerColor(color)
        helpSettingItemView.setDividerColor(color)
    }

    private fun bindContent() {
        bindToolbarTitle()
        bindHelloText()
        bindUserName()
        bindPhoneNumber()
    }

    private fun bindVersionText() {
        textViewVersion.text = AppUtils.getVersionName(context)
    }

    /**
     * Only the toolbar and custom views reach OnMenuListener; the profile and setting rows post
     * EventBus events and never touch the listener.
     */
    private fun setClickListeners() {

        toolbarMenu.setListener(object : ToolbarView.ToolbarClickListener {
            override fun onClick() {
                listener?.onBackClick()
            }
        })

        // A View holds one OnClickListener, so this replaces the one ProfileView sets on itself
        // during its own inflation, which posts the same event.
        profileView.setOnClickListener {
            EventBus.getDefault().post(CityEventHandler.CityRefreshEvent())
        }

        balanceSettingItemView.setOnClickListener {
            EventBus.getDefault().post(CityEventHandler.OpenBalanceEvent())
        }

        settingItemView.setOnClickListener {
            EventBus.getDefault().post(CityEventHandler.CityClearedEvent())
        }

        inviteFriendSettingItemView.setOnClickListener {
            EventBus.getDefault().post(CityEventHandler.CityDismissedEvent())
        }

        helpSettingItemView.setOnClickListener {
            EventBus.getDefault().post(CityEventHandler.CityFailedEvent())
        }
    }

    /**
     * updateBalanceUi decides at first bind whether the balance row starts with a shimmer or with
     * text.
     */
    private fun bindSettingItems() {
        balanceSettingItemView.setIcon(DrawableIds.balanceIcon)
        balanceSettingItemView.setTitle(Strings.balance)
        updateBalanceUi()

        settingItemView.setIcon(DrawableIds.settingIcon)
        settingItemView.setTitle(Strings.setting)

        inviteFriendSettingItemView.setIcon(DrawableIds.inviteFriendIcon)
        inviteFriendSettingItemView.setTitle(Strings.invite_friend)

        helpSettingItemView.setIcon(DrawableIds.helpIcon)
        helpSettingItemView.setTitle(Strings.help)
    }

    private fun bindToolbarTitle() {
        toolbarMenu.setTitle(Strings.menu)
    }

    /**
     * Blanks and hides the secondary text before showing the shimmer, so the placeholder and the
     * old text never appear together.
     */
    private fun showBalanceShimmer() {
        balanceSettingItemView.setSecondaryText("")
        balanceSettingItemView.setSecondaryTextVisibility(false)
        balanceSettingItemView.setShimmerTextSecondaryVisibility(true)
        balanceSettingItemView.startShimmer()
    }

    /**
     * The shimmer is stopped and hidden before the text is made visible, and the text shown is
     * whatever LocaleState.selectedCode holds at this moment.
     */
    private fun hideBalanceShimmer() {
        balanceSettingItemView.setShimmerTextSecondaryVisibility(false)

        balanceSettingItemView.stopShimmer()

        balanceSettingItemView.setSecondaryText(LocaleState.selectedCode)
        balanceSettingItemView.setSecondaryTextVisibility(true)

    }

    private fun updateBalanceUi() {
        // An empty selectedCode means the shimmer; any non-empty value is shown as the row's
        // secondary text.
        if (LocaleState.selectedCode.isEmpty()) showBalanceShimmer() else hideBalanceShimmer()

    }

    private fun bindHelloText() {
        profileView.setHelloText(Strings.hi)
    }

    private fun bindUserName() {
        val userName = AuthStorage.accessToken
        // When the value is null the view is left untouched, so on a NameChangedEvent the previous
        // name stays on screen.
        if (userName != null) profileView.setUserName(userName)
    }

    private fun bindPhoneNumber() {
        AuthStorage.userId?.let {
            // A leading plus is added only when missing: "12345" becomes "+12345", "+12345" is
            // kept, and an empty string becomes "+".
            val phoneNumber = if (!it.startsWith("+")) "+$it" else it
            profileView.setPhoneNumber(phoneNumber)
        }
    }

    // Falls back to the placeholder avatar when the URL or the auth header value is missing.
    private fun updateAvatar() {
        // LazyHeaders attaches the "auth" header to the request Glide makes for this URL.
        AuthStorage.refreshToken?.let { url ->
            AuthStorage.userEmail?.let { auth ->
                val model = GlideUrl(
                    url,
                    LazyHeaders.Builder().addHeader("auth", auth).build()
                )
                profileView.setAvatar(model)
            } ?: profileView.resetAvatar()
        } ?: profileView.resetAvatar()
    }

    private fun applyTypeface() {
        textViewVersion.setTypeface(UiUtils.getTypeface(context), Typeface.BOLD)
    }

    private fun applyTheme() {
        val theme = ThemeManager.getTheme()
        // Goes through this class's override, so the same color also reaches the children listed
        // in setPublicViewsBackgroundColor.
        setBackgroundColor(theme.color_background_secondary_city)
        textViewVersion.setTextColor(theme.color_text_primary_city)
    }


    /**
     * ThreadMode.MAIN delivers on the main thread, as the avatar reload touches views; events
     * arrive only while this view is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAvatarChange(cityInternalEvent: CityEventHandler.AvatarChangedEvent) {
        // KakManager.reportUserProfile is called before the avatar is re-read from AuthStorage.
        KakManager.reportUserProfile()
        updateAvatar()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBalanceStartShimmer(cityInternalEvent: CityEventHandler.CityHiddenEvent) {
        showBalanceShimmer()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBalanceUiChange(cityInternalEvent: CityEventHandler.CityUpdatedEvent) {
        updateBalanceUi()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeUserName(cityInternalEvent: CityEventHandler.NameChangedEvent) {
        KakManager.reportUserProfile()
        bindUserName()
    }

    /**
     * onCustomItemClick gets the view passed to addCustomView and the zero-based index it had
     * among the custom views when added.
     */
    interface OnMenuListener {
        fun onBackClick()
        fun onCustomItemClick(view: View, position: Int)
    }
}
