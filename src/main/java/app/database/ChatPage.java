/*
 * Row model holding a text value for each channel and message id pair.
 */
package app.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class ChatPage extends BaseModel {

  public String messageId;
  public String value;
  public String channelId;

}
