/*
 * Converts gender-type entities into id/name models, either one at a time with from or as a list
 * with fromList. Null input gives null at both levels.
 */
package app.chat.model;

import co.garriren.city.messenger.data.entity.GetGenderTypesEntity;

import java.util.ArrayList;
import java.util.List;

public class GenderType {

    public String id;
    public String name;

    /**
     * A null list gives null and an empty one gives an empty list; each null element becomes a
     * null entry in the same position.
     */
    public static List<GenderType> fromList(List<GetGenderTypesEntity> entry) {
        if (entry == null)
            return null;

        List<GenderType> list = new ArrayList<>();

        for (GetGenderTypesEntity getGenderTypesEntity : entry)
            list.add(from(getGenderTypesEntity));

        return list;
    }

    public static GenderType from(GetGenderTypesEntity getGenderTypesEntity) {

        if (getGenderTypesEntity == null)
            return null;

        GenderType result = new GenderType();
        // Reads the entity's public fields directly rather than through getters.
        result.id = getGenderTypesEntity.id;
        result.name = getGenderTypesEntity.name;
        return result;
    }


    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
