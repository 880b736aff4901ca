/*
 * Declares the app's backend HTTP calls as a Retrofit interface, which Retrofit implements at
 * runtime. Each method is a suspend function: call it from a coroutine, and it resumes with the
 * response body parsed into the declared entity type. Most calls are form-encoded POSTs whose
 * parameters become name=value pairs in the body; the GETs use either fixed relative paths or a
 * caller-given URL. A non-2xx status is thrown as HttpException and a network failure as
 * IOException, so callers must catch both.
 */
package app.remote2

import co.garriren.city.transportation.data.entity.ActiveTaskEntity
import co.garriren.city.transportation.data.entity.ChangeCourseEntity
import co.garriren.city.transportation.data.entity.ChangeDestinationEntity
import co.garriren.city.transportation.data.entity.ChangePaymentMethodEntity
import co.garriren.city.transportation.data.entity.CreateTicketEntity
import co.garriren.city.transportation.data.entity.GetSupportNumberEntity
import co.garriren.city.transportation.data.entity.ReservationEntity
import co.garriren.city.transportation.data.entity.SendLocationEntity
import co.garriren.city.transportation.data.entity.address.GetAddressEntity
import co.garriren.city.transportation.data.entity.address.SearchAddressEntity
import co.garriren.city.transportation.data.entity.cancelreason.CancelReasonEntity
import co.garriren.city.transportation.data.entity.cancelrequest.CancelRequestEntity
import co.garriren.city.transportation.data.entity.changestatetask.AcceptEntity
import co.garriren.city.transportation.data.entity.changestatetask.ArrivedEntity
import co.garriren.city.transportation.data.entity.changestatetask.EndEntity
import co.garriren.city.transportation.data.entity.changestatetask.StartEntity
import co.garriren.city.transportation.data.entity.changestatetask.StopTripEntity
import co.garriren.city.transportation.data.entity.discountcode.DiscountCodeEntity
import co.garriren.city.transportation.data.entity.favourites.FavouritesEntity
import co.garriren.city.transportation.data.entity.global.GlobalEntity
import co.garriren.city.transportation.data.entity.heatmap.HeatMapEntities
import co.garriren.city.transportation.data.entity.languages.LanguagesEntity
import co.garriren.city.transportation.data.entity.newrequest.NewRequestEntity
import co.garriren.city.transportation.data.entity.paymentmethod.PaymentMethodsEntity
import co.garriren.city.transportation.data.entity.price.PriceEntity
import co.garriren.city.transportation.data.entity.profile.UserProfileEntity
import co.garriren.city.transportation.data.entity.servicedetail.ServiceDetailEntity
import co.garriren.city.transportation.data.entity.services.ServicesEntity
import co.garriren.city.transportation.data.entity.startupinfo.SetPositionEntity
import co.garriren.city.transportation.data.entity.startupinfo.StartUpInfoEntity
import co.garriren.city.transportation.data.entity.subscribeservice.GetSubscribeServiceEntity
import co.garriren.city.transportation.data.entity.taskpoint.TaskPointEntity
import co.garriren.city.transportation.data.entity.taskslist.GetTasksEntity
import co.garriren.city.transportation.data.entity.tripdetail.GetDetailTaskEntity

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Paths have no leading slash, so Retrofit appends them to the base URL's path, which must end in
 * a slash; a base path /api/ plus client/favorites/ gives /api/client/favorites/.
 */
interface TransportApi {

    @GET
    suspend fun getTaskList(@Url url: String): GetTasksEntity

    /**
     * Same request as getTaskList: a GET to the caller-given URL.
     */
    @GET
    suspend fun getTaskListByUrl(@Url url: String): GetTasksEntity

    @GET("client/cancelReason")
    suspend fun getCancelReasons(): CancelReasonEntity

    @GET("client/ServiceSubscriber/")
    suspend fun getSubscribedServices(): GetSubscribeServiceEntity

