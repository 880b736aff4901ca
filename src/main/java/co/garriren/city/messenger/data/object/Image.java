/*
 * Describes an image attachment: float dimensions, MIME type, extension, size, hash, local path
 * and timestamp. fileId is private and is read and written only through getFileId and setFileId.
 */
package co.garriren.city.messenger.data.object;

import androidx.annotation.Keep;

@Keep
public class Image {
    private static final String TAG = Image.class.getSimpleName();

    private String fileId;
    public String fileType;
    public float width;
    public float height;
    public String mimeType;
    public String fileExtension;
    public long localTimestamp;
    public long fileSize;
    public String hashCode;
    public String absolutePath;


    public String getFileId() {
        return fileId;
    }

    public void setFileId(
            String fileId
    ) {
        this.fileId = fileId;
    }

}
