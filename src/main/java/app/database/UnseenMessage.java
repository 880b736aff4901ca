/*
 * DBFlow model linking a channel id to a message id.
 */
package app.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class UnseenMessage extends BaseModel {
    public String channelId;
    public String messageId;
}
