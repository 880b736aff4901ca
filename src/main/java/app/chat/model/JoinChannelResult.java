/*
 * Maps a join-channel response entity into a model tree. transform copies the error flag and hands
 * the entity's data to JoinChannelData.transform, which then converts the channel info and the
 * unseen list through the nested converters. Each converter returns null for null input, so a
 * missing branch at any level arrives as a null field rather than an exception. Only the join id
 * is carried over into ChannelInfo.
 */
package app.chat.model;

import co.garriren.city.messenger.data.entity.JoinChannelEntity;

import java.util.ArrayList;
import java.util.List;

public class JoinChannelResult {

    public boolean hasError;
    /**
     * Null when the entity carried no data object.
     */
    public JoinChannelData data;

    public static JoinChannelResult transform(JoinChannelEntity joinChannelEntity) {
        if (joinChannelEntity == null) {
            return null;
        }
        JoinChannelResult joinChannelResult = new JoinChannelResult();
        joinChannelResult.hasError = joinChannelEntity.isHasError();
        joinChannelResult.data = JoinChannelData.transform(joinChannelEntity.getData());
        return joinChannelResult;
    }

    public JoinChannelData getData() {
        return data;
    }

    public boolean isHasError() {
        return hasError;
    }

    public static class JoinChannelData {
        public ChannelInfo channelInfo;
        public List<UnseenItem> unseen;

        public static JoinChannelData transform(JoinChannelEntity.Data data) {
            if (data == null) {
                return null;
            }
            JoinChannelData joinChannelData = new JoinChannelData();
            joinChannelData.channelInfo = ChannelInfo.transform(data.getChannelInfo());
            joinChannelData.unseen = UnseenItem.transform(data.getUnseen());
            return joinChannelData;
        }

        public ChannelInfo getChannelInfo() {
            return channelInfo;
        }

        public static class UnseenItem {

            /**
             * Builds a new list with one entry per source element, in the same order. Null
             * elements become null entries, and a null list yields null rather than an empty list;
             * three input items give a three-item result.
             */
            public static List<UnseenItem> transform(List<JoinChannelEntity.Data.Unseen> unseen) {
                if (unseen == null) {
                    return null;
                }
                List<UnseenItem> unseenItems = new ArrayList<>();
                for (JoinChannelEntity.Data.Unseen unseenItem : unseen) {
                    unseenItems.add(transform(unseenItem));
                }
                return unseenItems;
            }

            /**
             * Each non-null entry yields a fresh UnseenItem instance.
             */
            public static UnseenItem transform(JoinChannelEntity.Data.Unseen unseen) {
                if (unseen == null) {
                    return null;
                }
                UnseenItem unseenItem = new UnseenItem();
                unseen.getCreatedAt();
                unseen.getId();
                unseen.getUpdatedAt();
                return unseenItem;
            }
        }

        public static class ChannelInfo {
            public String joinId;

            /**
             * Of the entity's channel fields only the join id is copied; the returned ChannelInfo
             * exposes it through getJoinId.
             */
            public static ChannelInfo transform(JoinChannelEntity.Data.ChannelInfo channelInfo) {
                if (channelInfo == null) {
                    return null;
                }
                ChannelInfo channelInfo1 = new ChannelInfo();
                channelInfo.getAvatar();
                channelInfo.getChannelId();
                channelInfo.getDescription();
                channelInfo1.joinId = channelInfo.getJoinId();
                channelInfo.getName();
                channelInfo.getSubscribers();
                channelInfo.getType();
                return channelInfo1;
            }

            public String getJoinId() {
                return joinId;
            }
        }
    }
}
