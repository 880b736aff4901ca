/*
 * Wraps a single Int in a read-only value property, passable as an object.
 */
package app.wrapper

class IntHolder(val value: Int)