    /**
     * Trailing slashes in these paths are sent as written; dropping one requests a different path
     * on the server.
     */
    @GET("client/user/StartUpInfo/")
    suspend fun getStartUpInfo(): StartUpInfoEntity

    @GET("client/favorites/")
    suspend fun getFavourites(): FavouritesEntity

    /**
     * Each map entry becomes one form field, with the key as the name and the Int as decimal text;
     * a two-entry map sends two fields, and an empty map sends an empty body.
     */
    @FormUrlEncoded
    @POST("client/ServiceSubscriber/enableOrDisable")
    suspend fun toggleSubscription(@FieldMap fields: Map<String, Int>): GetSubscribeServiceEntity

    @FormUrlEncoded
    @POST("client/user/languages/file")
    suspend fun getLanguagesFile(
        @Field("platform") platform: String,
        @Field("language") language: String
    ): LanguagesEntity

    @FormUrlEncoded
    @POST("client/user/profile/")
    suspend fun getUserProfile(
        @Field("lat") lat: Double?,
        @Field("lng") lng: Double?,
        @Field("role_id") roleId: Int?
    ): UserProfileEntity

    /**
     * Retrofit's default string conversion calls toString on Doubles: 35.7 is sent as 35.7, but a
     * value below 0.001, such as 0.0005, goes out as 5.0E-4.
     */
    @FormUrlEncoded
    @POST("client/job/reaction/deliver")
    suspend fun deliverRequest(
        @Field("request_id") requestId: Int,
        @Field("lat") lat: Double,
        @Field("lng") lng: Double
    ): GlobalEntity

    /**
     * Every field is required; a Float bearing of 90f goes out as 90.0.
     */
    @FormUrlEncoded
    @POST("client/user/sendLocation")
    suspend fun sendLocation(
        @Field("lat") lat: Double,
        @Field("lng") lng: Double,
        @Field("bearing") bearing: Float,
        @Field("service_id") serviceId: Int,
        @Field("role_id") roleId: Int
    ): SendLocationEntity

    @FormUrlEncoded
    @POST("client/job/getActive")
    suspend fun getActiveTask(
        @Field("role_id") roleId: Int,
        @Field("service_id") serviceId: Int
    ): ActiveTaskEntity

    /**
     * A null roleId is omitted rather than sent empty, so the body then has no fields.
     */
    @FormUrlEncoded
    @POST("client/services")
    suspend fun getServices(@Field("role_id") roleId: Int?): ServicesEntity

    @FormUrlEncoded
    @POST("client/services/detail")
    suspend fun getServiceDetail(
        @Field("service_id") serviceId: Int,
        @Field("lat") lat: Double,
        @Field("lng") lng: Double
    ): ServiceDetailEntity

    @FormUrlEncoded
    @POST("client/job/getPrice")
    suspend fun getPrice(
        @Field("service_id") serviceId: Int?,
        @Field("area_id") areaId: String?,
        @Field("task_id") taskId: Int?,
        @FieldMap from: Map<String, Double>?,
        @FieldMap to: Map<String, Double>?,
        @Field("twoWay") twoWay: Int?,
        @Field("discount_code_id") discountId: Int?
    ): PriceEntity

    /**
     * The code text is posted under the field name string; price is required, and the other
     * scalars drop out when null.
     */
    @FormUrlEncoded
    @POST("client/job/discountCode")
    suspend fun applyDiscountCode(
        @Field("service_area_type_id") serviceAreaTypeId: Int?,
        @Field("task_id") taskId: Int?,
        @Field("string") code: String?,
        @Field("price") price: Double,
        @FieldMap from: Map<String, Double>?
    ): DiscountCodeEntity

