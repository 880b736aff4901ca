/*
 * DBFlow model holding one string value per channel id.
 */
package app.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class SyncChat extends BaseModel {
    public String channelId;
    public String value;
}
