/*
 * Holds a fixed set of route styling values, copied once from a Builder through its getters when
 * RouteOptions is constructed. Every Builder field has a default. Only six of them (points, color,
 * animated, outlineColor, width and opacity) have setters; the others always keep their defaults.
 * A Builder can go on changing and build again without affecting options already built from it.
 */
package app.route

import co.garriren.core.kumap.geometry.GeoPoint

class RouteOptions(builder: Builder) {

    /**
     * Origin and destination have no setter, so they are always GeoPoint(0.0, 0.0).
     */
    val origin = builder.getOrigin()
    val destination = builder.getDestination()
    /**
     * An empty string unless setPoints was called.
     */
    val points = builder.getPoints()

    val color = builder.getColor()
    val outlineColor = builder.getOutlineColor()
    private val zIndex = builder.getZIndex()
    private val maxZoom = builder.getMaxZoom()
    val width = builder.getWidth()
    val opacity = builder.getOpacity()
    private val elevation = builder.getElevation()
    private val scale = builder.getScale()
    private val clickable = builder.isClickable()
    val animated = builder.isAnimated()
    private val dashed = builder.isDashed()
    private val geodesic = builder.isGeodesic()
    private val visible = builder.isVisible()

    class Builder() {

        private var origin = GeoPoint(0.0, 0.0)
        private var destination = GeoPoint(0.0, 0.0)
        private var points = ""
        // The hex literal is larger than Int.MAX_VALUE, so Kotlin types it as Long and toInt() is
        // needed. The value wraps to -9759272 with the top byte ff.
        private var color = 0xff6b15d8.toInt()
        private var outlineColor = 0xff6b15d8.toInt()
        private var zIndex = 0
        private var maxZoom = 0
        // The width default of 25f and the opacity default of 0.5f apply unless setWidth or
        // setOpacity is called.
        private var width = 25f
        private var opacity = .5f
        private var elevation = 0f
        private var scale = 1.12
        private var clickable = false
        private var animated = false
        private var dashed = false
        private var geodesic = false
        private var visible = false


        // Every setter returns the same Builder, so calls can be chained. Here this and
        // this@Builder refer to the same object.
        fun setPoints(points: String): Builder {
            this.points = points
            return this
        }

        fun setColor(color: Int): Builder {
            this.color = color
            return this@Builder
        }

        fun setAnimated(animated: Boolean) : Builder {
            this.animated = animated
            return this
        }

        fun setOutlineColor(color: Int): Builder {
            this.outlineColor = color
            return this@Builder
        }

        fun setWidth(width: Float): Builder {
            this.width = width
            return this@Builder
        }

        fun setOpacity(opacity: Float): Builder {
            this.opacity = opacity
            return this@Builder
        }

        // Reads the values current at this moment, so calling build after further setter calls
        // gives a different RouteOptions.
        fun build(): RouteOptions {
            return RouteOptions(this)
        }

        // These getters exist so that RouteOptions can read the Builder's private fields during
        // construction.
        fun getOutlineColor(): Int = outlineColor

        fun getDestination(): GeoPoint = destination

        fun getOpacity(): Float = opacity

        fun isGeodesic(): Boolean = geodesic

        fun isVisible(): Boolean = visible

        fun isClickable(): Boolean = this.clickable

        fun isAnimated(): Boolean = animated

        fun getPoints(): String = points

        fun getElevation(): Float = elevation

        fun isDashed(): Boolean = dashed

        fun getColor(): Int = color

        fun getOrigin(): GeoPoint = origin

        fun getScale(): Double = scale

        fun getMaxZoom(): Int = maxZoom

        fun getWidth(): Float = width

        fun getZIndex(): Int = zIndex
    }
}
