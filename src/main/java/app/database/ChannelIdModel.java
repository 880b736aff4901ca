/*
 * Row holder for ChannelIdTable: id is its primary key, link a plain column.
 */
package app.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class ChannelIdModel extends BaseModel {
    public String id;
    public String link;
}
