/*
 * DBFlow model with four string fields and a long timestamp.
 */
package app.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class StateRecord extends BaseModel {
    public String source;
    public String title;
    public String body;
    public String tag;
    public long timestamp;
}
