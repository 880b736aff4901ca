/*
 * Holds a fixed total together with a current count that can change.
 */
package model

class Counter(val total: Int, var current: Int)
