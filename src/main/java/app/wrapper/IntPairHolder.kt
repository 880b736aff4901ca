/*
 * Carries two Int values together as read-only first and second.
 */
package app.wrapper

class IntPairHolder(val first: Int, val second: Int)
