/*
 * Holds one setting row: a key, its account and its value.
 */
package app.data;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class SettingModel extends BaseModel {
    public String key;

    public String account;

    public String value;
}
