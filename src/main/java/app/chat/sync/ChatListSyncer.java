/*
 * Merges a freshly synced list of chat items into the locally cached list and into the chat page's
 * adapter. syncChats sorts both lists and deletes cached chats that the new list no longer holds.
 * It then updates cached chats whose serialized last message, unseen or message data, description,
 * subscriber count or channel id differ, and inserts chats with no cached match at the top of the
 * adapter. The cache singleton is reloaded and re-sorted after each write, so later binary
 * searches run against its current contents. A non-empty sync ends by saving every incoming chat
 * to the cache.
 */
package app.chat.sync;

import android.os.Handler;

import app.cache.CacheStore;
import app.channel.create.ChatsPageView;

import co.garriren.city.messenger.data.object.sync_chat.Data;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Handles synchronization of chat items between local cache and remote data.
 */
public class ChatListSyncer {

    /**
     * Page the results are shown on; syncChats checks it for null before each UI step, so with a
     * null view the incoming chats still reach the cache through the final save loop.
     */
    public final ChatsPageView view;

    public ChatListSyncer(ChatsPageView view) {
        this.view = view;
    }

    /**
     * A null list does nothing at all, an empty list only schedules the empty state, and a
     * non-empty list hides both the loading and empty views before merging.
     */
    public void syncChats(List<Data.SyncChatItem> newChats) {
        // Handle empty data state
        if (newChats != null && newChats.size() == 0) {
            // The empty state is posted two seconds later on the Looper of the calling thread,
            // which the no-argument Handler constructor needs to exist; the runnable checks view
            // again when it runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        view.setLoadingVisible(false);
                        view.setEmptyViewVisible(true);
                    }
                }
            }, 2000L);
        }

        // Handle new data state
        if (newChats != null && newChats.size() > 0) {
            if (view != null) {
                view.setLoadingVisible(false);
                view.setEmptyViewVisible(false);
            }

            // The cached list is read once here; the merge below replaces this reference with a
            // reloaded, re-sorted list after each cache write.
            List<Data.SyncChatItem> cachedChats = CacheStore.getInstance().getAllChatData();

            if (cachedChats != null && cachedChats.size() > 0) {
                if (view != null) {
                    // While the adapter is still empty the cached chats are shown as they are,
                    // with no merge; the incoming chats still reach the cache through the save
                    // loop at the end.
                    if (view.getAdapter().getItemCount() == 0) {
                        view.updateChats(cachedChats);
                    } else {
                        // binarySearch needs both lists in the natural SyncChatItem order; sorting
                        // newChats reorders the caller's list in place.
                        Collections.sort(newChats);
                        Collections.sort(cachedChats);

                        // Delete chats removed from the server
                        if (cachedChats.size() > 0) {
                            for (int i = 0; i < cachedChats.size(); i++) {
                                // A negative result means no incoming chat compares equal to this
                                // cached one, so its chat data and draft are removed from the
                                // store by channel id.
                                int position = Collections.binarySearch(
                                       newChats, cachedChats.get(i));

                                if (position < 0) {
                                    CacheStore.getInstance().deleteChatData(
                                            cachedChats.get(i).getChannelInfo().getChannelId());
                                    CacheStore.getInstance().deleteDraft(
                                            cachedChats.get(i).getChannelInfo().getChannelId());
                                    cachedChats.clear();
                                    cachedChats = CacheStore.getInstance().getAllChatData();
                                    Collections.sort(cachedChats);
                                    // Trace with cached A, B, C and new A, C: at i = 1, B is
                                    // missing and is deleted; if the reloaded list is A, C,
                                    // stepping i back makes the next pass read index 1 again, now
                                    // holding C, instead of skipping it.
                                    i--;
                                }
                            }
                        }

                        for (int k = 0; k < newChats.size(); k++) {
                            int position = Collections.binarySearch(
                                    cachedChats, newChats.get(k));

                            // Any index of zero or more is a hit; the cached match sits at that
                            // position in the current sorted list.
                            if (position > -1) {
                                // The chat exists in cache - check for updates

                                // Channel chats are refreshed when their size changes
                                boolean isChannel = CacheStore.getInstance()
                                        .getChatTitle(cachedChats.get(position).getChannelInfo()
                                                .getType()).equals("channel");
                                // For chats whose type maps to the title channel, a changed
                                // subscriber string, with null read as empty, is written to cache
                                // and adapter at once with the false flag; the same change also
                                // meets the user-count test further down.
                                if (isChannel) {
                                    String cachedSize = cachedChats.get(position).getChannelInfo().getSubscribers() != null ?
                                            cachedChats.get(position).getChannelInfo().getSubscribers() : "";
                                    String newSize = newChats.get(k).getChannelInfo().getSubscribers() != null ?
                                            newChats.get(k).getChannelInfo().getSubscribers() : "";

                                    if (!cachedSize.equals(newSize)) {
                                        CacheStore.getInstance().updateChatData(
                                                newChats.get(k).getChannelInfo().getChannelId(),
                                                newChats.get(k));

                                        view.getAdapter().updateItem(
                                                newChats.get(k).getChannelInfo().getChannelId(),
                                                newChats.get(k),
                                                false);
                                    }
                                }

                                // Serialize all relevant fields for comparison
                                String gsonCacheLastMessage = new Gson()
                                        .toJson(cachedChats.get(position).getLastMessage());
                                // Comparing JSON text compares the values by content without
                                // relying on the models' equals; two nulls both serialize to the
                                // text null and count as equal.
                                String gsonNewLastMessage = new Gson()
                                        .toJson(newChats.get(k).getLastMessage());

                                String gsonCacheUnseen = new Gson()
                                        .toJson(cachedChats.get(position).getUnseen());
                                String gsonNewUnseen = new Gson()
                                        .toJson(newChats.get(k).getUnseen());

                                String gsonCacheMessages = new Gson()
                                        .toJson(cachedChats.get(position).getMessages());
                                String gsonNewMessages = new Gson()
                                        .toJson(newChats.get(k).getMessages());

                                // Missing descriptions and subscriber counts become empty strings
                                // so the comparisons below never call equals on null.
                                String cacheChannelDescription = cachedChats.get(position)
                                        .getChannelInfo().getDescription() != null ?
                                        cachedChats.get(position).getChannelInfo().getDescription() : "";
                                String newChannelDescription = newChats.get(k)
                                        .getChannelInfo().getDescription() != null ?
                                        newChats.get(k).getChannelInfo().getDescription() : "";

                                String cacheChannelUserCount = cachedChats.get(position)
                                        .getChannelInfo().getSubscribers() != null ?
                                        cachedChats.get(position).getChannelInfo().getSubscribers() : "";
                                String newChannelUserCount = newChats.get(k)
                                        .getChannelInfo().getSubscribers() != null ?
                                        newChats.get(k).getChannelInfo().getSubscribers() : "";

                                // String.valueOf turns a null id into the text null rather than
                                // throwing, so the ids can always be compared as strings.
                                String cacheChannelId = String.valueOf(cachedChats.get(position)
                                        .getChannelInfo().getChannelId());
                                String newChannelId = String.valueOf(newChats.get(k)
                                        .getChannelInfo().getChannelId());

                                // Proceed with update if any field has changed
                                if (!gsonCacheLastMessage.equals(gsonNewLastMessage)) {
                                    // When the last message changed and the ids match, a non-empty
                                    // incoming description is kept, otherwise the cached one is
                                    // copied onto the incoming item: cached City news with an
                                    // empty incoming description saves City news.
                                    if (newChats.get(k).getChannelInfo().getChannelId()
                                            .equals(cachedChats.get(position)
                                                    .getChannelInfo().getChannelId())) {
                                        if (newChats.get(k).getChannelInfo().getDescription() != null
                                                && !newChats.get(k).getChannelInfo().getDescription().isEmpty()) {
                                            cacheChannelDescription = newChats.get(k).getChannelInfo().getDescription();
                                        }
                                        newChats.get(k).getChannelInfo().setDescription(cacheChannelDescription);
                                        newChats.get(k).setChannelInfo(newChats.get(k).getChannelInfo());
                                    }

                                    // This path is the only one that passes true to updateItem;
                                    // both other update paths pass false.
                                    CacheStore.getInstance().updateChatData(
                                            newChats.get(k).getChannelInfo().getChannelId(),
                                            newChats.get(k));

                                    view.getAdapter().updateItem(
                                            newChats.get(k).getChannelInfo().getChannelId(),
                                            newChats.get(k), true);

                                    // Reload and re-sort so the next binarySearch sees the chat
                                    // just written.
                                    cachedChats = CacheStore.getInstance().getAllChatData();
                                    Collections.sort(cachedChats);
                                } else if (!gsonCacheUnseen.equals(gsonNewUnseen)
                                        || !gsonCacheMessages.equals(gsonNewMessages)
                                        || (!cacheChannelDescription.equals(newChannelDescription)
                                        && newChannelDescription != null && !newChannelDescription.isEmpty())
                                        || !cacheChannelUserCount.equals(newChannelUserCount)
                                        || !cacheChannelId.equals(newChannelId)) {

                                    // Reached without a new last message when unseen, messages,
                                    // subscriber count or id differ, or when a non-empty incoming
                                    // description differs from the cached one; an empty incoming
                                    // description alone does not lead here, and the cached
                                    // description is carried over in the same way.
                                    if (newChats.get(k).getChannelInfo().getDescription() != null
                                            && !newChats.get(k).getChannelInfo().getDescription().isEmpty()) {
                                        cacheChannelDescription = newChats.get(k).getChannelInfo().getDescription();
                                    }

                                    newChats.get(k).getChannelInfo().setDescription(cacheChannelDescription);
                                    newChats.get(k).setChannelInfo(newChats.get(k).getChannelInfo());

                                    CacheStore.getInstance().updateChatData(
                                            newChats.get(k).getChannelInfo().getChannelId(),
                                            newChats.get(k));

                                    view.getAdapter().updateItem(
                                            newChats.get(k).getChannelInfo().getChannelId(),
                                            newChats.get(k), false);

                                    cachedChats = CacheStore.getInstance().getAllChatData();
                                    Collections.sort(cachedChats);
                                }

                            } else {
                                // New chat to cache
                                CacheStore.getInstance().saveChatData(
                                        newChats.get(k).getChannelInfo().getChannelId(),
                                        newChats.get(k));

                                // A chat with no cached match is saved and placed at adapter index
                                // 0, so each later new chat in this sorted loop lands above the
                                // earlier ones.
                                view.getAdapter().insertItem(0,
                                        newChats.get(k));
                            }
                        }
                    }
                }
            } else if (view != null) {
                // A copy: the sync's list is the view model's own, which the next sync refills and
                // this merge adds to while walking it (the same list ran forever).
                view.updateChats(new ArrayList<>(newChats));
            }

            // Every incoming chat is saved here once more, whichever branch handled it, including
            // when view is null or the cache was empty.
            for (int i = 0; i < newChats.size(); i++) {
                CacheStore.getInstance().saveChatData(
                        newChats.get(i).getChannelInfo().getChannelId(),
                        newChats.get(i));
            }
        }
    }
}
