/*
 * Retrofit API that posts a token request body to the user endpoint and emits one response.
 */
package app.network

import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST
import request.AddTokenRequestBody
import response.AddTokenResponse

interface UserService {

    @POST("user")
    fun fetchUser(@Body requestBody: AddTokenRequestBody?) : Single<AddTokenResponse>
}
