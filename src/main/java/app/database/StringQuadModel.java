/*
 * General model carrying four strings, named only by position, first through fourth.
 */
package app.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class StringQuadModel extends BaseModel {

    public String first;
    public String second;
    public String third;
    public String fourth;
}
