/*
 * Row model for AccountTable: four public strings that AccountAdapter writes to and reads from the
 * table.
 */
package app.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class Account extends BaseModel {

    public String accountId;
    public String role;
    public String key;
    public String value;
}
