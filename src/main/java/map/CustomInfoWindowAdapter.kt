/*
 * Supplies Google Maps with a custom info window whose only content is the marker's title, drawn
 * in the typeface passed to the constructor.
 */
package map

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.map5.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

class CustomInfoWindowAdapter(private val context: Context?, private val typeface: Typeface?) : GoogleMap.InfoWindowAdapter {
    override fun getInfoContents(p0: Marker): View {
        TODO("Not yet implemented")
    }

    @SuppressLint("InflateParams")
    override fun getInfoWindow(marker: Marker): View {
        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with a null root, so the layout is built detached and a new view is created on
        // every call.
        val contentView = inflater.inflate(R.layout.custom_info_window, null)
        contentView.findViewById<TextView>(R.id.title).run {
            // The labelled this is needed because inside run a bare typeface would refer to the
            // TextView's own property.
            this.typeface = this@CustomInfoWindowAdapter.typeface
            this.text = marker.title
        }
        return contentView
    }
}
