/*
 * Declares one call that takes a language string and returns a Maybe of LanguagesResponseEntity.
 */
package api;

import co.garriren.city.messenger.data.entity.LanguagesResponseEntity;
import io.reactivex.Maybe;

public interface LanguagesApi {

    Maybe<LanguagesResponseEntity> getLanguages(String language);

}
