/*
 * Maps a payment-methods response to presentation models. GetPaymentMethods passes its payload to
 * the data mapper, which maps each account and cost in list order along with the optional WillPay.
 * The wrapper then copies the five status fields onto the result. Null lists and objects stay
 * null.
 */
package app.mapper

import co.garriren.city.transportation.domain.model.Account
import co.garriren.city.transportation.domain.model.Cost
import co.garriren.city.transportation.domain.model.DataGetPaymentMethods
import co.garriren.city.transportation.domain.model.GetPaymentMethods
import co.garriren.city.transportation.domain.model.WillPay
import co.garriren.city.transportation.presentation.client.home.model.AccountModel
import co.garriren.city.transportation.presentation.client.home.model.CostModel
import co.garriren.city.transportation.presentation.client.home.model.DataGetPaymentMethodsModel
import co.garriren.city.transportation.presentation.client.home.model.GetPaymentMethodsModel
import co.garriren.city.transportation.presentation.client.home.model.WillPayModel

/**
 * The arguments are positional, so they must follow AccountModel's constructor order.
 */
fun Account.toAccountModel() =
    AccountModel(this.accountNumber, this.title, this.amount, this.blockedAmount, this.currency)

fun Cost.toCostModel() =
    CostModel(this.id, this.currency, this.total, this.discount, this.discountCode)

/**
 * Accounts and costs are mapped one to one, so each output list keeps the size and order of its
 * input list.
 */
fun DataGetPaymentMethods.toDataPaymentMethodsModel() =
    DataGetPaymentMethodsModel(
        this.accounts?.map { item -> item.toAccountModel() },
        this.costs?.map { item -> item.toCostModel() },
        this.willPay?.toWillPayModel(),
        this.currency
    )

/**
 * Null data leaves the payload null, and the status fields are copied onto the model regardless.
 */
fun GetPaymentMethods.toGetPaymentMethodsModel() =
    GetPaymentMethodsModel(this.data?.toDataPaymentMethodsModel()).also { model ->
        model.error = this.error
        model.code = this.code
        model.message = this.message
        model.errorBody = this.errorBody
        model.showMessage = this.showMessage
    }

fun WillPay.toWillPayModel() =
    WillPayModel(this.payedByGift)
