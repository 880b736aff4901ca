/*
 * Maps an OTP-verification response entity into a numeric code, an error flag, and VerifyOtpData,
 * which holds an id and an OtpToken with the token string. The outer from copies code and error,
 * then calls VerifyOtpData.from, which in turn calls OtpToken.from. Each step returns null for
 * null input, so token access needs null checks at both levels.
 */
package app.chat.model;

import co.garriren.city.messenger.data.entity.VerifyOtpEntity;

public class OtpVerification {

    public static OtpVerification from(VerifyOtpEntity entity) {
        if (entity == null)
            return null;

        OtpVerification result = new OtpVerification();
        result.code = entity.getCode();
        // code and error are copied from the entity whether or not the data part exists.
        result.error = entity.isError();
        result.data = OtpVerification.VerifyOtpData.from(entity.getData());
        return result;
     }

    public int code;

    public boolean error;

    public VerifyOtpData getData() {
        return data;
    }

    public VerifyOtpData data;


    public static class VerifyOtpData {
       public String id;

        public static VerifyOtpData from(VerifyOtpEntity.Data data) {
            if (data == null)
                return null;
            VerifyOtpData result = new VerifyOtpData();
            data.get__v();
            // The id comes from the entity's get_id accessor.
            result.id = data.get_id();
            data.getCreatedAt();
            data.getMobile();

            result.token = VerifyOtpData.OtpToken.from(data.getToken());
            return result;
         }

        public VerifyOtpData.OtpToken getToken() {
            return token;
        }

        public VerifyOtpData.OtpToken token;

        public static class OtpToken {
            public String token;

            /**
             * Null input gives null; of the token bean's values, only the token string is stored.
             */
            public static VerifyOtpData.OtpToken from(VerifyOtpEntity.Data.Token tokenBean) {
                if (tokenBean == null)
                    return null;
                OtpToken result = new OtpToken();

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




    public boolean isError() {
        return error;
    }

    public int getCode() {
        return code;
    }
}
