/*
 * Holds a file-id response. FileIdData.from maps a response entity to a FileIdData that carries
 * only its fileId.
 */
package co.garriren.city.messenger.data.object;

import androidx.annotation.Keep;

import co.garriren.city.messenger.data.entity.FileIdResponseEntity;

@Keep
public class FileIdResponseObject {
    public FileIdData data;
    public Boolean error;

    public static class FileIdData {

        public String fileId;

        /**
         * Returns null for a null response. A non-null response must have non-null data, or
         * reading data.fileId throws NullPointerException.
         */
        public static FileIdData from(FileIdResponseEntity response) {
            if (response == null)
                return null;
            FileIdData fileIdData = new FileIdData();
            fileIdData.fileId = response.data.fileId;
            return fileIdData;
        }
    }
}
