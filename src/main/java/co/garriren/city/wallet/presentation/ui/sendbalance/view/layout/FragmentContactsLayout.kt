/*
 * Shows a contacts screen with a toolbar, a search field and a swipe-to-refresh list, and sends
 * every user action to one AccountActionListener. onFinishInflate binds and styles the views, and
 * setListener then wires the actions: search edits go to onFailure, refresh to onSuccess, the back
 * icon to onStart, the frame to onCancel, and the adapter's two callbacks to onOptionChanged and
 * onDismiss. The suppressSearch flag lets clearSearch empty the field without a search callback.
 * setListener must run before any search edit, refresh or adapter callback reaches the listener,
 * and setBaseUrl should run before the show calls.
 */
package co.garriren.city.wallet.presentation.ui.sendbalance.view.layout

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.locale.ThemeManager
import app.sendbalance.contacts.ContactsAdapter
import app.ui.style.UiUtils
import binding.FragmentContactsBinding
import co.garriren.city.wallet.presentation.base.utils.Strings
import co.garriren.city.wallet.presentation.model.ContactView
import co.garriren.city.wallet.presentation.ui.component.newtoolbar.Toolbar
import co.garriren.core.theme.data.`object`.Theme
import wallet.listener.AccountActionListener

class FragmentContactsLayout(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs) {
    private lateinit var mSelectContactAdapter: ContactsAdapter
    /**
     * Read once at construction and reused for every drawable and color set below, including the
     * focus-dependent search border.
     */
    private val theme: Theme
    private var contacts: List<ContactView?>? = null
    private lateinit var viewBinding: FragmentContactsBinding
    private var baseUrl: String? = null
    private lateinit var mContactsListener: AccountActionListener
    /**
     * True only while clearSearch is inside its setText call, so the text watcher can tell a
     * programmatic clear from typing.
     */
    private var suppressSearch = false

    init {
        theme = ThemeManager.getTheme()
    }

    /**
     * Uses viewBinding, so it works only after inflation has finished. true shows the updating
     * string plus "...", and false restores the same contacts title that setupToolbar sets.
     */
    fun setLoadingTitle(loading: Boolean) {
        if (!loading) {
            val toolbar: Toolbar =
                viewBinding.includedBar.root
            toolbar.setTitle(Strings.contacts)
        } else {
            val toolbar: Toolbar =
                viewBinding.includedBar.root
            toolbar.setTitle(Strings.updating + "...")
        }
    }

    private fun clearSearch() {
        // Clear the field without triggering a search callback
        suppressSearch = true
        // setText fires afterTextChanged synchronously, so the flag is still true when the watcher
        // checks it.
        viewBinding.searchInput.setText("", TextView.BufferType.EDITABLE)
        suppressSearch = false
    }

