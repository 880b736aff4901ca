/*
 * Keeps items in an ArrayList whose last element is the top. On an empty stack, peek and pop throw
 * IndexOutOfBoundsException, while removeAt silently ignores out-of-range indexes.
 */
package ui.fragmentstack

/**
 * A simple wrapper around ArrayList.
 */
class ObjectStack<T> {
    private val items = ArrayList<T>()

    fun getItems(): ArrayList<T> = items

    fun peek(): T = items[items.size - 1]

    fun pop(): T {
        val item = items[items.size - 1]
        items.removeAt(items.size - 1)
        return item
    }

    fun push(item: T) {
        items.add(item)
    }

    fun removeAt(idx: Int) {
        if (idx in items.indices) {
            items.removeAt(idx)
        }
    }

    fun size(): Int = items.size
}
