package events

/** Posted on the bus when the passenger's trip is cancelled (push 202). */
class TripCanceledEvent
