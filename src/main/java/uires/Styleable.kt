/*
 * Exposes the DashLineView styleable array and its attribute indices as static fields, so Java
 * code can read that view's attributes through this object.
 */
package uires

import co.garriren.city.R

/** Attributes of the pallex DashLineView. */
object Styleable {
    @JvmField val DashLineView: IntArray = R.styleable.DashLineView
    @JvmField val dashColor = R.styleable.DashLineView_dashColor
    @JvmField val dashLength = R.styleable.DashLineView_dashLength
    @JvmField val gapLength = R.styleable.DashLineView_gapLength
    @JvmField val strokeWidth = R.styleable.DashLineView_strokeWidth
    @JvmField val orientation = R.styleable.DashLineView_android_orientation
}
