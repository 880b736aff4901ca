package co.garriren.core.kak.data.api.model;

import com.google.gson.annotations.SerializedName;

/** The file server's answer to an upload: the stored file's name. */
public class UploadFileModel {

    @SerializedName("fileName")
    public String fileName;

    @SerializedName("error")
    public boolean error;
}
