package app.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Row of SubscribeTopicTable, keyed by topic. The where and when columns are quoted.
 */
public class SubscribeTopic extends BaseModel {
    public String extra;
    public String topic;
    public String when;
    public String where;
}
