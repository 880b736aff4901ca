/*
 * Describes a document attachment: its file name, MIME type, size, hash, file type, local path,
 * local timestamp, and the chat and message it belongs to.
 */
package co.garriren.city.messenger.data.object;

import androidx.annotation.Keep;

@Keep
public class Document {

    private static final String TAG = Document.class.getSimpleName();

    private String fileName;
    public String mimeType;
    public long localTimestamp;
    public long fileSize;
    public String hashCode;
    public String fileType;
    public String absolutePath;
    public String chatId;
    public String messageId;


    public String getFileName() {
        return fileName;
    }

    /**
     * Despite its name, this setter writes fileName, the value that getFileName returns.
     */
    public void setFileId(
            String fileName
    ) {
        this.fileName = fileName;
    }

}
