/*
 * Pager adapter for the home feed slider. It inflates one card layout per page and loads each
 * item's image from the shared file URL. When a card is clicked, it posts a click event on the
 * default EventBus with the item's id, the given source and the slider feed type.
 */
package ui.slider

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.factory2.ServiceFactory
import app.home.feed.HomeFeedType
import app.home.feed.SliderModel
import app.image.ImageLoader
import app.model2.CardClickEvent
import app.pager2.InfinitePagerAdapter
import co.garriren.city.R
import org.greenrobot.eventbus.EventBus

class SliderAdapter (context: Context, private val itemList: List<SliderModel?>, allowLooping: Boolean, private val source: String?): InfinitePagerAdapter<SliderModel?>(context, itemList, allowLooping) {

    override fun createView(position: Int, container: ViewGroup, layoutId: Int): View {
        val view: View = LayoutInflater.from(container.context).inflate(R.layout.slider_card_item, container, false)
        return view
    }

    /**
     * The click listener captures the position at bind time.
     */
    override fun bindView(convertView: View, position: Int, viewType: Int) {
        convertView.setOnClickListener{ onItemClicked(position) }
        ImageLoader.loadImage("${ServiceFactory.UrlConfig.fileUrl}${getItem(position)?.imageUrl}", convertView.findViewById<ImageView>(R.id.imageViewSlide))
    }

    private fun onItemClicked(position: Int) {
        // Reads itemList by index with position, while bindView loads the image through getItem,
        // so both must resolve to the same item for the event to match the card.
        EventBus.getDefault().post(CardClickEvent(itemList[position]?.id, source, HomeFeedType.SLIDER.typeName, "click"))
    }
}
