/*
 * DBFlow model for one contact row, keyed by name and phone.
 */
package app.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class Contact2 extends BaseModel {
    public String name;
    public String phone;
    public String userId;
    public String avatar;
    public String value;
}
