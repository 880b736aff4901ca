/*
 * Reads an updated user record under data, with profile strings, identifiers and a nested Token,
 * all exposed through getters only. Data and Token are Serializable static nested classes, so they
 * can be stored or passed without the outer wrapper. Token has the same fields as the Token
 * classes in VerifyLoginEntity and VerifyOtpEntity but is a separate type, so values must be
 * copied between them.
 */
package co.garriren.city.messenger.data.entity;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class UpdateUserDataEntity {

    private Data data;

    public Data getData() {
        return data;
    }

    @Keep
    public static class Data implements Serializable {
        /**
         * Dates such as birthDay and createdAt are raw strings; nothing here parses or checks
         * them.
         */
        private String birthDay;
        private String createdAt;
        private String gender;
        private String identificationCode;
        private String mobile;
        private String name;
        private String nationalCode;
        private String serviceId;
        private Token token;
        /**
         * _id binds to a JSON key of the same spelling, with the underscore kept.
         */
        private String _id;
        private String avatar;

        public String getAvatar() {
            return avatar;
        }

        public String getBirthDay() {
            return birthDay;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getGender() {
            return gender;
        }

        public String getIdentificationCode() {
            return identificationCode;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public String getNationalCode() {
            return nationalCode;
        }

        public String getServiceId() {
            return serviceId;
        }

        public Token getToken() {
            return token;
        }

        public String get_id() {
            return _id;
        }

        @Keep
        public static class Token implements Serializable {
            private String date;
            /**
             * expirationTime is a string, so any expiry check has to parse it elsewhere. verified
             * is a primitive and reads false when absent.
             */
            private String expirationTime;
            private String serviceId;
            private String token;
            private boolean verified;
            private String _id;

            public String getDate() {
                return date;
            }

            public String getExpirationTime() {
                return expirationTime;
            }

            public String getServiceId() {
                return serviceId;
            }

            public String getToken() {
                return token;
            }

            public String get_id() {
                return _id;
            }

            public boolean isVerified() {
                return verified;
            }
        }
    }
}