    /**
     * Each list is expanded into one repeated field per element, so date = [d1, d2] sends
     * date=d1&date=d2, and an empty or null list sends nothing. The four maps are flattened into
     * the same body, and price is sent as the given text.
     */
    @FormUrlEncoded
    @POST("client/job/new")
    suspend fun createNewRequest(
        @Field("id") serviceId: Int,
        @FieldMap from: Map<String, Double>?,
        @FieldMap to: Map<String, Double>?,
        @Field("price") price: String?,
        @Field("discount_code_id") discountId: Int?,
        @Field("reserve") reserve: Long?,
        @Field("twoWay") twoWay: Int?,
        @Field("date") date: List<String>?,
        @Field("time") time: List<String>?,
        @Field("members") members: List<String>?,
        @FieldMap packets: Map<String, String>?,
        @FieldMap parcels: Map<String, String>?,
        @Field("payment_type") paymentType: String?,
        @Field("price_difference") priceDifference: String?
    ): NewRequestEntity

    @FormUrlEncoded
    @POST("client/job/reaction/reject")
    suspend fun rejectRequest(
        @Field("request_id") requestId: Int,
        @Field("lat") lat: Double,
        @Field("lng") lng: Double
    ): GlobalEntity

    /**
     * stopJob and endStop take the same fields and both return StopTripEntity; only the path, stop
     * or stop/end, tells them apart.
     */
    @FormUrlEncoded
    @POST("client/job/stop")
    suspend fun stopJob(
        @Field("task_id") taskId: Int,
        @Field("lat") lat: Double,
        @Field("lng") lng: Double
    ): StopTripEntity

    @FormUrlEncoded
    @POST("client/job/stop/end")
    suspend fun endStop(
        @Field("task_id") taskId: Int,
        @Field("lat") lat: Double,
        @Field("lng") lng: Double
    ): StopTripEntity

    /**
     * cancel_reason_id is left out when null; the reply is parsed as EndEntity, as in endJob.
     */
    @FormUrlEncoded
    @POST("client/job/cancelTask")
    suspend fun cancelTask(
        @Field("task_id") taskId: Int,
        @Field("lat") lat: Double,
        @Field("lng") lng: Double,
        @Field("cancel_reason_id") reasonId: Int?
    ): EndEntity

    @FormUrlEncoded
    @POST("client/job/reserved/servant")
    suspend fun getReservation(@Field("service_id") serviceId: Int): ReservationEntity

    /**
     * amount is an Int, so a tip cannot carry a fraction.
     */
    @FormUrlEncoded
    @POST("client/job/payment/tip")
    suspend fun sendTip(
        @Field("task_id") taskId: Int,
        @Field("amount") amount: Int
    ): GlobalEntity

    /**
     * A null paymentType leaves only task_id in the body.
     */
    @FormUrlEncoded
    @POST("client/job/payment/change")
    suspend fun changePaymentMethod(
        @Field("task_id") taskId: Int,
        @Field("payment_type") paymentType: String?
    ): ChangePaymentMethodEntity

    /**
     * rate goes out as integer text with no range check here; any limit must be applied before
     * calling.
     */
    @FormUrlEncoded
    @POST("client/job/rate/save")
    suspend fun saveRating(
        @Field("task_id") taskId: Int,
        @Field("rate") rate: Int
    ): GlobalEntity

    /**
     * The three changeCourse calls, request, reject and accept, share the same fields and
     * ChangeCourseEntity; the path alone picks the action.
     */
    @FormUrlEncoded
    @POST("client/job/changeCourse/request")
    suspend fun requestCourseChange(
        @Field("task_id") taskId: Int,
        @Field("lat") lat: Double,
        @Field("lng") lng: Double
    ): ChangeCourseEntity

    @FormUrlEncoded
    @POST("client/job/changeCourse/reject")
    suspend fun rejectCourseChange(
        @Field("task_id") taskId: Int,
        @Field("lat") lat: Double,
        @Field("lng") lng: Double
    ): ChangeCourseEntity

    @FormUrlEncoded
    @POST("client/job/changeCourse/accept")
    suspend fun acceptCourseChange(
        @Field("task_id") taskId: Int,
        @Field("lat") lat: Double,
        @Field("lng") lng: Double
    ): ChangeCourseEntity

