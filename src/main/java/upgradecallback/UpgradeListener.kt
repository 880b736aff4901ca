package upgradecallback

/** The result of moving an old install's data (versions 1 to 86) to the current store. */
interface UpgradeListener {
    fun onSuccess()
    fun onFailure(code: Int)
}
