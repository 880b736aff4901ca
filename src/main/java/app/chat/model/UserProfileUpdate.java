/*
 * Turns an update-profile response entity into a UserProfileUpdate, which has no fields at all. It
 * returns null for a null entity and an empty object otherwise.
 */
package app.chat.model;

import co.garriren.city.messenger.data.entity.UpdateUserProfileEntity;

public class UserProfileUpdate {

    public static UserProfileUpdate from(UpdateUserProfileEntity entity) {
        if (entity == null)
            return null;

        UserProfileUpdate data = new UserProfileUpdate();
        // The return value is not stored, so the result carries nothing from the entity's data.
        UserProfileData.from(entity.getData());
        entity.isHasError();
        return data;
    }

    public static class UserProfileData {

        // The payload is only read here; none of it is kept.
        public static UserProfileData from(UpdateUserProfileEntity.Data dataBean) {
            if (dataBean == null)
                return null;

            UserProfileData result = new UserProfileData();
            dataBean.getAvatar();
            dataBean.getBio();
            dataBean.getId();
            dataBean.getName();
            dataBean.getPhone();
            dataBean.getUserName();
            return result;
        }
    }

}
