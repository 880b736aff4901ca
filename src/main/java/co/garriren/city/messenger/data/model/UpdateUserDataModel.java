/*
 * Request body for updating a user's account data. It extends VersionModel, so a version key is
 * added. The fields are filled through either constructor and the setters, and get() then produces
 * a separate instance with the same values.
 */
package co.garriren.city.messenger.data.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UpdateUserDataModel  extends VersionModel {

    @SerializedName("token")
    public String token;

    @SerializedName("serviceId")
    public String serviceId;

    @SerializedName("name")
    public String name;

    @SerializedName("gender")
    public String gender;

    @SerializedName("language")
    public String language;

    @SerializedName("identificationCode")
    public String identificationCode;

    @SerializedName("deviceType")
    public String deviceType;

    @SerializedName("birthDay")
    public String birthDay;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("nationalCode")
    public String nationalCode;

    public void setToken(String token) {
        this.token = token;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setIdentificationCode(String identificationCode) {
        this.identificationCode = identificationCode;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNationalCode(String nationalCode) {
        this.nationalCode = nationalCode;
    }

    public UpdateUserDataModel() {
    }

    public UpdateUserDataModel(String name) {
        this.name = name;
    }

    /**
     * Returns a new instance rather than this one, so later setter calls on the original do not
     * change the copy. avatar, birthDay, gender, nationalCode, language and deviceType are copied
     * only when non-null; otherwise the copy keeps its own initial null.
     */
    public UpdateUserDataModel get() {
        UpdateUserDataModel model = new UpdateUserDataModel();
        if (avatar != null) {
            model.avatar = avatar;
        }
        if (birthDay != null) {
            model.birthDay = birthDay;
        }

        if (gender != null) {
            model.gender = gender;
        }
        if (nationalCode != null) {
            model.nationalCode = nationalCode;
        }
        if (language != null) {
            model.language = language;
        }
        if (deviceType != null) {
            model.deviceType = deviceType;
        }

        // These four fields are copied unconditionally, including when they are null.
        model.name = name;
        model.identificationCode = identificationCode;
        model.serviceId = serviceId;
        model.token = token;

        return model;
    }
}
