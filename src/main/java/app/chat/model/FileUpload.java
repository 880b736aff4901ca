/*
 * Builds an upload result from the upload response's file name plus a channel id and content type
 * that the caller supplies. It returns null when the entity is null.
 */
package app.chat.model;

import co.garriren.city.messenger.data.entity.UploadFileEntity;

public class FileUpload {

    public String fileName;
    public String channelId;
    public String contentType;

    public static FileUpload from(UploadFileEntity entity,String chanelId,String contentType) {
        if (entity == null)
            return null;

        FileUpload model = new FileUpload();
        model.fileName = entity.getFileName();
        // Channel id and content type come from the caller's arguments, not from the response
        // entity.
        model.channelId = chanelId;
        model.contentType = contentType;

        return model;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getContentType() {
        return contentType;
    }
}
