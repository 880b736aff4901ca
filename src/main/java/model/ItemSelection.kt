/*
 * Holds a fixed list of strings and an index into it that can change.
 */
package model

class ItemSelection(val items: List<String>, var selectedIndex: Int)
