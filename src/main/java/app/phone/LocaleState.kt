/*
 * Holds one process-wide mutable code string that starts empty and is unsynchronized.
 */
package app.phone

object LocaleState {
    public var selectedCode = ""
}
