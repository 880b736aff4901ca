/*
 * DBFlow model holding a gender entry's id and name, persisted by GenderTypeAdapter.
 */
package app.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class GenderType extends BaseModel {

    public String genderId;

    public String genderName;

}
