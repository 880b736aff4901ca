package listener

/** Actions of the top-up screen: pay an amount by a method ("online" or "qr"), back, scan a QR code. */
interface IncreaseBalanceListener {
    fun onAmountSubmit(value: String, paymentMethod: String)

    fun onBackClick()

    fun onQrCodeClick()
}
