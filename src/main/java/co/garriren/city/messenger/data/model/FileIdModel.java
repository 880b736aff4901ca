/*
 * Plain pair of public code and platform strings, set by the constructor.
 */
package co.garriren.city.messenger.data.model;

import androidx.annotation.Keep;

@Keep
public class FileIdModel {
    public String code;
    public String platform;

    public FileIdModel(String code, String platform) {
        this.code = code;
        this.platform = platform;
    }
}
