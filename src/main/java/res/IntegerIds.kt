package res

/** Integer resources of the wallet's screens. */
object IntegerIds {
    /** Fade of the wallet's progress overlay: the platform's short animation time. */
    @JvmField val animationDuration = android.R.integer.config_shortAnimTime
    /** Delay before the top-up screen raises the keyboard on its amount field. */
    @JvmField val time = android.R.integer.config_shortAnimTime
}
