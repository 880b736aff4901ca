package app.mapper

import co.garriren.city.transportation.domain.model.Attempt
import co.garriren.city.transportation.domain.model.NewRequest
import co.garriren.city.transportation.domain.model.Request
import co.garriren.city.transportation.domain.model.Service
import co.garriren.city.transportation.domain.model.SettingRequest
import co.garriren.city.transportation.presentation.base.model.RequestModel
import co.garriren.city.transportation.presentation.base.model.ServiceModel
import co.garriren.city.transportation.presentation.base.model.SettingRequestModel

import app.basemapper.toDestinationModel
import app.basemapper.toExpenseModel
import app.basemapper.toLocationModel
import app.basemapper.toMemberUserModel
import app.basemapper.toOfferModel
import app.request.AttemptModel
import app.request.NewRequestModel

fun Attempt.toAttemptModel() =
    AttemptModel(this.count, this.message, this.timestamps, this.blockTime)

/**
 * Request and attempt are each null when data is missing or lacks that field. The response fields
 * are copied either way.
 */
fun NewRequest.toNewRequestModel() =
    NewRequestModel(this.data?.request?.toRequestModel(), this.data?.attempt?.toAttemptModel()).also { model->
        model.error = this.error
        model.code = this.code
        model.message = this.message
        model.errorBody = this.errorBody
        model.showMessage = this.showMessage
    }

fun Request.toRequestModel() = RequestModel(
    this.origin?.map { item -> item.toLocationModel() }, this.id,
    this.service?.toServiceModel(), this.amount, this.tip, this.currency,
    this.offer?.toOfferModel(), this.description,
    this.destinations?.map { item -> item.toDestinationModel() }, 0, null, members = this.members?.map { item -> item.toMemberUserModel() },
    expense = this.expense?.map { item -> item.toExpenseModel() }, reserveTime = this.reserveTime,
    twoway = this.twoway, setting = this.setting?.toSettingRequestModel()
)

/**
 * Only id and title come from Service. The empty strings, zeros and false are placeholders and
 * must not be read as real service data.
 */
fun Service.toServiceModel() =
    ServiceModel(this.id, "", "", "", this.title, "", 0, 0, 0, false)

fun SettingRequest.toSettingRequestModel() = SettingRequestModel(this.ttw)
