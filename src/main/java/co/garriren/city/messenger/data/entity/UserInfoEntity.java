/*
 * Holds a user's profile under data together with an error flag. Data has the same six string
 * fields as UpdateUserProfileEntity.Data but is a distinct class, so one cannot stand in for the
 * other without copying.
 */
package co.garriren.city.messenger.data.entity;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class UserInfoEntity {

    private Data data;
    /**
     * hasError reads false when the reply omits it, and getData returns null when data is missing.
     */
    private boolean hasError;

    public Data getData() {
        return data;
    }

    public boolean isHasError() {
        return hasError;
    }

    @Keep
    public static class Data implements Serializable {
        private String avatar;
        private String bio;
        private String id;
        private String name;
        private String phone;
        private String userName;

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

        public String getPhone() {
            return phone;
        }

        public String getUserName() {
            return userName;
        }
    }
}
