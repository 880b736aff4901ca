/*
 * Holds the startup reply: account fields, app version thresholds, a suggestion list, a changelog
 * list, a push token, and a nested User with its Income. Gson fills the fields by their
 * @SerializedName keys. getUpdateTipsModel then turns the changelog entries, typed as
 * StartupInfoModel.UpdateTips, into Title objects.
 */
package co.garriren.city.messenger.data.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import app.ui.header.Title;

@Keep
public class StartupModel {
    @SerializedName("code")
    public int code;

    @SerializedName("balance")
    public String balance;

    @SerializedName("balance_currency")
    public String balance_currency;

    @SerializedName("point")
    public String point;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("fullname")
    public String fullname;

    @SerializedName("username")
    public String username;

    @SerializedName("gender")
    public String gender;

    @SerializedName("last_android_ver_url")
    public String last_android_ver_url;

    /**
     * The version numbers are ints that read 0 when their keys are missing, so 0 here also stands
     * for an absent value.
     */
    @SerializedName("min_android_ver")
    public int min_android_ver;

    @SerializedName("last_android_ver")
    public int last_android_ver;

    @SerializedName("suggest_list")
    public List<String> suggestList;

    @SerializedName("android_changelog")
    public List<StartupInfoModel.UpdateTips> updateTips;

    @SerializedName("pushtoken")
    public String pushToken;

    @SerializedName("server_time")
    public String server_time;

    @SerializedName("gift_currency")
    public String gift_currency;

    @SerializedName("haserror")
    public boolean haserror;

    @SerializedName("user")
    public User user;

    @SerializedName("android_last_languages_version")
    public int lastLanguagesVersion;

    /**
     * Builds a new list on each call, mapping each tip to a Title through getMe in list order.
     * With a null changelog it returns an empty list; with two tips it returns two Titles in the
     * same order.
     */
    public ArrayList<Title> getUpdateTipsModel() {
        ArrayList<Title> items = new ArrayList<>();
        if (updateTips != null) {
            for (StartupInfoModel.UpdateTips item : updateTips)
                items.add(item.getMe());
        }
        return items;
    }

    @Keep
    public static class Income {
        @SerializedName("total")
        public String total;

        @SerializedName("actual")
        public String actual;
    }

    @Keep
    public static class User {
        @SerializedName("mobile")
        public String mobile;

        @SerializedName("full_name")
        public String fullName;

        @SerializedName("currency")
        public String currency;

        @SerializedName("balance")
        public String balance;

        @SerializedName("avatar")
        public String avatar;

        @SerializedName("email")
        public String email;

        /**
         * walletId reads the "user_qr" key and walletShareLink reads "share_qr_url", so these Java
         * names differ from their JSON keys.
         */
        @SerializedName("user_qr")
        public String walletId;

        @SerializedName("share_qr_url")
        public String walletShareLink;

        @SerializedName("role")
        public String role;

        @SerializedName("two_step")
        public boolean twoStep;

        @SerializedName("income")
        public Income income;
    }
}
