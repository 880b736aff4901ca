/*
 * Turns an update-user response entity into a UserUpdate, which has no fields. It returns null for
 * a null entity and an empty object otherwise. The nested UserUpdateData and UserUpdateToken
 * converters return null for null input and otherwise fieldless objects, and the outer from does
 * not store what they return.
 */
package app.chat.model;

import co.garriren.city.messenger.data.entity.UpdateUserDataEntity;

public class UserUpdate {

    public static UserUpdate from(UpdateUserDataEntity entity) {

        if (entity == null)
            return null;

        UserUpdate result = new UserUpdate();
        // The converted data is not stored, so a non-null result only signals that the entity was
        // non-null.
        UserUpdateData.from(entity.getData());
        return result;
    }

    public static class UserUpdateData {

        // The payload is only read here; none of it is kept.
        public static UserUpdateData from(UpdateUserDataEntity.Data dataBean) {
            if (dataBean == null)
                return null;
            {
                UserUpdateData result = new UserUpdateData();
                dataBean.get_id();
                dataBean.getAvatar();
                dataBean.getBirthDay();
                dataBean.getCreatedAt();
                dataBean.getGender();
                dataBean.getIdentificationCode();
                dataBean.getMobile();
                dataBean.getName();
                dataBean.getNationalCode();
                dataBean.getServiceId();

                // A null token part yields null here, and in either case the value is not kept.
                UserUpdateToken.from(dataBean.getToken());
                return result;
            }
        }

        public static class UserUpdateToken {

            /**
             * Null input gives null; otherwise it returns a fresh object with no fields.
             */
            public static UserUpdateToken from(UpdateUserDataEntity.Data.Token tokenBean) {
                if (tokenBean == null)
                    return null;
                {
                    UserUpdateToken result = new UserUpdateToken();
                    tokenBean.get_id();
                    tokenBean.getDate();
                    tokenBean.getExpirationTime();
                    tokenBean.getServiceId();
                    tokenBean.getServiceId();
                    tokenBean.getToken();
                    tokenBean.isVerified();
                    return result;
                }
            }
        }




    }

}
