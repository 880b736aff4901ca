/*
 * Maps request-related domain objects to presentation models. NewRequest unwraps its data into a
 * request and an attempt, maps each of them here, and copies the five status fields. Request maps
 * its nested lists and objects through ModelMapper and through the local service and setting
 * mappers.
 */
package app.mapper

import co.garriren.city.transportation.domain.model.Attempt
import co.garriren.city.transportation.domain.model.NewRequest
import co.garriren.city.transportation.domain.model.Request
import co.garriren.city.transportation.domain.model.Service
import co.garriren.city.transportation.domain.model.SettingRequest
import co.garriren.city.transportation.presentation.base.model.RequestModel
import co.garriren.city.transportation.presentation.base.model.ServiceModel
import co.garriren.city.transportation.presentation.base.model.SettingRequestModel

import app.mapper3.ModelMapper
import app.request.AttemptModel
import app.request.NewRequestModel

fun Attempt.toAttemptModel() =
    AttemptModel(this.count, this.message, this.timestamps, this.blockTime)

/**
 * Both payload parts are read through data with safe calls, so null data gives a model whose two
 * parts are both null.
 */
fun NewRequest.toNewRequestModel() =
    NewRequestModel(this.data?.request?.toRequestModel(), this.data?.attempt?.toAttemptModel()).also { model->
        model.error = this.error
        model.code = this.code
        model.message = this.message
        model.errorBody = this.errorBody
        model.showMessage = this.showMessage
    }

/**
 * The two arguments after destinations are fixed at 0 and null and are never read from the
 * request. twoway is passed as two_way, and null lists map to null.
 */
fun Request.toRequestModel() = RequestModel(
    this.origin?.map { item -> ModelMapper.toLocationModel(item) }, this.id,
    this.service?.toServiceModel(), this.amount, this.tip, this.currency,
    this.offer?.let { ModelMapper.toOfferModel(it) }, this.description,
    this.destinations?.map { item -> ModelMapper.toDestinationModel(item) }, 0, null, members = this.members?.map { item -> ModelMapper.toMemberUserModel(item) },
    expense = this.expense?.map { item -> ModelMapper.toExpenseModel(item) }, reserveTime = this.reserveTime,
    two_way = this.twoway, setting = this.setting?.toSettingRequestModel()
)

/**
 * Only id and title come from the service, and every other field is set to an empty string, zero
 * or false.
 */
fun Service.toServiceModel() =
    ServiceModel(this.id, "", "", "", this.title, "", 0, 0, 0, false)

fun SettingRequest.toSettingRequestModel() = SettingRequestModel(this.ttw)
