/*
 * Carries a profile reply as a Data object with avatar, bio, id, name, phone and user name
 * strings, plus a hasError flag. Unlike the other wrappers here, hasError can also be changed
 * through setHasError after parsing.
 */
package co.garriren.city.messenger.data.entity;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class UpdateUserProfileEntity {

    private Data data;

    private boolean hasError;

    public Data getData() {
        return data;
    }

    public boolean isHasError() {
        return hasError;
    }

    /**
     * Overwrites the parsed flag, so later isHasError calls return the caller's value instead of
     * the reply's.
     */
    public void setHasError(boolean hasError) {
        this.hasError = hasError;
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
