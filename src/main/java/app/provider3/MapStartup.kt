package app.provider3

/**
 * Once-per-process set-up of the map engine before the first map view is built. The map here is
 * the MultiMapView stand-in, which draws itself and needs no engine, tiles or access token, so
 * there is nothing to start; the style is chosen by MapStyles as before.
 */
object MapStartup {

    @JvmStatic
    fun ensureInitialized() {
    }
}
