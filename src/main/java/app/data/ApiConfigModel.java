/*
 * Holds one API configuration row, whose pins are stored as one comma-joined string and converted
 * to and from a list by the accessors.
 */
package app.data;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class ApiConfigModel extends BaseModel {

    public String key;

    public String url;

    // comma-separated list
    public String pins;

    public String cert;

    /**
     * Returns an empty list when pins is null or empty; otherwise "a,b" gives [a, b].
     */
    public List<String> getPins(){
        List<String> list = new ArrayList<>();
        if(pins == null || pins.equals(""))return list;
        String[] arr = pins.split(",");
        for (String str : arr) {list.add(str);}
        return list;
    }

    /**
     * A null list leaves pins as "" rather than null; [a, b] becomes "a,b", with no trailing
     * comma.
     */
    public void setPins(List<String> lstPins){
        pins = "";
        if(lstPins == null)return;
        for(int i=0; i<lstPins.size(); i++) {
            pins += lstPins.get(i);
            if(i != lstPins.size()-1)pins += ",";
        }
    }

}
