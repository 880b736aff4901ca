/*
 * Converts support-number and global responses into domain models. mapGetSupportNumber builds its
 * data straight from the entity, without reading an error body or copying status fields. mapGlobal
 * uses the parsed error body when present and copies the status fields. Its data is a list of push
 * messages mapped through mapPushMessage.
 */
package app.mapper2

import co.garriren.city.transportation.data.entity.DataSupportNumber
import co.garriren.city.transportation.data.entity.GetSupportNumberEntity
import co.garriren.city.transportation.data.entity.SupportEntity
import co.garriren.city.transportation.data.entity.global.DataGlobalEntity
import co.garriren.city.transportation.data.entity.global.GlobalEntity
import co.garriren.city.transportation.domain.model.DataGetSupportNumber
import co.garriren.city.transportation.domain.model.DataGlobal
import co.garriren.city.transportation.domain.model.GetSupportNumber
import co.garriren.city.transportation.domain.model.Global
import co.garriren.city.transportation.domain.model.Support

/**
 * The entity's number field becomes the model's phoneNumber.
 */
fun mapSupport(entity: SupportEntity): Support = Support(
    city = entity.city, phoneNumber = entity.number
)

/**
 * pushMessage entries map one to one in order, and a null list stays null.
 */
fun mapDataGlobal(entity: DataGlobalEntity): DataGlobal = DataGlobal(
    pushMessageMessage = entity.pushMessage?.map { mapPushMessage(it) }
)

fun mapDataSupportNumber(number: DataSupportNumber): DataGetSupportNumber =
    DataGetSupportNumber(
        support = number.support?.let { mapSupport(it) }
    )

/**
 * Only data is set here; this function assigns no error, code or message fields.
 */
fun mapGetSupportNumber(entity: GetSupportNumberEntity): GetSupportNumber =
    GetSupportNumber(
        data = entity.data?.let { mapDataSupportNumber(it) }
    )

fun mapGlobal(entity: GlobalEntity): Global {
    // With an error body present, all values are read from the parsed body instead
    val errorBody = entity.errorBody
    val tmpEntity: GlobalEntity =
        if (errorBody != null) JsonConverter.fromJson(errorBody, GlobalEntity::class.java) else entity
    // Status fields are set after construction, from the same entity that supplied data.
    return Global(data = tmpEntity.data?.let { mapDataGlobal(it) }).apply {
        this.error = tmpEntity.error
        this.code = tmpEntity.code
        this.message = tmpEntity.message
        this.errorBody = tmpEntity.errorBody
        this.showMessage = tmpEntity.showMessage
    }
}
