/*
 * Gson fills these public fields from the sign-in answer's JSON, each matched by the key in its
 * @SerializedName, with nested objects for the account data and its auth token. When the answer
 * lacks a key, the field keeps Java's default: null for objects and strings, 0 for code and false
 * for readOnly.
 */
package co.garriren.core.kak.data.api.model;

import com.google.gson.annotations.SerializedName;

import user.model2.GenderModel;
import user.model2.RegionModel;

/** The Kak sign-in service's answer: an error code, or the signed-in account with its profile. */
public class LoginModel {

    @SerializedName("code")
    public int code;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("accountId")
        public String accountId;
        @SerializedName("userName")
        public String userName;
        @SerializedName("avatar")
        public String avatar;
        @SerializedName("email")
        public String email;
        @SerializedName("fullName")
        public String fullName;
        /**
         * The token sits one level down, at data.auth.token, not beside the profile fields.
         */
        @SerializedName("auth")
        public Auth auth;
        @SerializedName("mobile")
        public String mobile;
        @SerializedName("nationalCode")
        public String nationalCode;
        @SerializedName("birthDay")
        public String birthDay;
        @SerializedName("displayUserName")
        public String displayUserName;
        @SerializedName("gender")
        public GenderModel gender;
        @SerializedName("bio")
        public String bio;
        /**
         * This reads false both when the server sends false and when the key is missing, so a
         * missing key reads as a writable account.
         */
        @SerializedName("readOnly")
        public boolean readOnly;
        @SerializedName("region")
        public RegionModel region;
    }

    public static class Auth {
        @SerializedName("token")
        public String token;
    }
}
