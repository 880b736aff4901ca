/*
 * Declares the wallet backend's HTTP endpoints for Retrofit, which generates the implementation at
 * runtime. Every call is a suspending POST whose path resolves against the client's base URL, and
 * every call yields the shared BaseWalletResponseEntity envelope. Success or failure must
 * therefore be read from that entity, or from the exception Retrofit throws on a non-2xx status or
 * a transport error. Most methods send form-encoded fields, while a few take a prebuilt
 * RequestBody or a converted entity and leave the payload format to the caller.
 */
package app.wallet.api

import co.garriren.city.wallet.data.entity.BaseWalletResponseEntity
import co.garriren.city.wallet.data.entity.ContactsEntity
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface WalletApi {

    /**
     * The body is sent exactly as given, so the caller chooses its content type and encoding, and
     * nothing here checks it.
     */
    @POST("client/get-startup-info")
    suspend fun getStartupInfo(@Body request: RequestBody): BaseWalletResponseEntity

    /**
     * FormUrlEncoded sends application/x-www-form-urlencoded, with each Field name and value
     * URL-encoded by Retrofit; the annotation requires at least one Field parameter.
     */
    @FormUrlEncoded
    @POST("client/authentication/otp/verify")
    suspend fun verifyOtp(@Field("pin_code") pinCode: String): BaseWalletResponseEntity

    @FormUrlEncoded
    @POST("client/authentication/password/new")
    suspend fun createPassword(
        @Field("password") password: String,
        @Field("password_confirmation") confirmation: String
    ): BaseWalletResponseEntity

    @FormUrlEncoded
    @POST("client/authentication/password/verify")
    suspend fun verifyPassword(@Field("current_password") password: String): BaseWalletResponseEntity

    @FormUrlEncoded
    @POST("client/authentication/password/remove")
    suspend fun removePassword(@Field("current_password") password: String): BaseWalletResponseEntity

    /**
     * The new password and its confirmation go out as separate fields, so any check that they
     * match is not made here.
     */
    @FormUrlEncoded
    @POST("client/authentication/password/change")
    suspend fun changePassword(
        @Field("current_password") current: String,
        @Field("new_password") new: String,
        @Field("new_password_confirmation") confirmation: String
    ): BaseWalletResponseEntity

    /**
     * Sends the old PIN, the new PIN and its repeat as three fields to the password/forgot path.
     */
    @FormUrlEncoded
    @POST("client/authentication/password/forgot")
    suspend fun changePinCode(
        @Field("old_pin_code") old: String,
        @Field("new_pin_code") new: String,
        @Field("repeat_new_pin_code") repeat: String
    ): BaseWalletResponseEntity

    /**
     * The method declares no other parameters, so any filtering or paging must be encoded in the
     * body the caller builds.
     */
    @POST("client/transactions/list")
    suspend fun listTransactions(@Body request: RequestBody): BaseWalletResponseEntity

    @FormUrlEncoded
    @POST("client/transactions/details")
    suspend fun getTransactionDetails(
        @Field("account_number") accountNumber: String,
        @Field("bill_id") billId: String
    ): BaseWalletResponseEntity

    @FormUrlEncoded
    @POST("client/transactions/filters")
    suspend fun getTransactionFilters(@Field("account_number") accountNumber: String): BaseWalletResponseEntity

    /**
     * The amount travels as a String, so the caller fixes its formatting, for example the decimal
     * separator, before the call.
     */
    @FormUrlEncoded
    @POST("client/transactions/pre-details")
    suspend fun getTransactionPreDetails(
        @Field("from_account") accountNumber: String,
        @Field("amount") amount: String,
        @Field("to_account") toAccount: String,
        @Field("pin_code") pinCode: String,
        @Field("type") type: String
    ): BaseWalletResponseEntity

    /**
     * Shares from_account, amount, to_account and pin_code with the pre-details call, but adds
     * currency and drops type.
     */
    @FormUrlEncoded
    @POST("client/transactions/new")
    suspend fun createTransaction(
        @Field("from_account") fromAccount: String,
        @Field("amount") amount: String,
        @Field("currency") currency: String,
        @Field("to_account") toAccount: String,
        @Field("pin_code") pinCode: String
    ): BaseWalletResponseEntity

    /**
     * Sends the same two fields as payQr; only the path differs.
     */
    @FormUrlEncoded
    @POST("client/qr/scan")
    suspend fun scanQr(
        @Field("qr_code") code: String,
        @Field("to_account") to: String
    ): BaseWalletResponseEntity

    @POST("client/currencies/list")
    suspend fun listCurrencies(@Body request: RequestBody): BaseWalletResponseEntity

    /**
     * Takes the same four fields as createCheckout, so a caller can reuse one set of values for
     * the preview and the final request.
     */
    @FormUrlEncoded
    @POST("client/checkout/pre-details")
    suspend fun getCheckoutPreDetails(
        @Field("from_account") from: String,
        @Field("amount") amount: String,
        @Field("iban") iban: String,
        @Field("pin_code") pinCode: String
    ): BaseWalletResponseEntity

    @FormUrlEncoded
    @POST("client/checkout/new")
    suspend fun createCheckout(
        @Field("from_account") from: String,
        @Field("amount") amount: String,
        @Field("iban") iban: String,
        @Field("pin_code") pinCode: String
    ): BaseWalletResponseEntity

    @FormUrlEncoded
    @POST("client/payments/qr")
    suspend fun payQr(
        @Field("to_account") toAccount: String,
        @Field("qr_code") code: String
    ): BaseWalletResponseEntity

    @FormUrlEncoded
    @POST("client/payments/online")
    suspend fun payOnline(
        @Field("account_number") accountNumber: String,
        @Field("amount") amount: String,
        @Field("currency") currency: String
    ): BaseWalletResponseEntity

    /**
     * This method has no parameters and no FormUrlEncoded annotation, so the POST goes out with an
     * empty body.
     */
    @POST("client/ibans/list")
    suspend fun listIbans(): BaseWalletResponseEntity

    @FormUrlEncoded
    @POST("client/ibans/new")
    suspend fun createIban(
        @Field("title") title: String,
        @Field("iban") iban: String
    ): BaseWalletResponseEntity

    /**
     * The id is sent as a String form field, so a numeric id must be converted by the caller.
     */
    @FormUrlEncoded
    @POST("client/ibans/delete")
    suspend fun deleteIban(@Field("id") id: String): BaseWalletResponseEntity

    @FormUrlEncoded
    @POST("client/ibans/update")
    suspend fun updateIban(
        @Field("id") id: String,
        @Field("title") title: String,
        @Field("iban") iban: String
    ): BaseWalletResponseEntity

    @FormUrlEncoded
    @POST("client/accounts/user")
    suspend fun getUserAccounts(@Field("user_id") userId: String): BaseWalletResponseEntity

    @FormUrlEncoded
    @POST("client/accounts/get-account")
    suspend fun getAccount(@Field("account_number") accountNumber: String): BaseWalletResponseEntity

    @FormUrlEncoded
    @POST("client/accounts/new")
    suspend fun createAccount(
        @Field("title") title: String,
        @Field("currency") currency: String
    ): BaseWalletResponseEntity

    /**
     * The account number identifies the account, and only its title is sent as the value to
     * change.
     */
    @FormUrlEncoded
    @POST("client/accounts/update")
    suspend fun updateAccount(
        @Field("title") title: String,
        @Field("account_number") accountNumber: String
    ): BaseWalletResponseEntity

    @FormUrlEncoded
    @POST("client/charges/new")
    suspend fun createCharge(
        @Field("from_account") from: String,
        @Field("amount") amount: String,
        @Field("pin_code") pinCode: String
    ): BaseWalletResponseEntity

    /**
     * Like listIbans, this sends a POST with an empty body.
     */
    @POST("client/verifications/view")
    suspend fun getVerification(): BaseWalletResponseEntity

    /**
     * Retrofit expands the list into one docs[] field per element, in list order, and an empty
     * list adds no docs[] entry.
     */
    @FormUrlEncoded
    @POST("client/verifications/new")
    suspend fun submitVerification(
        @Field("code") code: String,
        @Field("docs[]") docs: List<String>
    ): BaseWalletResponseEntity

    /**
     * As with getStartupInfo, the caller builds the body and its media type.
     */
    @POST("client/authentication/otp/new")
    suspend fun requestOtp(@Body request: RequestBody): BaseWalletResponseEntity

    /**
     * ContactsEntity is turned into the request body by the converter registered on the Retrofit
     * instance, not by this interface.
     */
    @POST("client/contacts")
    suspend fun saveContacts(@Body body: ContactsEntity): BaseWalletResponseEntity

    /**
     * The language value is sent as-is under the language form field.
     */
    @FormUrlEncoded
    @POST("client/configs/change-language")
    suspend fun changeLanguage(@Field("language") language: String): BaseWalletResponseEntity
}
