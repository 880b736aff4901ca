package network;

import co.garriren.core.kak.data.api.model.LoginModel;
import co.garriren.core.kak.data.api.model.UploadFileModel;

import java.util.HashMap;

import r00.Body;
import r00.Field;
import r00.FormUrlEncoded;
import r00.Multipart;
import r00.PATCH;
import r00.POST;
import r00.Part;
import r00.Path;

import retrofit2.Call;

import wz.MultipartBody;

public interface KakApi {

    @FormUrlEncoded
    @POST("api/auth/otp")
    Call<LoginModel> requestOtp(@Field("mobile") String phone,
                                @Field("serviceId") String serviceId,
                                @Field("identificationCode") String identificationCode,
                                @Field("deviceType") String deviceType,
                                @Field("language") String language);

    @FormUrlEncoded
    @POST("api/auth/otp/verify")
    Call<LoginModel> verifyOtp(@Field("mobile") String phone,
                               @Field("otp") String otp,
                               @Field("serviceId") String serviceId,
                               @Field("identificationCode") String identificationCode,
                               @Field("deviceType") String deviceType,
                               @Field("language") String language);

    @FormUrlEncoded
    @PATCH("/api/user/{user_id}")
    Call<LoginModel> updateUser(@Path("user_id") String userId,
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
    Call<LoginModel> updateUsername(@Path("user_id") String userId,
                                    @Field("username") String username,
                                    @Field("token") String token,
                                    @Field("serviceId") String serviceId,
                                    @Field("identificationCode") String identificationCode,
                                    @Field("language") String language,
                                    @Field("deviceType") String deviceType,
                                    @Field("version") int version);


    @FormUrlEncoded
    @PATCH("/api/user/{user_id}")
    Call<LoginModel> updateBiography(@Path("user_id") String userId,
                                    @Field("biography") String biography,
                                    @Field("token") String token,
                                    @Field("serviceId") String serviceId,
                                    @Field("identificationCode") String identificationCode,
                                    @Field("language") String language,
                                    @Field("deviceType") String deviceType,
                                    @Field("version") int version);

    @PATCH("/api/user/{user_id}")
    Call<LoginModel> patchUser(@Path("user_id") String userId,
                                @Body HashMap<String, Object> values);

    @PATCH("/api/user/{user_id}")
    Call<LoginModel> putUser(@Path("user_id") String userId,
                                @Body HashMap<String, Object> values);

    @FormUrlEncoded
    @PATCH("/api/user/{user_id}")
    Call<LoginModel> updateBirthDay(@Path("user_id") String userId,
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
    Call<LoginModel> loginWithOtp(@Field("mobile") String phone,
                               @Field("serviceId") String serviceId,
                               @Field("identificationCode") String identificationCode,
                               @Field("deviceType") String deviceType,
                               @Field("language") String language);

    @FormUrlEncoded
    @POST("api/auth/otp/verify-login")
    Call<LoginModel> verifyOtpLogin(@Field("mobile") String phone,
                               @Field("otp") String otp,
                               @Field("serviceId") String serviceId,
                               @Field("identificationCode") String identificationCode,
                               @Field("deviceType") String deviceType,
                               @Field("language") String language,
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
