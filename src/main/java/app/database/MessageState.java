/*
 * Plain model row holding an id and a name string.
 */
package app.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class MessageState extends BaseModel {

    public String id;
    public String name;
}
