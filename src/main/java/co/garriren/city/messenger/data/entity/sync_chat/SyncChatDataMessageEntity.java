/*
 * Payload of one message, read through SyncChatInfoEntity.getData(), with fields for text, media
 * and location content side by side. Nothing in the shown code assigns them, so fields that don't
 * apply to a given message stay null, 0 or false.
 */
package co.garriren.city.messenger.data.entity.sync_chat;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class SyncChatDataMessageEntity implements Serializable {
    private String description;
    private int duration;
    private String hash;
    private String joinId;
    private String name;
    private String text;
    private String type;
    private int size;
    /**
     * Latitude and longitude are float rather than double, so each keeps only about seven
     * significant digits.
     */
    private float latitude;
    private float longitude;
    private long localTimestamp;
    private boolean isEdited;

    public String getDescription() {
        return description;
    }

    public int getDuration() {
        return duration;
    }

    public String getHash() {
        return hash;
    }

    public String getJoinId() {
        return joinId;
    }

    public float getLatitude() {
        return latitude;
    }

    public long getLocalTimestamp() {
        return localTimestamp;
    }

    public float getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return size;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public boolean isEdited() {
        return isEdited;
    }
}
