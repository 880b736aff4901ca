/*
 * create builds a new Version 1.6.10 on each call; Version.LATEST holds one.
 */
package app.result

internal object VersionFactory {
    fun create(): Version = Version(1, 6, 10)
}
