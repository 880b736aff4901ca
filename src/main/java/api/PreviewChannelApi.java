package api;

import co.garriren.city.messenger.data.entity.PreviewChannelEntity;
import async.Call;

public interface PreviewChannelApi {

    /**
     * The channel to preview is identified by its id string alone.
     */
    Call<PreviewChannelEntity> previewChannel(String channel_id);

}
