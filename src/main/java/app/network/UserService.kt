package app.network

import async.Call
import httpapi.Endpoint
import httpapi.Nullable
import requests.AddTokenRequestBody
import responses.AddTokenResponse

interface UserService {

    /**
     * Sends the add-token request body to the "user" endpoint.
     */
    @Endpoint("user")
    fun fetchUser(@Nullable requestBody: AddTokenRequestBody) : Call<AddTokenResponse>
}
