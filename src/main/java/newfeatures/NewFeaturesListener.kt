package newfeatures

/** The new-features sheet's OK button. */
fun interface NewFeaturesListener {
    fun onClick()
}
