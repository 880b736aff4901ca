/*
 * Declares one call that takes an InterimDataModel request and returns a Maybe of
 * InterimDataEntity.
 */
package api;

import co.garriren.city.messenger.data.entity.InterimDataEntity;
import co.garriren.city.messenger.data.model.InterimDataModel;
import io.reactivex.Maybe;

public interface InterimDataApi {

    Maybe<InterimDataEntity> getInterimData(InterimDataModel request);

}
