/*
 * Row holder for PublishTopicTable, keyed by topic; every field is nullable text.
 */
package app.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class PublishTopicModel extends BaseModel {
    public String extra;
    public String topic;
    public String when;
    public String where;
}
