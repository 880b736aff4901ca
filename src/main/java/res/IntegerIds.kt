package res

/** Integer resources of the wallet's screens. */
object IntegerIds {
    /** Fade of the wallet's progress overlay: the platform's short animation time. */
    @JvmField val animationDuration = android.R.integer.config_shortAnimTime
}
