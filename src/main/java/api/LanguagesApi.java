package api;

import co.garriren.city.messenger.data.entity.LanguagesResponseEntity;
import async.Call;

public interface LanguagesApi {

    /**
     * The language is passed as a plain string argument.
     */
    Call<LanguagesResponseEntity> getLanguages(String language);

}
