/*
 * Reads an OTP verification reply with the same top-level error flag and code as
 * VerifyLoginEntity. Its Data holds only createdAt, mobile, a Token and the __v and _id values,
 * without profile fields such as name or avatar. The nested Token has the same fields as the other
 * Token classes but is its own type.
 */
package co.garriren.city.messenger.data.entity;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class VerifyOtpEntity {

    private Data data;
    /**
     * An omitted error reads false and an omitted code reads 0, so a reply without these keys
     * shows error false and code 0.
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
        private String createdAt;
        private String mobile;
        private Token token;
        private int __v;
        private String _id;

        public String getCreatedAt() {
            return createdAt;
        }

        public String getMobile() {
            return mobile;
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
