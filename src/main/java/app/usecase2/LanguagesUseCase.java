/*
 * Loads language data for one language code. The languageCode string is fixed at construction and
 * passed, unchecked, to getLanguages on each buildUseCaseObservable call. The Maybe of
 * LanguagesResponseEntity is returned without transformation.
 */
package app.usecase2;

import api.LanguagesApi;
import co.garriren.city.messenger.data.entity.LanguagesResponseEntity;
import co.garriren.city.messenger.domain.interactor.UseCase;

public class LanguagesUseCase extends UseCase<LanguagesResponseEntity> {

    public final LanguagesApi repository;

    public final String languageCode;

    public LanguagesUseCase(LanguagesApi repository, String languageCode) {
        this.repository = repository;
        this.languageCode = languageCode;
    }

    @Override
    public io.reactivex.Maybe<LanguagesResponseEntity> buildUseCaseObservable() {
        return repository.getLanguages(languageCode);
    }
}
