package network;

import co.garriren.core.kak.data.api.model.LoginModel;
import co.garriren.core.kak.data.api.model.UploadFileModel;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

import retrofit2.Call;

import okhttp3.MultipartBody;

public interface KakApi {

    @FormUrlEncoded
    @POST("api/auth/otp")
    Call<LoginModel> requestVoiceCode(@Field("mobile") String phone,
                                @Field("serviceId") String serviceId,
                                @Field("identificationCode") String identificationCode,
                                @Field("language") String language,
                                @Field("deviceType") String deviceType);

    @FormUrlEncoded
    @POST("api/auth/otp/verify")
    Call<LoginModel> verifyOtp(@Field("mobile") String phone,
                               @Field("otp") String otp,
                               @Field("serviceId") String serviceId,
                               @Field("identificationCode") String identificationCode,
                               @Field("language") String language,
                               @Field("deviceType") String deviceType);

    @FormUrlEncoded
    @PATCH("/api/user/{user_id}")
    Call<LoginModel> updateIdentity(@Path("user_id") String userId,
                               @Field("name") String name,
                               @Field("avatar") String avatar,
                               @Field("nationalCode") String nationalCode,
                               @Field("gender") String gender,
                               @Field("birthDay") String birthDay,
                               @Field("token") String token,
                               @Field("serviceId") String serviceId,
                               @Field("identificationCode") String identificationCode,
                               @Field("language") String language,
                               @Field("deviceType") String deviceType,
                               @Field("version") int version);

    @FormUrlEncoded
    @PATCH("/api/user/{user_id}/username")
    Call<LoginModel> updateBirthday(@Path("user_id") String userId,
                                    @Field("username") String username,
                                    @Field("token") String token,
                                    @Field("serviceId") String serviceId,
                                    @Field("identificationCode") String identificationCode,
                                    @Field("language") String language,
                                    @Field("deviceType") String deviceType,
                                    @Field("version") int version);


    @FormUrlEncoded
    @PATCH("/api/user/{user_id}")
    Call<LoginModel> updateNickname(@Path("user_id") String userId,
                                    @Field("biography") String biography,
                                    @Field("token") String token,
                                    @Field("serviceId") String serviceId,
                                    @Field("identificationCode") String identificationCode,
                                    @Field("language") String language,
                                    @Field("deviceType") String deviceType,
                                    @Field("version") int version);

    @PATCH("/api/user/{user_id}")
    Call<LoginModel> updateRegion(@Path("user_id") String userId,
                                @Body HashMap<String, Object> values);

    @PATCH("/api/user/{user_id}")
    Call<LoginModel> updateProfile(@Path("user_id") String userId,
                                @Body HashMap<String, Object> values);

    @FormUrlEncoded
    @PATCH("/api/user/{user_id}")
    Call<LoginModel> updateAvatar(@Path("user_id") String userId,
                                    @Field("birthDay") String birthDay,
                                    @Field("token") String token,
                                    @Field("serviceId") String serviceId,
                                    @Field("identificationCode") String identificationCode,
                                    @Field("language") String language,
                                    @Field("deviceType") String deviceType,
                                    @Field("version") int version);

    @FormUrlEncoded
    @PATCH("/api/user/{user_id}")
    Call<LoginModel> updateGender(@Path("user_id") String userId,
                                  @Field("gender") String gender,
                                  @Field("token") String token,
                                  @Field("serviceId") String serviceId,
                                  @Field("identificationCode") String identificationCode,
                                  @Field("language") String language,
                                  @Field("deviceType") String deviceType,
                                  @Field("version") int version);

    @Multipart
    @POST("/file")
    Call<UploadFileModel> uploadFile(@Part MultipartBody.Part image);

    @FormUrlEncoded
    @POST("api/auth/otp/login")
    Call<LoginModel> requestSmsCode(@Field("mobile") String phone,
                               @Field("serviceId") String serviceId,
                               @Field("identificationCode") String identificationCode,
                               @Field("language") String language,
                               @Field("deviceType") String deviceType);

    @FormUrlEncoded
    @POST("api/auth/otp/verify-login")
    Call<LoginModel> verifyOtpLogin(@Field("mobile") String phone,
                               @Field("otp") String otp,
                               @Field("serviceId") String serviceId,
                               @Field("identificationCode") String identificationCode,
                               @Field("language") String language,
                               @Field("deviceType") String deviceType,
                               @Field("version") int version);

    @FormUrlEncoded
    @POST("/api/chrt/login")
    Call<LoginModel> chrtLogin(@Field("mobile") String mobile,
                                    @Field("serviceId") String serviceId,
                                    @Field("identificationCode") String identificationCode,
                                    @Field("deviceType") String deviceType,
                                    @Field("token") String token
                                    );
}
