/*
 * Holds one row of account data as five string fields: account ID, role, key, value and extra.
 */
package app.data;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class AccountModel extends BaseModel {

    public String accountId;

    public String role;

    public String key;

    public String value;

    public String extra;

}
