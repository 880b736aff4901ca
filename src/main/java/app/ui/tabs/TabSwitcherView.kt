/*
 * Builds a two-tab toggle on ConstraintLayout, with a colored indicator that slides under the
 * selected tab. Init adds the indicator first, then adds tabs tagged 0 and 1 and chains them left
 * to right. A click moves the indicator with a translationX animation, recolors the tab texts, and
 * then reports the mode through onSelectionChanged. selectedIndex holds the selected tab's tag,
 * while the tab's place in tabViews sets the indicator's offset.
 */
package app.ui.tabs

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.LEFT
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.RIGHT
import androidx.constraintlayout.widget.ConstraintSet.TOP
import co.garriren.city.transportation.core.res.Strings
import ids.ViewIds
import app.ui.style.UiUtils
import app.locale.ThemeManager

/**
 * Компонент вкладок с анимированным индикатором.
 * Используется для переключения между активными и неактивными элементами.
 */
abstract class TabSwitcherView(context: Context) :
  ConstraintLayout(context) {

  /**
   * Starts at 1 so that the init call moveIndicator for tag 0 is not skipped by its early return.
   */
  private var selectedIndex: Int = 1
  private var tabWidth: Int = UiUtils.dpToPx(84f)
  private var tabHeight: Int = UiUtils.dpToPx(40f)
  private val tabViews = ArrayList<TextView>()

  /**
   * Set by addIndicator before any other step in init, so the later !! uses depend on that call
   * order.
   */
  private var indicatorView: View? = null

  @ColorInt
  private var selectedTextColor: Int = 0

  @ColorInt
  private var unselectedTextColor: Int = 0

  init {
    // The layout is three tab widths wide and one tab high, for example 3 × 84dp = 252dp.
    layoutParams = ConstraintLayout.LayoutParams(
      tabWidth * 3, tabHeight
    )
    // The indicator is added before the tabs, so it is drawn beneath them.
    addIndicator(context)
    constrainIndicator()
    addTab(Strings.active, 0)
    addTab(Strings.inactive, 1)
    layoutTabs()
    // Runs after the tabs exist, because the earlier updateTextColors call inside addTab happened
    // before any colors were assigned.
    applyTheme()
    enableClipping()
  }

  /**
   * Колбэк, вызываемый при нажатии на вкладку. true - пассивный режим,false - активный.
   */
  abstract fun onSelectionChanged(inactiveMode: Boolean)

  /**
   * Добавляет новую вкладку с указанными параметрами.
   */
  private fun addTab(text: String, tabIndex: Int) {
    val view = TextView(context).apply {
      id = ViewIds.generateId()
      layoutParams = ConstraintLayout.LayoutParams(tabWidth, tabHeight)
      textSize = 12f
      gravity = Gravity.CENTER
      this.text = text
      tag = tabIndex
    }
    addView(view)
    tabViews.add(view)
    // moveIndicator updates selectedIndex first, so the callback gets true only when tag 1 is now
    // selected. The callback still fires when the tapped tab was already selected.
    view.setOnClickListener {
      moveIndicator(it)
      onSelectionChanged(selectedIndex == 1)
    }
    // При инициализации сразу перемещаем на нужный таб
    if (tabIndex == 0) moveIndicator(view)
  }

  private fun enableClipping() {
    clipChildren = true
  }

  /**
   * Выбирает “вкладку по умолчанию”.
   * @param preferActive   true → выбрать таб с tag=0, false → tag=1
   */
  fun selectDefaultTab(preferActive: Boolean) {
    // The return exits selectDefaultTab itself, not just the lambda. This path never calls
    // onSelectionChanged.
    tabViews.forEach { it ->
      if (preferActive && it.tag == 0) {
        moveIndicator(it)
        return
      }
      if (!preferActive && it.tag == 1) {
        moveIndicator(it)
        return
      }
    }
  }

  private fun addIndicator(context: Context) {
    indicatorView = View(context).apply {
      id = ViewIds.generateId()
    }
    indicatorView!!.layoutParams =
      ConstraintLayout.LayoutParams(tabWidth, tabHeight)
    addView(indicatorView)
  }

  @SuppressLint("ObjectAnimatorBinding")
  private fun moveIndicator(targetView: View) {
    // Compares the Int field with the tag, which is of type Any. A match skips both the recoloring
    // and the animation.
    if (selectedIndex == targetView.tag) {
      // уже на этом табе
      return
    }
    selectedIndex = targetView.tag as Int
    val targetIndex = tabViews.indexOf(targetView)
    updateTextColors()
    // The offset comes from the list position. For example, the second tab (index 1) gives 1 ×
    // tabWidth px.
    val tranX = targetIndex * tabWidth.toFloat()
    val animator =
      ObjectAnimator.ofFloat(indicatorView, "translationX", tranX)
    animator.duration = 220
    animator.start()
  }

  private fun constrainIndicator() {
    val cs = ConstraintSet()
    cs.clone(this)
    // The indicator is pinned only to the parent's left edge, so its horizontal place comes from
    // translationX alone.
    cs.connect(indicatorView!!.id, TOP, PARENT_ID, TOP)
    cs.connect(indicatorView!!.id, BOTTOM, PARENT_ID, BOTTOM)
    cs.connect(indicatorView!!.id, LEFT, PARENT_ID, LEFT)
    cs.applyTo(this)
  }

  private fun updateTextColors() {
    tabViews.forEach {
      if (selectedIndex == it.tag) {
        it.setTextColor(selectedTextColor)
      } else {
        it.setTextColor(unselectedTextColor)
      }
    }
  }

  /**
   * Public, so it can be called again to reapply ThemeManager colors. The indicator color is fixed
   * and does not come from the theme.
   */
  fun applyTheme() {
    val theme = ThemeManager.getTheme()
    selectedTextColor = theme.color_text_on_secondary
    unselectedTextColor = theme.color_text_primary
    background = UiUtils.createRoundedShape(
      12, theme.color_divider_city, UiUtils.sideAll
    )
    indicatorView?.background = UiUtils.createRoundedShape(
      12,
      Color.parseColor("#344155"), UiUtils.sideAll
    )
    updateTextColors()
  }

  /**
   * Размещает все вкладки.
   */
  private fun layoutTabs() {
    val constraintSet = ConstraintSet()
    constraintSet.clone(this)
    tabViews.forEachIndexed { index, tabView ->
      constraintSet.connect(tabView.id, TOP, PARENT_ID, TOP)
      constraintSet.connect(tabView.id, BOTTOM, PARENT_ID, BOTTOM)
      // Only the first tab is attached to the parent. Each later tab's LEFT is attached to the
      // previous tab's RIGHT.
      if (tabView == tabViews[0]) {
        constraintSet.connect(tabView.id, LEFT, PARENT_ID, LEFT)
      } else {
        constraintSet.connect(tabView.id, LEFT, tabViews[index - 1].id, RIGHT)
      }
    }
    constraintSet.applyTo(this)
  }
}
