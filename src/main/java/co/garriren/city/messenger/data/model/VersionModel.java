/*
 * Base class whose private version field gives the JSON of each subclass instance a version key
 * with a fixed value.
 */
package co.garriren.city.messenger.data.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class VersionModel {
    @SerializedName("version")
    private String version="1.2.4";
}
