/*
 * Retrofit service with one form-encoded POST to info/getmany, resolved against the base URL,
 * sending the filter and version fields.
 */
package api.client;

import app.api.model.ApiConfigListResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface InfoApi {
    @FormUrlEncoded
    @POST("info/getmany")
    Call<ApiConfigListResponse> getInfo(@Field("filter") String filter, @Field("version") String version);
}
