/*
 * Row holder for ChannelTypeTable, keyed by id, with name as its other column.
 */
package app.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class ChannelTypeModel extends BaseModel {
    public String id;
    public String name;
}
