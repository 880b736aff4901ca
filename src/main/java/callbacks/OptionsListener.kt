package callbacks

/** What the driver's options bar (servant.home.view.OptionsView) tells its screen: the status button was tapped. */
interface OptionsListener {
    fun clearMap()
}
