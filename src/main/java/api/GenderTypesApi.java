/*
 * Declares a no-argument call whose Maybe emits at most one list of GetGenderTypesEntity items.
 */
package api;

import co.garriren.city.messenger.data.entity.GetGenderTypesEntity;
import io.reactivex.Maybe;

import java.util.List;

public interface GenderTypesApi {

    Maybe<List<GetGenderTypesEntity>> getGenderTypes();

}
