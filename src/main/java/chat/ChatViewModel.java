/*
 * Android ViewModel that runs chat sync, contact sync and direct-channel creation use cases on
 * RxJava Maybe streams and publishes their results through static LiveData fields. Each operation
 * builds a new repository and use case and maps the result. On success it either refills a static
 * list and posts a copy, or posts the mapped object. Because the lists and LiveData are static,
 * every ChatViewModel instance and every observer shares the same state, and init resets that
 * state. Errors and empty completions publish nothing, so observers keep the last value.
 */
package chat;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.chat.model.ContactSync;
import app.usecase2.CreateDirectChannelUseCase;
import app.usecase2.SyncContactUseCase;

import co.garriren.city.messenger.data.model.CreateDirectChannelModel;
import co.garriren.city.messenger.data.model.SyncContactModel;
import co.garriren.city.messenger.data.object.CreateDirectChannelObject;
import co.garriren.city.messenger.data.object.sync_chat.Data;
import co.garriren.city.messenger.data.object.sync_chat.SyncChatObject;
import co.garriren.city.messenger.data.repository.CreateDirectChannelRepository;
import co.garriren.city.messenger.data.repository.SyncChatImpl;
import co.garriren.city.messenger.data.repository.SyncContactRepository;
import co.garriren.city.messenger.domain.interactor.SyncChatUseCase;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.MaybeObserver;

public class ChatViewModel extends ViewModel {

    /**
     * Each sync clears and refills this same list and posts a copy of it, so observers receive a
     * new list object each time.
     */
    public final static ArrayList<Data.SyncChatItem> syncChatItems = new ArrayList<>();
    /**
     * Follows the same clear-refill-copy pattern as syncChatItems and is filled by getContact.
     */
    public final static ArrayList<ContactSync.ContactSyncData.ContactSyncItem> syncContactItems = new ArrayList<>();

    /**
     * These are static, so their values outlive a cleared ViewModel and are seen by every
     * instance.
     */
    public final static MutableLiveData<List<Data.SyncChatItem>> syncChatData = new MutableLiveData<>();
    public final static MutableLiveData<List<ContactSync.ContactSyncData.ContactSyncItem>> syncContactData = new MutableLiveData<>();
    /**
     * Holds the last created channel until clearCreatedChannel sets it to null.
     */
    public final static MutableLiveData<CreateDirectChannelObject> createChannelData = new MutableLiveData<>();

    /**
     * One container per instance; onCleared clears it, which disposes the subscriptions added to
     * it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void createDirectChannel(CreateDirectChannelModel model) {
        // The mapped object is posted as is. onComplete and onError post nothing, so
        // createChannelData keeps its previous value.
        new CreateDirectChannelUseCase(new CreateDirectChannelRepository(), model).execute().map(CreateDirectChannelObject::from).subscribe(new MaybeObserver<CreateDirectChannelObject>() {
            @Override
            public void onSuccess(CreateDirectChannelObject createDirectChannelObject) {
                // postValue can be called from any thread; observers receive the value later on
                // the main thread.
                getCreatedChannel().postValue(createDirectChannelObject);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Registering the subscription lets onCleared dispose it if the ViewModel goes
                // away before a result arrives.
                disposables.add(d);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    @Override
    protected void onCleared() {
        // clear() disposes every added subscription and leaves the container usable.
        disposables.clear();
        super.onCleared();
    }

    public MutableLiveData<CreateDirectChannelObject> getCreatedChannel() {
        return createChannelData;
    }

    public void clearCreatedChannel() {
        // setValue has to run on the main thread, unlike postValue.
        createChannelData.setValue(null);
    }

    public void getContact(SyncContactModel model) {
        new SyncContactUseCase(new SyncContactRepository(), model).execute().map(ContactSync::from).subscribe(new MaybeObserver<ContactSync>() {
            @Override
            public void onSuccess(ContactSync contactSync) {
                // Clearing first means a null response, or one without items, publishes an empty
                // list instead of the previous contacts.
                syncContactItems.clear();
                if (contactSync != null && contactSync.getData() != null && contactSync.getData().getItems() != null)
                    syncContactItems.addAll(contactSync.getData().getItems());
                // A copy is posted, so a later clear of syncContactItems does not change a list
                // that an observer already holds.
                syncContactData.postValue(new ArrayList<>(syncContactItems));
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                Log.d("TAG", "onSubscribe: ");

            }


            @Override
            public void onSubscribe(Disposable d) {
                Log.d("TAG", "onSubscribe: ");

            }
        });

    }

    public LiveData<List<Data.SyncChatItem>> getSyncChat() {
        return syncChatData;
    }

    public LiveData<List<ContactSync.ContactSyncData.ContactSyncItem>> getSyncContact() {
        return syncContactData;
    }

    /**
     * Resets the shared state synchronously with setValue, so it has to be called on the main
     * thread.
     */
    public void init(boolean emptyMemory) {
        syncChatItems.clear();
        MutableLiveData<List<Data.SyncChatItem>> syncChatStructLiveData = new MutableLiveData<>();
        syncChatStructLiveData.setValue(syncChatItems);
        // Publishes the emptied shared list object itself, not a copy.
        syncChatData.setValue(syncChatItems);
        syncContactItems.clear();
        MutableLiveData<List<ContactSync.ContactSyncData.ContactSyncItem>> syncContactStructLiveData = new MutableLiveData<>();
        syncContactStructLiveData.setValue(null);
        // Contacts are reset to null rather than to an empty list, so observers have to handle
        // null.
        syncContactData.setValue(null);
        clearCreatedChannel();
    }

    public void syncChat() {
        new SyncChatUseCase(new SyncChatImpl()).execute().map(SyncChatObject::from).subscribe(new MaybeObserver<SyncChatObject>() {
            @Override
            public void onSuccess(SyncChatObject syncChatObject) {
                // An error response returns early without touching syncChatItems or posting
                // anything, so observers keep the previous chat list.
                if (syncChatObject.hasError) {
                    return;
                }
                // For a response without an error, missing data or missing items still posts an
                // empty list.
                syncChatItems.clear();
                if (syncChatObject.getData() != null && syncChatObject.getData().getItems() != null)
                    syncChatItems.addAll(syncChatObject.getData().getItems());
                syncChatData.postValue(new ArrayList<>(syncChatItems));

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                Log.d("TAG", "onSubscribe: ");

            }

            @Override
            public void onSubscribe(Disposable d) {
                Log.d("TAG", "onSubscribe: ");

            }
        });
    }


}
