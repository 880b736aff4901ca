/*
 * Declares two form-encoded POST endpoints resolved against the Retrofit base URL: one returns the
 * language list, the other the strings for a comma-separated list of language codes.
 */
package language;

import co.garriren.core.coreutils.resourcemanager.data.api.model.LanguagesModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LanguagesApi {
    /**
     * The "app" field carries what LanguageRepository passes as its platform argument.
     */
    @FormUrlEncoded
    @POST("client/resources/languages")
    Call<LanguagesModel> getLanguages(@Field("version") int version,
                                     @Field("app") String appId,
                                     @Field("format") String format);

    @FormUrlEncoded
    @POST("client/resources/strings")
    Call<LanguagesModel> getStrings(@Field("version") int version,
                                   @Field("app") String appId,
                                   @Field("langs") String codes,
                                   @Field("format") String format);
}
