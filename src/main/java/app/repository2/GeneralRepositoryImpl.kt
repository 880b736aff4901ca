package app.repository2

import co.garriren.city.transportation.domain.model.ActiveTask
import co.garriren.city.transportation.domain.model.CreateTicket
import co.garriren.city.transportation.domain.model.DiscountCode
import co.garriren.city.transportation.domain.model.GetSupportNumber
import co.garriren.city.transportation.domain.model.Global
import co.garriren.city.transportation.domain.model.HeatMap
import co.garriren.city.transportation.domain.model.Languages
import co.garriren.city.transportation.domain.model.SendLocation
import co.garriren.city.transportation.domain.model.StartUpInfo
import co.garriren.city.transportation.domain.model.UserProfile
import app.datasource.CloudGeneralDataSourceHolder
import language.toLanguages
import mapper2.mapDiscountCode
import mapper2.mapGetSupportNumber
import mapper2.mapGlobal
import mapper2.mapHeatMap
import mapper2.toActiveTask
import mapper2.toCreateTicket
import mapper2.toSendLocation
import mapper4.toUserProfile
import repository2.AppRepository
import startup.toStartUpInfo

/**
 * Thin adapter from the cloud data source to domain models. The data source is read from the
 * holder on every call rather than kept in a field. Nothing is caught here, so a failure in the
 * call or the mapper reaches the caller as a thrown exception.
 */
internal class GeneralRepositoryImpl(
    private val generalDataSourceFactory: CloudGeneralDataSourceHolder,
) : AppRepository {

    /**
     * Nullable from, to and ticketType go to the data source unchanged; only the coordinates are
     * required.
     */
    override suspend fun createTicket(
        from: String?,
        to: String?,
        latitude: Double,
        longitude: Double,
        ticketType: Int?,
    ): CreateTicket =
        generalDataSourceFactory.cloudGeneralDataSource.let {
            it.createTicket(
                from = from,
                to = to,
                latitude = latitude,
                longitude = longitude,
                ticketType = ticketType,
            ).toCreateTicket()
        }

    /**
     * page and pageSize are passed through without range checks.
     */
    override suspend fun getActiveTask(
        page: Int,
        pageSize: Int,
    ): ActiveTask =
        generalDataSourceFactory.cloudGeneralDataSource.getActiveTask(
            page = page,
            pageSize = pageSize,
        ).toActiveTask()

    override suspend fun getLanguageString(
        platform: String?,
        language: String?,
    ): Languages =
        generalDataSourceFactory.cloudGeneralDataSource.getLanguages(
            platform = platform,
            language = language,
        ).toLanguages()

    /**
     * Backed by the data source's getGlobal with the same id, mapped through mapGlobal.
     */
    override suspend fun offCallServant(id: Int): Global =
        generalDataSourceFactory.cloudGeneralDataSource.getGlobal(id).mapGlobal()

    /**
     * Any of cityId, userId, code or params may be null and is forwarded as is; price is always
     * sent.
     */
    override suspend fun sendDiscountCod(
        cityId: Int?,
        userId: Int?,
        code: String?,
        price: Double,
        params: Map<String, Double>?,
    ): DiscountCode =
        generalDataSourceFactory.cloudGeneralDataSource.getDiscountCode(
            cityId = cityId,
            userId = userId,
            code = code,
            price = price,
            params = params,
        ).mapDiscountCode()


    override suspend fun getStartUpInfo(): StartUpInfo =
        generalDataSourceFactory.cloudGeneralDataSource.getStartUpInfo()
            .let { it.toStartUpInfo() }

    override suspend fun getHeatMap(
        zoom: Int,
    ): HeatMap =
        generalDataSourceFactory.cloudGeneralDataSource.getHeatMap(
            zoom = zoom
        ).mapHeatMap()

    override suspend fun getSupportNumber(
        latitude: Double,
        longitude: Double,
    ): GetSupportNumber =
        generalDataSourceFactory.cloudGeneralDataSource.getSupportNumber(
            latitude = latitude,
            longitude = longitude,
        ).mapGetSupportNumber()

    /**
     * All three arguments may be null and are forwarded without defaults.
     */
    override suspend fun getProfile(
        latitude: Double?,
        longitude: Double?,
        userId: Int?,
    ): UserProfile =
        generalDataSourceFactory.cloudGeneralDataSource.getUserProfile(
            latitude = latitude,
            longitude = longitude,
            userId = userId,
        ).toUserProfile()

    override suspend fun sendLocation(
        latitude: Double,
        longitude: Double,
        accuracy: Float,
        taskId: Int,
        driverId: Int,
    ): SendLocation =
        generalDataSourceFactory.cloudGeneralDataSource.getSendLocation(
            latitude = latitude,
            longitude = longitude,
            accuracy = accuracy,
            taskId = taskId,
            driverId = driverId,
        ).let { it.toSendLocation() }
}
