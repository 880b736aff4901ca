/*
 * Carries the values from and count plus a notification id, all defaulting to 0.
 */
package co.garriren.city.wallet.presentation.model.requestbodymodel

import result2.OperationResult

data class ReqBodyNotification(val from:Int=0, val count: Int=0, val notificationId: Int =0):OperationResult
