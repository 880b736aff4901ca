/*
 * One gender entry as Gson parses it, with the JSON key _id mapped to id and name kept as is.
 */
package co.garriren.city.messenger.data.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class GetGenderTypesEntity {
    @SerializedName("_id")
    public String id;
    @SerializedName("name")
    public String name;
}
