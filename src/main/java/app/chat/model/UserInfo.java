/*
 * Converts a user-info response entity into UserInfoData, which holds id, name, user name, avatar
 * and bio. The outer from passes the data part to UserInfoData.from. Both return null for null
 * input.
 */
package app.chat.model;

import co.garriren.city.messenger.data.entity.UserInfoEntity;

public class UserInfo {

    public UserInfoData data;

    public static UserInfo from(UserInfoEntity entity) {
        if (entity == null)
            return null;

        UserInfo result = new UserInfo();
        entity.isHasError();
        // The result keeps only the data part and has no error flag to check.
        result.data = UserInfoData.from(entity.getData());

        return result;
    }

    public UserInfoData getData() {
        return data;
    }

    public static class UserInfoData {
        public String id;
        public String name;
        public String userName;
        public String avatar;
        public String bio;

        /**
         * Null input gives null; otherwise five string fields are copied, and the phone value does
         * not end up in the result.
         */
        public static UserInfoData from(UserInfoEntity.Data data) {
            if (data == null)
                return null;

            UserInfoData result = new UserInfoData();
            result.id = data.getId();
            result.name = data.getName();
            data.getPhone();
            result.userName = data.getUserName();
            result.avatar = data.getAvatar();
            result.bio = data.getBio();
            return result;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getBio() {
            return bio;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUserName() {
            return userName;
        }
    }

}
