package events

/** Home screen events posted on EventBus; the ones without fields only signal. */

/** Reload the current screen's data (after a deep link or on MainActivity start). */
class RefreshEvent

/** A module screen opened over the home feed: hide the feed sheet. */
class GenderData

/** Back to the home screen's first state. */
class HomeResetEvent

/** A deep link arrived for the home screen to route. */
class DeepLinkEvent
