/*
 * DBFlow model carrying two public strings, chatId and title.
 */
package app.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class ChatInfo extends BaseModel {

    public String chatId;
    public String title;
}
