/*
 * Builds a voice attachment description from a voice entry in a server response, filling in
 * defaults when type fields are missing. from() leaves currentProgress, waveForm, state and
 * hashCode at their default values of 0 or null.
 */
package co.garriren.city.messenger.data.object;

import androidx.annotation.Keep;

import co.garriren.city.messenger.data.entity.MainResponse;

import app.voice.VoiceManager;

@Keep
public class Voice {

    private static final String TAG = Voice.class.getSimpleName();

    private String fileId;
    public String fileType;
    public String mimeType;
    public long duration;
    public String fileExtension;
    public long fileSize;
    public String hashCode;
    public float currentProgress;
    public byte[] waveForm;
    public VoiceManager.PlayState state;

    public static Voice from(MainResponse.Voice format) {
        if (format == null)
            return null;

        Voice voice = new Voice();
        voice.setFileId(format.fileId);
        // The 1000L literal makes the multiplication use long arithmetic. For example, 12 becomes
        // 12000.
        voice.duration = format.fileDuration * 1000L;
        voice.fileExtension = format.fileExtension;
        voice.fileType = format.fileType==null||format.fileType.equals("")?"voice":format.fileType;
        voice.mimeType = format.mimeType==null||format.mimeType.equals("")? "audio/*":format.mimeType;
        voice.fileExtension = format.fileExtension==null||format.fileExtension.equals("")? "mp3":format.fileExtension;
        voice.fileSize = format.fileSize;
        return voice;
    }


    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

}
