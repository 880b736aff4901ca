/*
 * Holds status and balance fields plus the UpdateTips type that StartupModel uses for its
 * changelog list. Each UpdateTips turns its title string into an app.ui.header.Title through
 * getMe, creating a new Title on every call.
 */
package co.garriren.city.messenger.data.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import app.ui.header.Title;

@Keep
public class StartupInfoModel {
    @SerializedName("code")
    public int code;

    @SerializedName("balance")
    public String balance;

    @SerializedName("haserror")
    public boolean haserror;

    @Keep
    public static class UpdateTips {
        @SerializedName("title")
        public String title;

        public UpdateTips(String title) {
            this.title = title;
        }

        public Title getMe(){
            return new Title(title);
        }
    }
}
