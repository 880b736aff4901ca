/*
 * Exposes the app's general remote calls (tickets, active tasks, languages, global settings,
 * discount codes, startup info, heat map, support number, user profile and location sending) as
 * domain models. Each method asks the holder for the cloud data source at call time and passes its
 * arguments on in the same order. It then turns the raw response into a domain object with a
 * mapper function or extension. The repository keeps no state of its own besides the holder, so
 * calls do not depend on one another and need no set order.
 */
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
import app.language.toLanguages
import app.mapper2.ActiveTaskMapper
import app.mapper2.CreateTicketMapper
import app.mapper2.SendLocationMapper
import app.mapper2.mapDiscountCode
import app.mapper2.mapGetSupportNumber
import app.mapper2.mapGlobal
import app.mapper2.mapHeatMap
import app.mapper4.toUserProfile
import repository2.AppRepository
import app.startup.toStartUpInfo

/**
 * No method catches anything, so any exception from the data source or a mapper reaches the caller
 * as is.
 */
internal class GeneralRepositoryImpl(
    private val generalDataSourceFactory: CloudGeneralDataSourceHolder,
) : AppRepository {

    /**
     * Nullable ticketType goes to the data source unchanged; from, to and the coordinates are
     * required.
     */
    override suspend fun createTicket(
        from: String,
        to: String,
        latitude: Double,
        longitude: Double,
        ticketType: Int?,
    ): CreateTicket =
        generalDataSourceFactory.getCloudGeneralDataSource().let {
            // The inner it is the raw ticket response; it shadows the outer it, which is the data
            // source, before both go to CreateTicketMapper.
            it.createTicket(
                from,
                to,
                latitude,
                longitude,
                ticketType,
            ).let { CreateTicketMapper.toCreateTicket(it) }
        }

    /**
     * page and pageSize are not checked here, so any paging rules belong to the data source.
     */
    override suspend fun getActiveTask(
        page: Int,
        pageSize: Int,
    ): ActiveTask =
        generalDataSourceFactory.getCloudGeneralDataSource().getActiveTask(
            page,
            pageSize,
        ).let { ActiveTaskMapper.toActiveTask(it) }

    /**
     * Unlike most methods here, the result is mapped by the toLanguages extension rather than a
     * mapper object or function.
     */
    override suspend fun getLanguages(
        platform: String,
        language: String,
    ): Languages =
        generalDataSourceFactory.getCloudGeneralDataSource().getLanguages(
            platform,
            language,
        ).toLanguages()

    /**
     * The id goes to the data source unchanged, and the reply is mapped by mapGlobal.
     */
    override suspend fun getGlobal(id: Int): Global =
        generalDataSourceFactory.getCloudGeneralDataSource().getGlobal(id).let { mapGlobal(it) }

    /**
     * cityId and userId may be null and are forwarded as is; code, price and params are always
     * sent.
     */
    override suspend fun applyDiscountCode(
        cityId: Int?,
        userId: Int?,
        code: String?,
        price: Double,
        params: Map<String, Double>?,
    ): DiscountCode =
        generalDataSourceFactory.getCloudGeneralDataSource().getDiscountCode(
            cityId,
            userId,
            code,
            price,
            params,
        ).let { mapDiscountCode(it) }


    /**
     * Takes no input, so the data source alone decides what startup information comes back before
     * toStartUpInfo maps it.
     */
    override suspend fun getStartUpInfo(): StartUpInfo =
        generalDataSourceFactory.getCloudGeneralDataSource().getStartUpInfo()
            .let { it.toStartUpInfo() }

    /**
     * zoom is passed without a range check and the reply is mapped by mapHeatMap.
     */
    override suspend fun getHeatMap(
        zoom: Int,
    ): HeatMap =
        generalDataSourceFactory.getCloudGeneralDataSource().getHeatMap(
            zoom
        ).let { mapHeatMap(it) }

    /**
     * Both coordinates are required here, unlike getUserProfile, where they may be null.
     */
    override suspend fun getSupportNumber(
        latitude: Double,
        longitude: Double,
    ): GetSupportNumber =
        generalDataSourceFactory.getCloudGeneralDataSource().getSupportNumber(
            latitude,
            longitude,
        ).let { mapGetSupportNumber(it) }

    /**
     * All three arguments may be null and are forwarded without defaults, so the data source
     * handles the missing ones.
     */
    override suspend fun getUserProfile(
        latitude: Double?,
        longitude: Double?,
        userId: Int?,
    ): UserProfile =
        generalDataSourceFactory.getCloudGeneralDataSource().getUserProfile(
            latitude,
            longitude,
            userId,
        ).toUserProfile()

    /**
     * The data source method is named getSendLocation but takes the position, its accuracy and
     * both ids as input, and its reply goes to SendLocationMapper.
     */
    override suspend fun getSendLocation(
        latitude: Double,
        longitude: Double,
        accuracy: Float,
        taskId: Int,
        driverId: Int,
    ): SendLocation =
        generalDataSourceFactory.getCloudGeneralDataSource().getSendLocation(
            latitude,
            longitude,
            accuracy,
            taskId,
            driverId,
        ).let { SendLocationMapper.toSendLocation(it) }
}
