/*
 * Gson target for a response whose JSON "list" array is read into configs.
 */
package app.api.model;

import co.garriren.core.theme.data.api.model.BaseApiConfig;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiConfigListResponse {
    @SerializedName("list")
    public List<BaseApiConfig> configs;
}
