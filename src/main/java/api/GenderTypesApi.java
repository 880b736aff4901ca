package api;

import co.garriren.city.messenger.data.entity.GetGenderTypesEntity;
import async.Call;

import java.util.List;

public interface GenderTypesApi {

    /**
     * Yields a list of GetGenderTypesEntity rather than one wrapper entity.
     */
    Call<List<GetGenderTypesEntity>> getGenderTypes();

}
