package app.trip.events

/** What TripDetailView.setListener takes (the trip-detail screen's end-of-trip listener). */
interface EndTripListener
