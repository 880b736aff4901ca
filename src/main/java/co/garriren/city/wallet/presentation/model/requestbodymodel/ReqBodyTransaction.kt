/*
 * Carries an account number with from and count, an optional password and qrType; only qrType can
 * be reassigned.
 */
package co.garriren.city.wallet.presentation.model.requestbodymodel

import result2.OperationResult

data class ReqBodyTransaction(
        val accountNumber: String = "",
        val from: Int=0,
        val count: Int=0,
        val password:String? = "",
        var qrType : String? = null) : OperationResult
