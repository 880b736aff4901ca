/*
 * Holds the chat-list screen's state and runs its network use cases. Each action method builds a
 * use case with a new repository, maps its Maybe result into a model object, and posts it into a
 * LiveData that the matching no-argument getter returns. All lists, result objects and LiveData
 * holders are static, so every instance of this ViewModel shares them, and a result posted by one
 * instance reaches observers of any other. init() resets those holders and must run on the main
 * thread because it uses setValue. Failed requests only log or do nothing, so the last posted
 * value stays in place.
 */
package co.garriren.city.messenger.presentation.chatsPage.viewmodels;

import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.chat.model.ChannelCreation;
import app.chat.model.ChannelDeletion;
import app.chat.model.ContactSync;
import app.chat.model.LeaveChannelResult;
import app.chat.model.UserInfo;
import app.chat.model.UserProfileUpdate;

import app.usecase2.CreateChannelUseCase;
import app.usecase2.DeleteChannelUseCase;
import app.usecase2.LeaveChannelUseCase;
import app.usecase2.SyncContactUseCase;
import app.usecase2.UpdateUserProfileUseCase;

import co.garriren.city.messenger.data.model.CreateChannelModel;
import co.garriren.city.messenger.data.model.SyncContactModel;
import co.garriren.city.messenger.data.model.UpdateUserProfileModel;
import co.garriren.city.messenger.data.object.ContactObject;
import co.garriren.city.messenger.data.object.sync_chat.Data;
import co.garriren.city.messenger.data.object.sync_chat.SyncChatObject;
import co.garriren.city.messenger.data.repository.CreateChannelRepository;
import co.garriren.city.messenger.data.repository.DeleteChannelRepository;
import co.garriren.city.messenger.data.repository.LeaveChannelRepository;
import co.garriren.city.messenger.data.repository.SyncChatImpl;
import co.garriren.city.messenger.data.repository.SyncContactRepository;
import co.garriren.city.messenger.data.repository.UpdateUserProfileRepository;
import co.garriren.city.messenger.data.repository.UserInfoRepository;
import co.garriren.city.messenger.domain.interactor.SyncChatUseCase;
import co.garriren.city.messenger.domain.interactor.UserInfoUseCase;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.MaybeObserver;