    private fun initViews() {
        setupToolbar()
        applyTypeface()
        setupRecyclerView()
        applyTheme()
        viewBinding.searchInput.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        viewBinding.searchInput.maxLines = 1
        viewBinding.searchInput.setLines(1)
        viewBinding.searchInput.imeOptions = EditorInfo.IME_ACTION_DONE
        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            viewBinding.searchInput.textDirection = View.TEXT_DIRECTION_RTL
        } else {
            viewBinding.searchInput.textDirection = View.TEXT_DIRECTION_LTR
        }
    }

    private fun notifySearchChanged() {
        // The field text goes through UiUtils.toPersianDigits (Arabic-Indic digits to ASCII) before reaching the listener, and an
        // empty field sends an empty string.
        val text: String = UiUtils.toPersianDigits(viewBinding.searchInput.text.toString())
        // The search text goes to onFailure, so the listener receives every edit, including
        // deletions down to an empty field.
        mContactsListener.onFailure(text)
    }

    private fun setupToolbar() {
        val toolbar: Toolbar =
            viewBinding.includedBar.root
        toolbar.setTitle(Strings.contacts)
        viewBinding.searchInput.hint = Strings.find_contact
    }

    private fun setupRecyclerView() {
        val layoutManager: LinearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        viewBinding.recyclerView.setLayoutManager(layoutManager)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Every method that touches viewBinding depends on this line, and a call made before
        // inflation finishes throws UninitializedPropertyAccessException.
        viewBinding = FragmentContactsBinding.bind(this)
        initViews()
    }

    private fun applyTheme() {
        viewBinding.contentLayout.setBackground(
            UiUtils.createCornerShape(
                UiUtils.dp0,
                theme.color_background_primary_city,
                UiUtils.sideAll
            )
        )
        viewBinding.container.setBackground(
            UiUtils.createRoundDrawable(
                theme.color_text_field_background_city,
                theme.color_entry_box_border_city,
                UiUtils.dp0,
                UiUtils.dp10
            )
        )
        viewBinding.searchInput.setTextColor(theme.color_light_blue_gray_text)
        viewBinding.searchIcon.setColorFilter(theme.color_background_account_card)
    }

    private fun applyTypeface() {
        viewBinding.searchInput.setTypeface(UiUtils.getTypeface(getContext()))
    }

    fun setBaseUrl(url: String) {
        this.baseUrl = url
    }

    /**
     * Call this once: each call adds another TextWatcher and scroll listener, so after two calls
     * every search edit notifies the listener twice.
     */
    fun setListener(contactsListener: AccountActionListener) {
        // Focus is requested before the focus listener is attached, so this first focus gain does
        // not reach onSearchFocusChanged, and the border keeps its unfocused style.
        viewBinding.searchInput.requestFocus()
        this.mContactsListener = contactsListener
        viewBinding.includedBar.backIcon.setOnClickListener { view ->
            onBackClicked(
                view
            )
        }
        viewBinding.searchInput.setOnFocusChangeListener { view, hasFocus ->
            onSearchFocusChanged(
                view,
                hasFocus
            )
        }
        viewBinding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Typing goes to notifySearchChanged, but the clear done by clearSearch is
                // skipped.
                if (!suppressSearch) notifySearchChanged()
            }
        })
        viewBinding.frame.setOnClickListener { view ->
            onActionClicked(
                view
            )
        }
        viewBinding.swipeRefresh.setOnRefreshListener {
            // The field is cleared first without a search callback, so the listener's onSuccess
            // runs on an unfiltered query rather than receiving a search for the empty text as
            // well.
            clearSearch()
            mContactsListener.onSuccess()
        }
        viewBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Runs on every scroll state change, including the settle to idle, so any scroll
                // hides the keyboard.
                UiUtils.hideKeyboard(getContext())
            }
        })
    }

    fun setRefreshing(refresh: Boolean) {
        viewBinding.swipeRefresh.setRefreshing(refresh)
    }

    fun showContacts(
        recentContacts: MutableList<ContactView?>?,
        contacts: MutableList<ContactView?>?,
        permission: Boolean,
    ) {
        this.contacts = contacts
        // A new adapter replaces the previous one on every call. If setBaseUrl was never called,
        // the null baseUrl becomes the text "null" through string concatenation.
        mSelectContactAdapter = ContactsAdapter(
            recentContacts,
            contacts,
            baseUrl + "",
            false,
            permission,
            { value, selected ->
                mContactsListener.onOptionChanged(
                    value,
                    selected
                )
            },
            { mContactsListener.onDismiss() })
        viewBinding.recyclerView.setAdapter(mSelectContactAdapter)
    }

    fun showContactsWithSelection(
        recentContacts: MutableList<ContactView?>?,
        contacts: MutableList<ContactView?>?,
        permission: Boolean,
    ) {
        // Same as showContacts except that the fourth adapter argument is true instead of false
        // and the contacts field is left unchanged.
        mSelectContactAdapter = ContactsAdapter(
            recentContacts,
            contacts,
            baseUrl + "",
            true,
            permission,
            { value, selected ->
                mContactsListener.onOptionChanged(
                    value,
                    selected
                )
            },
            { mContactsListener.onDismiss() })
        viewBinding.recyclerView.setAdapter(mSelectContactAdapter)
    }

    private fun onBackClicked(view: View) {
        mContactsListener.onStart()
    }

    private fun onSearchFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            // Request focus again once the next layout pass has completed
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    viewBinding.searchInput.requestFocus()
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }
        // Runs on both gaining and losing focus, so the border always follows the current focus
        // state.
        updateSearchBackground(hasFocus)
    }

    /**
     * When focused, the border uses color_general with a dp2 stroke. When unfocused, it returns to
     * the dp0 border that applyTheme sets at inflation. Both use a dp10 corner.
     */
    private fun updateSearchBackground(hasFocus: Boolean) {
        if (hasFocus) {
            viewBinding.container.setBackground(
                UiUtils.createRoundDrawable(
                    theme.color_text_field_background_city,
                    theme.color_general,
                    UiUtils.dp2,
                    UiUtils.dp10
                )
            )
        } else {
            viewBinding.container.setBackground(
                UiUtils.createRoundDrawable(
                    theme.color_text_field_background_city,
                    theme.color_entry_box_border_city,
                    UiUtils.dp0,
                    UiUtils.dp10
                )
            )
        }
    }

    private fun onActionClicked(view: View) {
        mContactsListener.onCancel()
    }
}
