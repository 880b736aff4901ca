package app.callback3

/** Base of the callbacks in this package. */
abstract class BaseCallback