    /**
     * task_id is nullable; with null the form body is empty.
     */
    @FormUrlEncoded
    @POST("client/job/changeCourse/deliver")
    suspend fun deliverCourseChange(@Field("task_id") taskId: Int?): GlobalEntity

    @FormUrlEncoded
    @POST("client/job/bound/heat-map")
    suspend fun getHeatMap(
        @Field("service_id") serviceId: Int
    ): HeatMapEntities

    /**
     * points is posted as a single string that Retrofit only percent-encodes, so any point list
     * must be serialized by the caller first.
     */
    @FormUrlEncoded
    @POST("client/job/setPosition")
    suspend fun setPosition(
        @Field("id") requestId: Int,
        @Field("lat") lat: Double,
        @Field("lng") lng: Double,
        @Field("bearing") bearing: Float,
        @Field("points") points: String
    ): SetPositionEntity

    /**
     * This call and getTaskDetail both send one id field and return GetDetailTaskEntity; only the
     * path differs.
     */
    @FormUrlEncoded
    @POST("client/tasks/servants/show")
    suspend fun getTaskServants(@Field("id") id: Int): GetDetailTaskEntity

    /**
     * Body fields follow parameter order: lat, lng, then request_id.
     */
    @FormUrlEncoded
    @POST("client/job/accept")
    suspend fun acceptJob(
        @Field("lat") lat: Double,
        @Field("lng") lng: Double,
        @Field("request_id") requestId: Int
    ): AcceptEntity

    @FormUrlEncoded
    @POST("client/job/arrive")
    suspend fun arrive(
        @Field("lat") lat: Double,
        @Field("lng") lng: Double,
        @Field("task_id") taskId: Int,
        @Field("member_id") memberId: Int
    ): ArrivedEntity

    /**
     * The task id goes out under the name id, not task_id as in most job calls.
     */
    @FormUrlEncoded
    @POST("client/job/start")
    suspend fun startJob(
        @Field("lat") lat: Double,
        @Field("lng") lng: Double,
        @Field("id") taskId: Int
    ): StartEntity

    /**
     * Like startJob, the task is sent as id, plus member_id and the points string.
     */
    @FormUrlEncoded
    @POST("client/job/end")
    suspend fun endJob(
        @Field("lat") lat: Double,
        @Field("lng") lng: Double,
        @Field("id") taskId: Int,
        @Field("member_id") memberId: Int,
        @Field("points") points: String
    ): EndEntity

    @FormUrlEncoded
    @POST("client/tasks/show")
    suspend fun getTaskDetail(@Field("id") id: Int): GetDetailTaskEntity

    /**
     * Every scalar is dropped when null, but both maps must be non-null or Retrofit throws before
     * sending.
     */
    @FormUrlEncoded
    @POST("client/user/accounts")
    suspend fun getPaymentMethods(
        @Field("service_area_type_id") serviceAreaTypeId: Int?,
        @Field("discount_code_id") discountCodeId: Int?,
        @Field("task_id") taskId: Int?,
        @FieldMap from: Map<String, Double>?,
        @FieldMap to: Map<String, Double>?,
        @Field("twoWay") twoWay: Int?,
        @Field("price") price: Double?
    ): PaymentMethodsEntity

    /**
     * A null task_id is omitted from the body.
     */
    @FormUrlEncoded
    @POST("client/tickets/create")
    suspend fun createTicket(
        @Field("subject") subject: String,
        @Field("message") message: String,
        @Field("lat") lat: Double,
        @Field("lng") lng: Double,
        @Field("task_id") task_id: Int?
    ): CreateTicketEntity

    /**
     * is_auto is a required Int, sent as decimal text.
     */
    @FormUrlEncoded
    @POST("client/job/cancelRequest")
    suspend fun cancelRequest(
        @Field("id") requestId: Int,
        @Field("lat") lat: Double,
        @Field("lng") lng: Double,
        @Field("is_auto") isAuto: Int
    ): CancelRequestEntity

