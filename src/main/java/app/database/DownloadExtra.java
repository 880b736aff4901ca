/*
 * DBFlow model pairing a file id with a download id.
 */
package app.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class DownloadExtra extends BaseModel {
    public String fileId;
    public String downloadId;
}
