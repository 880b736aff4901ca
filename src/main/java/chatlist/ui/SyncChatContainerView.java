/*
 * Wraps a single SyncChatItemView that fills this FrameLayout and exposes it through
 * getSyncChatRegularItem so callers can bind it. The frame sets ConstraintLayout.LayoutParams for
 * full width and wrapped height, and with fitsSystemWindows it takes system window insets as
 * padding.
 */
package chatlist.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import ids.ViewIds;

public class SyncChatContainerView extends FrameLayout {
    private SyncChatItemView syncChatItem;

    public SyncChatContainerView(Context context) {
        super(context);
        initLayout();
    }

    private void initLayout() {
        this.setLayoutParams(new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT));
        setFitsSystemWindows(true);


        addSyncChatItem();
    }



    private void addSyncChatItem() {
        syncChatItem = new SyncChatItemView(this.getContext());
        syncChatItem.setId(ViewIds.generate());
        // MATCH_PARENT in both directions makes the item fill the frame.
        syncChatItem.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(syncChatItem);
    }


    public SyncChatItemView getSyncChatRegularItem(){
        return syncChatItem;
    }

}
