/*
 * Maps a login-verification response entity into LoginVerificationData, which holds the user's id,
 * avatar, gender, name and birthday, and into a LoginToken that holds only the token string.
 * Conversion runs from the outer from to LoginVerificationData.from and then LoginToken.from. Each
 * step returns null for null input. A caller therefore has to check data and then token before
 * reading the token string.
 */
package app.chat.model;

import co.garriren.city.messenger.data.entity.VerifyLoginEntity;

public class LoginVerification {

    public static LoginVerification from(VerifyLoginEntity entity) {
        if (entity == null)
            return null;

        LoginVerification result = new LoginVerification();
        entity.getCode();
        entity.isError();
        // Only the data part is kept; the result has no code or error field.
        result.data = LoginVerificationData.from(entity.getData());
        return result;
    }

    public LoginVerificationData getData() {
        return data;
    }

    public LoginVerificationData data;

    public static class LoginVerificationData {
        public String id;
        public String avatar;
        public String gender;
        public String name;
        public String birthDay;


        public static LoginVerificationData from(VerifyLoginEntity.Data data) {
            if (data == null)
                return null;
            LoginVerificationData result = new LoginVerificationData();
            data.get__v();
            // The id comes from the entity's get_id accessor.
            result.id = data.get_id();
            data.getCreatedAt();
            data.getMobile();
            result.avatar = data.getAvatar();
            result.gender = data.getGender();
            result.name = data.getName();
            result.birthDay = data.getBirthDay();


            // A missing token part leaves token null even when the user fields are filled.
            result.token = LoginVerificationData.LoginToken.from(data.getToken());
            return result;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getBirthDay() {
            return birthDay;
        }

        public String getGender() {
            return gender;
        }

        public String getName() {
            return name;
        }

        public LoginVerificationData.LoginToken getToken() {
            return token;
        }

        public LoginVerificationData.LoginToken token;

        public static class LoginToken {
            public String token;

            /**
             * Null input gives null; of the token bean's values, only the token string is stored.
             */
            public static LoginVerificationData.LoginToken from(VerifyLoginEntity.Data.Token tokenBean) {
                if (tokenBean == null)
                    return null;
                LoginToken result = new LoginToken();

                tokenBean.get_id();
                tokenBean.getDate();
                tokenBean.getExpirationTime();
                tokenBean.getServiceId();
                result.token = tokenBean.getToken();
                tokenBean.isVerified();

                return result;
            }

            public String getToken() {
                return token;
            }
        }

        public String getId() {
            return id;
        }

    }
}
