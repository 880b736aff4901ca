/*
 * Listener contract for reporting a slide offset and a hide event.
 */
package app.trip.events

interface ViewCallbacks {

    fun onSlideOffset(slideOffset: Float)

    fun onHide()

}
