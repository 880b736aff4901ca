/*
 * Two public string fields on a BaseModel subclass; both may be null.
 */
package app.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class StringPairModel extends BaseModel {
    public String first;
    public String second;
}
