/*
 * Callback contract of four no-argument methods, none with a default body.
 */
package app.listeners

interface ConnectionListener {
    fun onOpen()

    fun onClose()

    fun onInit()

    fun onRelease()
}
