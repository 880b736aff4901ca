/*
 * Wraps a mute-channel response and keeps only the channel id from the entity's data bean. Both
 * fromEntity and fromBean return null for null input. A non-null entity with null data gives a
 * MuteChannel whose data is null, so callers must check getData before reading the channel id.
 */
package app.chat.model;

import co.garriren.city.messenger.data.entity.MuteChannelEntity;

public class MuteChannel {

    public MuteChannelData data;

    public static MuteChannel fromEntity(MuteChannelEntity muteChannelEntity) {
        if (muteChannelEntity == null) return null;
        MuteChannel joinChannel = new MuteChannel();
        joinChannel.data = MuteChannelData.fromBean(muteChannelEntity.getData());
        return joinChannel;
    }

    public MuteChannelData getData() {
        return data;
    }

    public static class MuteChannelData{
        public String channelId;

        public static MuteChannelData fromBean(MuteChannelEntity.DataBean dataBean) {
            if (dataBean == null) return null;
            MuteChannelData joinChannelData = new MuteChannelData();
            joinChannelData.channelId = dataBean.getChannelId();
            return joinChannelData;
        }

        public String getChannelId() {
            return channelId;
        }
    }
}
