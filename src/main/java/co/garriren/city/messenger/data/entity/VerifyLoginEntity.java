/*
 * Reads a login verification reply: an error flag and numeric code at the top, and under data the
 * user's profile strings, a Token and the record's __v and _id values. Everything is read-only
 * through getters, and the nested Data and Token classes are Serializable. A missing object makes
 * getData or getToken return null, so walk the chain with null checks.
 */
package co.garriren.city.messenger.data.entity;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class VerifyLoginEntity {
    private Data data;
    /**
     * error and code are primitives, so an omitted error reads false and an omitted code reads 0.
     */
    private boolean error;
    private int code;

    public Data getData() {
        return data;
    }

    public boolean isError() {
        return error;
    }

    public int getCode() {
        return code;
    }

    @Keep
    public static class Data implements Serializable {
        private String avatar;
        private String birthDay;
        private String createdAt;
        private String gender;
        private String mobile;
        private String name;
        private Token token;
        /**
         * __v and _id bind to JSON keys spelled with their underscores; __v reads 0 when absent.
         */
        private int __v;
        private String _id;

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

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public Token getToken() {
            return token;
        }

        public int get__v() {
            return __v;
        }

        public String get_id() {
            return _id;
        }

        @Keep
        public static class Token implements Serializable {
            private String date;
            /**
             * Token keeps date and expirationTime as unparsed strings.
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
