/*
 * Stacks a bold, centered title above a RecyclerView of phone numbers, on a themed background
 * rounded at the top. The constructor builds the title and list, sets the title text and applies
 * the theme, in that order. setListener and setPhoneNumberList can be called in either order,
 * because the listener is kept on the view and copied into the adapter whenever one exists or is
 * created.
 */
package phonenumber.picker

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback3.BasePresenter
import app.locale.ThemeManager
import app.ui.style.UiUtils
import co.garriren.city.wallet.presentation.base.utils.Strings

internal class PhoneNumberSelectionView(context: Context) : LinearLayout(context) {

    private var listener: BasePresenter? = null

    private lateinit var mTextViewTitle: TextView
    private lateinit var mRecyclerViewPhoneNumber: RecyclerView
    /**
     * Stays null until setPhoneNumberList runs, so theme refreshes and listener changes before
     * then affect only this view.
     */
    private var adapter: PhoneNumberAdapter? = null


    init {
        setupLayout()
        setupTitle()
        setupRecyclerView()
        bindTitleText()
        applyTheme()
    }


    fun setupLayout() {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        orientation = VERTICAL
    }

    fun setupTitle() {
        mTextViewTitle = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).also {
                it.topMargin = UiUtils.dp24
                it.bottomMargin = UiUtils.dp24
                it.leftMargin = UiUtils.dp24
                it.rightMargin = UiUtils.dp24
            }
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F)
            setTypeface(UiUtils.getTypeface(context), Typeface.BOLD)
            gravity = Gravity.CENTER
        }
        addView(mTextViewTitle)
    }

    fun setupRecyclerView() {
        mRecyclerViewPhoneNumber = RecyclerView(context).apply {
            setPadding(0, 0, 0, UiUtils.dp24)
            // With clipping off, rows scroll through the 24dp bottom padding instead of being cut
            // off at it.
            clipToPadding = false
            setHasFixedSize(true)
        }
        addView(mRecyclerViewPhoneNumber)
    }

    fun bindTitleText() {
        mTextViewTitle.text = Strings.select_the_phone_number
    }

    /**
     * During init the adapter is still null, so at that point only the background and title get
     * themed.
     */
    fun applyTheme() {

        val theme = ThemeManager.getTheme()

        background = UiUtils.createCornerShape(
            UiUtils.dp16,
            theme.color_background_primary_city,
            UiUtils.sideTop
        )

        mTextViewTitle.setTextColor(theme.color_text_primary_city)

        // Propagate theme to adapter (and its items)
        adapter?.refresh()
    }

    fun setListener(listener: BasePresenter?) {
        this.listener = listener

        // An adapter that already exists gets the same listener, so taps reach it without
        // rebuilding the list.
        adapter?.setListener(listener)
    }

    fun setPhoneNumberList(phoneNumbers: List<String>?) {

        // Each call installs a new layout manager and a new adapter, replacing the earlier list
        // instead of updating it.
        mRecyclerViewPhoneNumber.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL,
            false
        )

        adapter = PhoneNumberAdapter(
            phoneNumbers = phoneNumbers
        ).apply {
            refresh()
            setListener(this@PhoneNumberSelectionView.listener)
        }

        mRecyclerViewPhoneNumber.adapter = adapter
    }

}
