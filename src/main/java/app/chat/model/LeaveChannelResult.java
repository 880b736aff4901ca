/*
 * Converts a leave-channel response entity into a model holding its error flag and a nested data
 * object with the channel id. Each transform step returns null for null input, so an absent data
 * object leaves the data field null while the error flag is still copied.
 */
package app.chat.model;

import co.garriren.city.messenger.data.entity.LeaveChannelEntity;

public class LeaveChannelResult {

    public boolean hasError;
    public LeaveChannelData data;

    public static LeaveChannelResult transform(LeaveChannelEntity leaveChannelEntity) {
        if (leaveChannelEntity == null) {
            return null;
        }
        LeaveChannelResult leaveChannelResult = new LeaveChannelResult();
        leaveChannelResult.hasError = leaveChannelEntity.isHasError();
        leaveChannelResult.data = LeaveChannelData.transform(leaveChannelEntity.getData());
        return leaveChannelResult;
    }

    public LeaveChannelData getData() {
        return data;
    }

    public boolean isHasError() {
        return hasError;
    }

    public static class LeaveChannelData {

        /**
         * Copied unchanged from the entity data.
         */
        public String channelId;

        public static LeaveChannelData transform(LeaveChannelEntity.Data data) {
            if (data == null) {
                return null;
            }
            LeaveChannelData leaveChannelData = new LeaveChannelData();
            leaveChannelData.channelId = data.getChannelId();
            return leaveChannelData;
        }

        public String getChannelId() {
            return channelId;
        }
    }
}
