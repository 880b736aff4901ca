/*
 * Gson model holding the amount paid by gift, read from the "payed_by_gift" key.
 */
package co.garriren.city.transportation.data.entity.paymentmethod

import com.google.gson.annotations.SerializedName

data class WillPayEntity (@SerializedName("payed_by_gift") var payedByGift: Float?)
