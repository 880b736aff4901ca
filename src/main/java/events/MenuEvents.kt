package events

/** Asks the shown menu to scroll back to its top. */
class ScrollToTopEvent
