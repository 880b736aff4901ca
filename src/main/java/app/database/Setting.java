/*
 * Key and value strings, stored by SettingTableAdapter and keyed on key.
 */
package app.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class Setting extends BaseModel {
  public String key;
  public String value;
}
