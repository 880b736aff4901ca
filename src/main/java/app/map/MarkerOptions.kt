package app.map

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import co.garriren.core.kumap.geometry.GeoPoint

/**
 * <p>
 * Marker options created through [MarkerOptions.Builder]</p>
 */
class MarkerOptions internal constructor(builder: Builder) {
    /**
     * Every value is copied from the Builder at construction, so changing the builder afterwards
     * leaves this instance unaffected.
     */
    val position: GeoPoint?
    val title: String?
    val icon: Drawable?
    val typeface: Typeface?

    var scale = 0f
    /** Camera values when the options place the camera: zoom, bearing (degrees), tilt. */
    val zoom: Float
    val bearing: Float
    val tilt: Float
    var offsetY = 0f
        private set
    var offsetX = 0f
        private set

    /**
     * Builder used to create [MarkerOptions] instances.
     */
    class Builder {
        /**
         * Unset values default to 0 for the offsets and scale and to null for the references.
         * Title and typeface have no setter here, so they always stay null.
         */
        var offsetY = 0f
            private set

        var icon: Drawable? = null
            private set
        var position: GeoPoint? = null
            private set
        var offsetX = 0f
            private set
        var title: String? = null
            private set
        var typeface: Typeface? = null
            private set
        var scale = 0f
            private set
        var zoom = 0f
            private set
        var bearing = 0f
            private set
        var tilt = 0f
            private set

        fun target(position: GeoPoint?) = setPosition(position)
        fun position(position: GeoPoint?) = setPosition(position)
        fun icon(icon: Drawable?) = setIcon(icon)
        fun offsetX(offsetX: Float) = setOffsetX(offsetX)
        fun offsetY(offsetY: Float) = setOffsetY(offsetY)
        fun zoom(zoom: Float) = apply { this.zoom = zoom }
        fun bearing(bearing: Float) = apply { this.bearing = bearing }
        fun tilt(tilt: Float) = apply { this.tilt = tilt }

        /**
         * Creates a new marker option instance to work with.
         *
         * @return The marker option instance.
         */
        fun build(): MarkerOptions {
            return MarkerOptions(this)
        }

        /**
         * Sets the Y offset of the marker.
         *
         * @return This builder.
         */
        fun setOffsetY(offsetY: Float): Builder {
            this.offsetY = offsetY
            return this
        }

        /**
         * Sets the icon of the marker.
         *
         * @return This builder.
         */
        fun setIcon(icon: Drawable?): Builder {
            this.icon = icon
            return this
        }

        /**
         * Sets the position of the marker.
         *
         * @return This builder.
         */
        fun setPosition(position: GeoPoint?): Builder {
            this.position = position
            return this
        }

        /**
         * Sets the X offset of the marker.
         *
         * @return This builder.
         */
        fun setOffsetX(offsetX: Float): Builder {
            this.offsetX = offsetX
            return this
        }

        /**
         * Sets the scale of the marker.
         *
         * @return This builder.
         */
        fun setScale(scale: Float): Builder {
            this.scale = scale
            return this
        }

    }

    companion object {
        /**
         * Creates a builder used to make [MarkerOptions] instances.
         *
         * @return The builder instance.
         */
        fun createBuilder(): Builder {
            // Equivalent to calling the Builder constructor directly.
            return Builder()
        }

        fun builder(): Builder = Builder()
    }

    init {
        position = builder.position
        title = builder.title
        typeface = builder.typeface
        icon = builder.icon
        scale = builder.scale
        zoom = builder.zoom
        bearing = builder.bearing
        tilt = builder.tilt
        offsetX = builder.offsetX
        offsetY = builder.offsetY
    }
}
