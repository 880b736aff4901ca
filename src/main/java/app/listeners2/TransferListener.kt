/*
 * Callbacks for a cancelled, completed or failed transfer, the last two carrying an id and text.
 */
package app.listeners2

interface TransferListener {
    fun onCancel()
    fun onTransfer(AId : String, text : String)
    fun onTransferError(AId : String, text : String)
}
