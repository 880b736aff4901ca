/*
 * DBFlow model with four public strings; joinItems fills joined from a list, so ["a","b","c"]
 * gives "a,b,c", while a null or empty list leaves joined empty.
 */
package app.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

public class TextList extends BaseModel {
    public String tag;
    public String title;
    public String joined;
    public String summary;


    public void joinItems(List<String> items) {
        joined = "";
        if (items == null) return;
        for (int i = 0; i < items.size(); i++) {
            joined += items.get(i);
            if (i != (items.size() - 1)) joined += ",";
        }
    }
}
