/*
 * DBFlow model with three string fields: key, label and extra.
 */
package app.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class TripleRecord extends BaseModel {
    public String key;
    public String label;
    public String extra;
}
