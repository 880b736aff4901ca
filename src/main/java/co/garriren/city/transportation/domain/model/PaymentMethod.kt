package co.garriren.city.transportation.domain.model

/**
 * This class represent the object of payment method
 */
data class PaymentMethod(var key: String?, var title: String?)
