/*
 * Wraps a nullable DataSendLocation payload as a Response subtype.
 */
package co.garriren.city.transportation.domain.model

data class SendLocation(
         var data: DataSendLocation?
): Response()
