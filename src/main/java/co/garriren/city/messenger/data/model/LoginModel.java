/*
 * Gson mapping of a login response with profile, balance, role, token and call-service fields, all
 * public and with no constructor.
 */
package co.garriren.city.messenger.data.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class LoginModel {

    /**
     * The JSON key "id" maps to userId, and likewise "phone_number" and "callid" map to
     * phoneNumber and callId; the other fields use their key as their name.
     */
    @SerializedName("id")
    public String userId;

    @SerializedName("fullname")
    public String fullname;

    @SerializedName("username")
    public String username;

    @SerializedName("phone_number")
    public String phoneNumber;

    @SerializedName("email")
    public String email;

    @SerializedName("avatar")
    public String avatar;

    /**
     * code and haserror are primitives, so a response that lacks them reads as 0 and false.
     */
    @SerializedName("code")
    public int code;

    @SerializedName("haserror")
    public boolean haserror;

    @SerializedName("gender")
    public String gender;

    /**
     * Balance, gift and point arrive as strings, each amount with its own currency string.
     */
    @SerializedName("balance")
    public String balance;

    @SerializedName("balance_currency")
    public String balance_currency;

    @SerializedName("gift")
    public String gift;

    @SerializedName("gift_currency")
    public String gift_currency;

    @SerializedName("point")
    public String point;

    @SerializedName("role")
    public String role;

    @SerializedName("token")
    public String token;

    @SerializedName("callid")
    public String callId;

    @SerializedName("sinch_url")
    public String sinch_url;

    @SerializedName("sinch_key")
    public String sinch_key;

    @SerializedName("sinch_secret")
    public String sinch_secret;
}