@Keep
public class ChatsPageModel extends ViewModel {
    /**
     * Backing list for the chat sync. syncChat() clears and refills this same object and then
     * posts it, so a list an observer already holds is changed in place by the next successful
     * sync.
     */
    private static final ArrayList<Data.SyncChatItem> data = new ArrayList<>();
    /**
     * Backing list for the contact sync, reused the same way by getContact().
     */
    private static final ArrayList<ContactSync.ContactSyncData.ContactSyncItem> dataContact = new ArrayList<>();
    /**
     * Backing list that getContactObject() fills and posts; init() posts contactObjects instead.
     */
    private static final ArrayList<ContactObject> dataContactObject = new ArrayList<>();
    /**
     * Default user info that init() puts back into the user-info LiveData; it is only re-posted,
     * never replaced.
     */
    private static final UserInfo userInfoObject = new UserInfo();
    /**
     * Not final because init() swaps each of these for a new empty object before posting it, which
     * drops the previous server reply from the matching LiveData.
     */
    private static ChannelDeletion deleteChannelObject = new ChannelDeletion();
    private static LeaveChannelResult leaveChannelObject = new LeaveChannelResult();
    private static final ChannelCreation createChannelObject = new ChannelCreation();
    private static UserProfileUpdate updateUserProfileObject = new UserProfileUpdate();
    private static final ArrayList<ContactObject> contactObjects = new ArrayList<>();
    /**
     * Shared holders; each is read through a getter and written by the matching action method or
     * by init().
     */
    private static final MutableLiveData<List<Data.SyncChatItem>> syncChatObjectMutableLiveData = new MutableLiveData<>();
    private static final MutableLiveData<List<ContactSync.ContactSyncData.ContactSyncItem>> syncContactObjectMutableLiveData = new MutableLiveData<>();
    private static final MutableLiveData<List<ContactObject>> contactObjectMutableLiveData = new MutableLiveData<>();
    private static final MutableLiveData<UserInfo> getUserInfoObjectMutableLiveData = new MutableLiveData<>();
    private static final MutableLiveData<ChannelCreation> createChannelMutableLiveData = new MutableLiveData<>();
    private static final MutableLiveData<UserProfileUpdate> updateProfileMutableLiveData = new MutableLiveData<>();
    private static final MutableLiveData<LeaveChannelResult> leaveChannelObjectMutableLiveData = new MutableLiveData<>();
    private static final MutableLiveData<ChannelDeletion> deleteChannelObjectMutableLiveData = new MutableLiveData<>();
    /**
     * Belongs to this instance and collects the sync and user-info subscriptions so onCleared()
     * can dispose them.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Copies the given contacts into the shared list and publishes it. The AsyncTask does nothing
     * in the background, so the copy runs in onPostExecute on the main thread. A null or empty
     * argument publishes an empty list.
     */
    public static void getContactObject(List<ContactObject> contactObject) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            public Void doInBackground(Void... voids) {
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                dataContactObject.clear();
                if (contactObject != null && contactObject.size() > 0) {
                    dataContactObject.addAll(contactObject);
                }
                contactObjectMutableLiveData.postValue(dataContactObject);
            }
        }.execute();
    }

    /**
     * Null, not an empty object, so observers of createChannel() must accept null; because
     * LiveData replays its last value, this stops a new observer from receiving an old creation.
     */
    public void clearCreateChannelLiveData() {
        createChannelMutableLiveData.setValue(null);
    }

    /**
     * Replaces the profile result with a blank object rather than null; setValue requires the main
     * thread.
     */
    public void clearUpdateUserDataLiveData() {
        updateUserProfileObject = new UserProfileUpdate();
        updateProfileMutableLiveData.setValue(updateUserProfileObject);
    }

    /**
     * This overload only returns the LiveData that createChannel(CreateChannelModel) posts into;
     * deleteChannel, leaveChannel and updateUserProfile pair up the same way.
     */
    public LiveData<ChannelCreation> createChannel() {
        return createChannelMutableLiveData;
    }

    public LiveData<ChannelDeletion> deleteChannel() {
        return deleteChannelObjectMutableLiveData;
    }

    /**
     * Runs the contact sync for the given request, maps the reply with ContactSync::from, and
     * publishes its items through getSyncContact().
     */
    public void getContact(SyncContactModel syncContact) {
        new SyncContactUseCase(new SyncContactRepository(), syncContact).execute().map(ContactSync::from).subscribe(
                new MaybeObserver<ContactSync>() {
                    @Override
                    public void onSuccess(ContactSync contactSync) {
                        dataContact.clear();
                        // A missing reply, data or item list publishes an empty list, since
                        // dataContact was already cleared.
                        if (contactSync != null && contactSync.getData() != null && contactSync.getData().getItems() != null) {
                            dataContact.addAll(contactSync.getData().getItems());
                        }
                        // postValue works from any thread. If several posts happen before the main
                        // thread runs, observers get only the last one.
                        syncContactObjectMutableLiveData.postValue(dataContact);
                    }

                    // An error is only logged, so the previous contact list stays published.
                    @Override
                    public void onError(Throwable e) {
                        Log.d("TAG", "onSubscribe: ");
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Tracked so onCleared() disposes a sync that has not finished.
                        disposables.add(d);
                        Log.d("TAG", "onSubscribe: ");
                    }
                }
        );
    }

    public LiveData<List<ContactObject>> getContactObjects() {
        return contactObjectMutableLiveData;
    }

    public LiveData<List<Data.SyncChatItem>> getSyncChat() {
        return syncChatObjectMutableLiveData;
    }

    public LiveData<List<ContactSync.ContactSyncData.ContactSyncItem>> getSyncContact() {
        return syncContactObjectMutableLiveData;
    }

    public LiveData<UserInfo> getUserInfo() {
        return getUserInfoObjectMutableLiveData;
    }

    /**
     * Resets every shared holder: both syncs to null, user info to the default object, the delete,
     * leave and profile results to new empty objects, and contact objects to an empty list.
     * Observers are notified at once.
     */
    public void init(boolean isLoading) {
        data.clear();
        MutableLiveData<List<Data.SyncChatItem>> syncChat = new MutableLiveData<>();
        syncChat.setValue(null);
        // Null rather than an empty list, so observers must accept null until syncChat() posts.
        syncChatObjectMutableLiveData.setValue(null);
        dataContact.clear();
        MutableLiveData<List<ContactSync.ContactSyncData.ContactSyncItem>> syncContact = new MutableLiveData<>();
        syncContact.setValue(null);
        syncContactObjectMutableLiveData.setValue(null);
        MutableLiveData<UserInfo> userInfo = new MutableLiveData<>();
        userInfo.setValue(userInfoObject);
        getUserInfoObjectMutableLiveData.setValue(userInfoObject);
        deleteChannelObject = new ChannelDeletion();
        MutableLiveData<ChannelDeletion> deleteChannel = new MutableLiveData<>();
        deleteChannel.setValue(deleteChannelObject);
        deleteChannelObjectMutableLiveData.setValue(deleteChannelObject);
        leaveChannelObject = new LeaveChannelResult();
        MutableLiveData<LeaveChannelResult> leaveChannel = new MutableLiveData<>();
        leaveChannel.setValue(leaveChannelObject);
        leaveChannelObjectMutableLiveData.setValue(leaveChannelObject);
        updateUserProfileObject = new UserProfileUpdate();
        MutableLiveData<UserProfileUpdate> updateUserProfile = new MutableLiveData<>();
        updateUserProfile.setValue(updateUserProfileObject);
        updateProfileMutableLiveData.setValue(updateUserProfileObject);
        contactObjects.clear();
        MutableLiveData<List<ContactObject>> contactObjectList = new MutableLiveData<>();
        contactObjectList.setValue(contactObjects);
        // This posts contactObjects, a different list from the one getContactObject() fills.
        contactObjectMutableLiveData.setValue(contactObjects);
    }

    public LiveData<LeaveChannelResult> leaveChannel() {
        return leaveChannelObjectMutableLiveData;
    }

    /**
     * Fetches the chat list, maps it with SyncChatObject::from, and publishes its items through
     * getSyncChat().
     */
    public void syncChat() {
        new SyncChatUseCase(new SyncChatImpl()).execute().map(SyncChatObject::from).subscribe(
                new MaybeObserver<SyncChatObject>() {
                    @Override
                    public void onSuccess(SyncChatObject syncChatObject) {
                        data.clear();
                        // A reply without data or items publishes an empty list, because data was
                        // cleared first.
                        if (syncChatObject.getData() != null) {
                            if (syncChatObject.getData().getItems() != null) {
                                data.addAll(syncChatObject.getData().getItems());
                            }
                        }
                        syncChatObjectMutableLiveData.postValue(data);
                    }

                    // Errors and an empty result are ignored, so the last published chat list
                    // remains.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }
                }
        );
    }

    public LiveData<UserProfileUpdate> updateUserProfile() {
        return updateProfileMutableLiveData;
    }

    /**
     * Fetches the current user's info and publishes the mapped object as it is, replacing the
     * default that init() set.
     */
    public void userInfo() {
        new UserInfoUseCase(new UserInfoRepository()).execute().map(UserInfo::from).subscribe(
                new MaybeObserver<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        getUserInfoObjectMutableLiveData.postValue(userInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("TAG", "onSubscribe: ");
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                        Log.d("TAG", "onSubscribe: ");
                    }
                }
        );
    }

    /**
     * Sends the create request and publishes the mapped ChannelCreation. On error, only a log line
     * is written and createChannel() keeps its previous value, which is null after
     * clearCreateChannelLiveData().
     */
    public void createChannel(CreateChannelModel channelModel) {
        new CreateChannelUseCase(new CreateChannelRepository(), channelModel).execute().map(ChannelCreation::from).subscribe(
                new MaybeObserver<ChannelCreation>() {
                    @Override
                    public void onSuccess(ChannelCreation channels) {
                        createChannelMutableLiveData.postValue(channels);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("TAG", "onError: ");
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d("TAG", "onError: ");
                    }
                }
        );
    }

    /**
     * Deletes the channel with the given id and publishes the mapped ChannelDeletion through
     * deleteChannel().
     */
    public void deleteChannel(String id) {
        new DeleteChannelUseCase(new DeleteChannelRepository(), id).execute().map(ChannelDeletion::from).subscribe(
                new MaybeObserver<ChannelDeletion>() {
                    @Override
                    public void onSuccess(ChannelDeletion channeldelete) {
                        deleteChannelObjectMutableLiveData.postValue(channeldelete);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("TAG", "onSubscribe: ");
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d("TAG", "onSubscribe: ");
                    }
                }
        );
    }

    /**
     * Leaves the channel with the given id, maps the reply with LeaveChannelResult::transform, and
     * publishes it through leaveChannel().
     */
    public void leaveChannel(String id) {
        new LeaveChannelUseCase(new LeaveChannelRepository(), id).execute().map(LeaveChannelResult::transform).subscribe(
                new MaybeObserver<LeaveChannelResult>() {
                    @Override
                    public void onSuccess(LeaveChannelResult leaveChannelResult) {
                        leaveChannelObjectMutableLiveData.postValue(leaveChannelResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("TAG", "onSubscribe: ");
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d("TAG", "onSubscribe: ");
                    }
                }
        );
    }

    /**
     * Sends the profile update and publishes the mapped result. Because the holder is static, a
     * reply that arrives after this ViewModel is cleared still reaches later observers.
     */
    public void updateUserProfile(UpdateUserProfileModel updateUserProfileModel) {
        new UpdateUserProfileUseCase(new UpdateUserProfileRepository(), updateUserProfileModel).execute().map(UserProfileUpdate::from).subscribe(
                new MaybeObserver<UserProfileUpdate>() {
                    @Override
                    public void onSuccess(UserProfileUpdate userProfileUpdate) {
                        updateProfileMutableLiveData.postValue(userProfileUpdate);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("TAG", "onError: ");
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d("TAG", "onError: ");
                    }
                }
        );
    }

    /**
     * Only the syncs and the user info read are disposed; a create, delete, leave or profile update
     * the user sent still completes.
     */
    @Override
    protected void onCleared() {
        // CompositeDisposable.clear() disposes the tracked subscriptions and leaves the container
        // usable. The static holders keep their values for the next instance.
        disposables.clear();
        super.onCleared();
    }
}
