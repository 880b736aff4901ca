/*
 * Downloads the language list and translated strings through LanguagesApi and caches them in
 * private SharedPreferences. Each fetch builds a new Retrofit client without certificate pinning,
 * sends "json" as the format and enqueues the call, so results arrive later on the main thread. A
 * non-null body is cached first and then passed to onLanguagesLoaded. A null body, a failed call,
 * or an exception while building the call falls back to onLanguageSelected or onLanguageChanged.
 * Because RetrofitClient turns network IOExceptions into a code-0 response, those usually reach
 * onResponse with a null body rather than onFailure.
 */
package language;

import android.content.Context;
import android.content.SharedPreferences;

import retrofit2.Callback;

import callback2.LanguageChangeListener;
import callback2.LanguageSelectionListener;

import co.garriren.core.theme.data.api.model.BaseApiConfig;
import co.garriren.core.coreutils.resourcemanager.data.api.model.Language;
import co.garriren.core.coreutils.resourcemanager.data.api.model.LanguagesModel;
import co.garriren.core.coreutils.utils.XazenaInitProvider;

import com.google.gson.Gson;

import java.util.List;

import localization.LanguageString;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LanguageRepository {
    public void fetchLanguages(BaseApiConfig baseApiConfig, String token, LanguageSelectionListener listener, int version, String platform) {
        try {
            LanguagesApi api = RetrofitClient.createRetrofit(false, baseApiConfig, token).create(LanguagesApi.class);
            api.getLanguages(
                    version,
                    platform,
                    "json").enqueue(new Callback<LanguagesModel>() {
                @Override
                public void onResponse(Call<LanguagesModel> call, Response<LanguagesModel> response) {
                    // A call canceled before its response arrives notifies the listener of
                    // nothing.
                    if (call.isCanceled()) return;
                    if (response.body() != null) {
                        LanguageRepository.this.saveLanguages(response.body());
                        listener.onLanguagesLoaded(response.body());
                    } else
                        listener.onLanguageSelected();
                }

                @Override
                public void onFailure(Call<LanguagesModel> call, Throwable t) {
                    listener.onLanguageSelected();
                }
            });
        } catch (Exception e) {
            listener.onLanguageSelected();
        }
    }


    private void saveLanguages(LanguagesModel languages) {
        // Null or empty lists leave the previously cached languages untouched, since these returns
        // come before the clear.
        if (languages == null) return;
        try {
            List<Language> langs = languages.languages;
            if (langs == null) return;

            if (langs.size() == 0) return;

            SharedPreferences preferences = XazenaInitProvider.getAppContext().getSharedPreferences("languages", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // The whole model is stored as one JSON string under "languages", replacing everything
            // else in that file; any exception is swallowed.
            editor.clear();
            editor.putString("languages", new Gson().toJson(languages));
            editor.commit();
        } catch (Exception e) {
        }
    }

    public void fetchStrings(BaseApiConfig baseApiConfig, String token, LanguageChangeListener listener, int version, String platform, String fileSuffix, String... codes) {
        try {
            Retrofit retrofit = RetrofitClient.createRetrofit(false, baseApiConfig, token);
            LanguagesApi api = retrofit.create(LanguagesApi.class);
            StringBuilder languageCodesBuilder = new StringBuilder();
            // Codes are joined with commas, so "en" and "de" give "en,de"; null or no codes send
            // an empty string.
            if (codes != null && codes.length > 0) {
                for (int i = 0; i < codes.length; i++) {
                    languageCodesBuilder.append(codes[i]);
                    if (i < codes.length - 1) languageCodesBuilder.append(",");
                }
            }

            api.getStrings(version,
                    platform,
                    languageCodesBuilder.toString(),
                    "json").enqueue(new Callback<LanguagesModel>() {
                @Override
                public void onResponse(Call<LanguagesModel> call, Response<LanguagesModel> response) {
                    if (call.isCanceled()) return;

                    if (response.body() != null) {
                        LanguageRepository.cacheStrings(response.body().languages, fileSuffix);
                        listener.onLanguagesLoaded(response.body());
                    } else {
                        listener.onLanguageChanged();
                    }
                }

                @Override
                public void onFailure(Call<LanguagesModel> call, Throwable t) {
                    listener.onLanguageChanged();
                }
            });
        } catch (Exception e) {
            listener.onLanguageChanged();
        }

    }

    /**
     * Writes one preferences file per language, named "language_" plus the key, plus "_" and the
     * suffix when the suffix is non-null. For example, key "en" with suffix "v2" gives
     * "language_en_v2".
     */
    public static void cacheStrings(List<Language> languages, String langSuffix) {
        try {
            if (languages == null) return;
            if (languages.size() == 0) return;

            // One try covers the whole loop, so an exception stops the remaining languages while
            // files already committed stay written.
            for (Language language : languages) {
                SharedPreferences preferences = XazenaInitProvider.getAppContext()
                        .getSharedPreferences("language_" + language.key + (langSuffix != null ? "_" + langSuffix : ""),
                                Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                // Each file is cleared first, so strings missing from the new response are
                // dropped; entries map each string key to its title.
                editor.clear();
                for (LanguageString str : language.strings) editor.putString(str.key, str.title);
                editor.commit();
            }
        } catch (Exception ignored) {
        }
    }
}