    /**
     * title and image drop out when null; lat and lng are always sent.
     */
    @FormUrlEncoded
    @POST("client/favorites/store")
    suspend fun storeFavourite(
        @Field("title") title: String?,
        @Field("lat") lat: Double,
        @Field("lng") lng: Double,
        @Field("image") image: String?
    ): FavouritesEntity

    /**
     * Same fields as storeFavourite, plus the required id first.
     */
    @FormUrlEncoded
    @POST("client/favorites/update")
    suspend fun updateFavourite(
        @Field("id") id: Int,
        @Field("title") title: String?,
        @Field("lat") lat: Double,
        @Field("lng") lng: Double,
        @Field("image") image: String?
    ): FavouritesEntity

    @FormUrlEncoded
    @POST("client/favorites/destroy")
    suspend fun deleteFavourite(
        @Field("id") id: Int
    ): FavouritesEntity

    /**
     * count and page are always sent; a null language or keyword is omitted.
     */
    @FormUrlEncoded
    @POST("client/address/search")
    suspend fun searchAddress(
        @Field("lat") lat: Double,
        @Field("lng") lng: Double,
        @Field("language") language: String?,
        @Field("keyword") keyword: String?,
        @Field("count") count: Int,
        @Field("page") page: Int
    ): SearchAddressEntity

    /**
     * The language goes under lang here, but under language in searchAddress.
     */
    @FormUrlEncoded
    @POST("client/address")
    suspend fun getAddress(
        @Field("lat") lat: Double,
        @Field("lng") lng: Double,
        @Field("lang") language: String?
    ): GetAddressEntity

    /**
     * task_id is the only optional field; both maps must be non-null.
     */
    @FormUrlEncoded
    @POST("client/job/getPrice/taskPoint")
    suspend fun getTaskPointPrice(
        @Field("task_id") task_id: Int?,
        @FieldMap from: Map<String, Double>?,
        @FieldMap to: Map<String, Double>?
    ): TaskPointEntity

    /**
     * Fixed lat and lng fields share the body with the to map, so any lat or lng keys in to would
     * repeat those names.
     */
    @FormUrlEncoded
    @POST("client/job/changeDestination/request")
    suspend fun requestDestinationChange(
        @Field("task_id") task_id: Int,
        @Field("lat") lat: Double,
        @Field("lng") lng: Double,
        @FieldMap to: Map<String, Double>?
    ): ChangeDestinationEntity

    /**
     * task_id is nullable; with null the body is empty.
     */
    @FormUrlEncoded
    @POST("client/job/changeDestination/deliver")
    suspend fun deliverDestinationChange(
        @Field("task_id") task_id: Int?
    ): GlobalEntity

    /**
     * Accept and reject send identical fields and return ChangeDestinationEntity; the path alone
     * picks the outcome.
     */
    @FormUrlEncoded
    @POST("client/job/changeDestination/accept")
    suspend fun acceptDestinationChange(
        @Field("task_id") task_id: Int,
        @Field("lat") lat: Double,
        @Field("lng") lng: Double
    ): ChangeDestinationEntity

    @FormUrlEncoded
    @POST("client/job/changeDestination/reject")
    suspend fun rejectDestinationChange(
        @Field("task_id") task_id: Int,
        @Field("lat") lat: Double,
        @Field("lng") lng: Double
    ): ChangeDestinationEntity

    @FormUrlEncoded
    @POST("client/servant/offCall")
    suspend fun offCall(@Field("service_id") serviceId: Int): GlobalEntity

    /**
     * Both coordinates are required for this lookup.
     */
    @FormUrlEncoded
    @POST("client/user/getSupportNumber")
    suspend fun getSupportNumber(@Field("lat") lat: Double, @Field("lng") lng: Double): GetSupportNumberEntity
}
