package api;

import co.garriren.city.messenger.data.entity.InterimDataEntity;
import co.garriren.city.messenger.data.model.InterimDataModel;
import async.Call;

public interface InterimDataApi {

    /**
     * Returns a Call yielding an InterimDataEntity for the given request model.
     */
    Call<InterimDataEntity> getInterimData(InterimDataModel request);

}
