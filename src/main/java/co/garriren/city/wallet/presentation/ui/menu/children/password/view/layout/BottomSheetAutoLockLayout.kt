/*
 * Hosts the auto-lock time picker bottom sheet. onFinishInflate binds the child views and styles
 * the title and divider. setBackground paints the content area. bindAutoLockTimes fills a vertical
 * list with an AutoLockTimesAdapter and passes its clicks on to the caller. Both bindAutoLockTimes
 * and setBackground go through viewBinding, so inflation must finish before either is called.
 */
package co.garriren.city.wallet.presentation.ui.menu.children.password.view.layout

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.settings.autolock.AutoLockTimesAdapter
import binding.BottomSheetAutoLockBinding
import co.garriren.city.wallet.presentation.base.utils.Strings
import model.ItemSelection
import app.ui.style.UiUtils
import app.locale.ThemeManager

class BottomSheetAutoLockLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private lateinit var viewBinding: BottomSheetAutoLockBinding


    private var typeface = UiUtils.getTypeface(context)
    /**
     * Read once at construction and used by setBackground. applyStyle reads its own fresh theme,
     * so the two can differ if the theme changes in between.
     */
    val theme = ThemeManager.getTheme()
    fun applyStyle() {


        val theme = ThemeManager.getTheme()

        viewBinding.title.run {
            setTypeface(typeface)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            includeFontPadding = false
            maxLines = 1
            setSingleLine()
            setTextColor(theme.color_text_primary_city)
        }


        viewBinding.divider.background = UiUtils.createCornerShape(
            0,
            theme.color_divider,
            UiUtils.sideAll
        )

    }



    /**
     * The argument goes into the first slot of createCornerShape, together with the primary
     * background colour, and only the top side is shaped.
     */
    fun setBackground(color: Int){
        val bg = UiUtils.createCornerShape(
            color,
            theme.color_background_primary_city,
            UiUtils.sideTop
        )
        viewBinding.content.background = bg
    }

    /**
     * Set only by bindAutoLockTimes, and each new bind replaces it. Reading it before the first
     * bind throws because it is lateinit.
     */
    lateinit var mAutoLockAdapter: AutoLockTimesAdapter

    fun bindAutoLockTimes(
        listAutoLockTimes: ItemSelection,
        onItemClickListener: (Int) -> Unit
    ) {
        viewBinding.title.text = Strings.auto_lock_time
        viewBinding.list.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // The lambda passes the Int the adapter reports on to onItemClickListener unchanged.
        mAutoLockAdapter = AutoLockTimesAdapter(listAutoLockTimes) { onItemClickListener(it) }
        viewBinding.list.adapter = mAutoLockAdapter
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        viewBinding = BottomSheetAutoLockBinding.bind(this)
        applyStyle()
    }
}
