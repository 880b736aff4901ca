package co.garriren.city.wallet.presentation.base.utils

/**
 * Constant names are lowercase, so name and valueOf use exactly qr, bank and garriren.
 */
enum class PaymentMethod {
    qr, bank, garriren
}
