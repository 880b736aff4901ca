/*
 * Keeps a channel chat screen's state in static LiveData fields, so every ChannelViewModel
 * instance and the static helpers share one set of results. Each action method builds a new
 * repository and use case, runs the execute() Maybe, maps the entity to a UI model, and posts the
 * result from onSuccess to the matching holder. The observe methods return read-only views, and
 * the static getters return the raw mutable holders. Some failures are logged or sent on the
 * default EventBus as a Label, and others post nothing. reset() replaces several holders with new
 * instances, so observers have to subscribe again after it.
 */
package messenger.viewmodel;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.cache.CacheStore;
import app.chat.model.BlockChannel;
import app.chat.model.ChannelDeletion;
import app.chat.model.Event;
import app.chat.model.EditMessage;
import app.chat.model.FileUpload;
import app.chat.model.InterimResult;
import app.chat.model.JoinChannelResult;
import app.chat.model.LeaveChannelResult;
import app.chat.model.MessageDeletion;
import app.chat.model.MessageObject;
import app.chat.model.MessagesResponse;
import app.chat.model.MuteChannel;
import app.chat.model.PreviewChannel;
import app.chat.model.ReplyMessage;
import app.chat.model.SendMessageResult;
import app.download.DownloadStatus;
import app.events.EventPublisher;
import app.model3.Label;
import okhttp3.MultipartBody;
import app.usecase2.BlockChannelUseCase;
import app.usecase2.DeleteChannelUseCase;
import app.usecase2.DeleteMessageUseCase;
import app.usecase2.EditMessageUseCase;
import app.usecase2.GetMessagesUseCase;
import app.usecase2.InterimDataUseCase;
import app.usecase2.JoinChannelUseCase;
import app.usecase2.LeaveChannelUseCase;
import app.usecase2.MuteChannelUseCase;
import app.usecase2.PreviewChannelUseCase;
import app.usecase2.ReplyMessageUseCase;
import app.usecase2.SendMessageUseCase;
import app.usecase2.UploadFileUseCase;
import app.usecase2.UploadImageUseCase;

import co.garriren.city.messenger.data.entity.UploadFileEntity;
import co.garriren.city.messenger.data.model.BlockChannelModel;
import co.garriren.city.messenger.data.model.ChannelPollingModel;
import co.garriren.city.messenger.data.repository.ChannelPollingRepository;
import app.usecase2.ChannelPollingUseCase;
import co.garriren.city.messenger.data.model.DeleteMessageModel;
import co.garriren.city.messenger.data.model.EditMessageModel;
import co.garriren.city.messenger.data.model.GetMessagesModel;
import co.garriren.city.messenger.data.model.InterimDataModel;
import co.garriren.city.messenger.data.model.MuteChannelModel;
import co.garriren.city.messenger.data.model.ReplyMessageModel;
import co.garriren.city.messenger.data.model.SendMessageModel;
import co.garriren.city.messenger.data.model.UploadImageModel;
import co.garriren.city.messenger.data.repository.BlockChannelRepository;
import co.garriren.city.messenger.data.repository.ChannelMessagesRepository;
import co.garriren.city.messenger.data.repository.DeleteChannelRepository;
import co.garriren.city.messenger.data.repository.DeleteMessageRepository;
import co.garriren.city.messenger.data.repository.EditMessageRepository;
import co.garriren.city.messenger.data.repository.InterimDataRepository;
import co.garriren.city.messenger.data.repository.JoinChannelRepository;
import co.garriren.city.messenger.data.repository.LeaveChannelRepository;
import co.garriren.city.messenger.data.repository.MuteChannelRepository;
import co.garriren.city.messenger.data.repository.PreviewChannelRepository;
import co.garriren.city.messenger.data.repository.ReplyMessageRepository;
import co.garriren.city.messenger.data.repository.SendMessageRepository;
import co.garriren.city.messenger.data.repository.UnblockChannelRepository;
import co.garriren.city.messenger.data.repository.UnmuteChannelRepository;
import co.garriren.city.messenger.data.repository.UploadFileRepository;
import co.garriren.city.messenger.data.repository.UploadImageRepository;

import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * All state is static, so it outlives any one instance and is shared by every screen that creates
 * its own ChannelViewModel.
 */
public class ChannelViewModel extends ViewModel {

    /**
     * Backs messageList. fetchMessages clears and refills this same instance and then posts it, so
     * an observer that kept the delivered list sees later fetches change it in place.
     */
    public static final ArrayList<MessageObject> messages = new ArrayList<>();
    /**
     * Final, so reset keeps this instance and observers stay attached. clearMessageList sets a new
     * empty list here and leaves messages untouched.
     */
    public static final MutableLiveData<List<MessageObject>> messageList = new MutableLiveData<>();

    /**
     * reset replaces this with a new PreviewChannel and sets it on channelDetailResult.
     * fetchChannelDetail posts to channelDetailResult and never updates this field.
     */
    public static PreviewChannel channelInfo = new PreviewChannel();

    /**
     * Final, so it survives reset, which sets the blank channelInfo on it.
     */
    public static final MutableLiveData<PreviewChannel> channelDetailResult = new MutableLiveData<>();

    /**
     * Non-final because reset replaces it. An observer attached through observeSendMessageResult
     * before reset gets nothing from later sends.
     */
    public static MutableLiveData<SendMessageResult> sendMessageResult = new MutableLiveData<>();

    /**
     * Final: reset leaves this holder and its last reply in place.
     */
    public static final MutableLiveData<ReplyMessage> replyMessageResult = new MutableLiveData<>();

    /**
     * reset replaces this holder, so observers of the old instance stop receiving deleteMessage
     * results.
     */
    public static MutableLiveData<MessageDeletion> deleteMessageResult = new MutableLiveData<>();

    /**
     * reset replaces this holder, and pollChannel posts to whichever instance is current when its
     * result arrives.
     */
    public static MutableLiveData<List<Event>> channelList = new MutableLiveData<>();

    /**
     * Non-final. getInterimData and observeInterimData read the field each time they are called,
     * so they return the holder current at that moment.
     */
    public static MutableLiveData<InterimResult> interimDataLive = new MutableLiveData<>();

    /**
     * Holds the result of searchChannel and is replaced by reset.
     */
    public static MutableLiveData<JoinChannelResult> searchResult = new MutableLiveData<>();

    static {
        // Instance created during class initialization and never stored
        new MutableLiveData<>();
    }

    /**
     * The final holders for mute, unmute, block, unblock and the two uploads are not touched by
     * reset. They return to a blank object only through their clear methods.
     */
    public static final MutableLiveData<MuteChannel> muteResult = new MutableLiveData<>();

    public static final MutableLiveData<MuteChannel> unmuteResult = new MutableLiveData<>();

    public static final MutableLiveData<BlockChannel> blockResult = new MutableLiveData<>();

    public static final MutableLiveData<BlockChannel> unblockResult = new MutableLiveData<>();

    /**
     * Replaced by reset. deleteChannel() returns whichever instance is current when it is called.
     */
    public static MutableLiveData<ChannelDeletion> deleteChannelResult = new MutableLiveData<>();

    /**
     * Replaced by reset. leaveChannel() returns whichever instance is current when it is called.
     */
    public static MutableLiveData<LeaveChannelResult> leaveChannelResult = new MutableLiveData<>();

    public static final MutableLiveData<FileUpload> uploadFileResult = new MutableLiveData<>();

    public static final MutableLiveData<FileUpload> uploadImageResult = new MutableLiveData<>();

    /**
     * Replaced by reset. editMessage posts through getEditMessageResult, which reads this field
     * when the result arrives.
     */
    public static MutableLiveData<EditMessage> editMessageResult = new MutableLiveData<>();

    /**
     * Fed by blockChannelQuiet and blanked by clearBlockResult.
     */
    public LiveData<BlockChannel> observeBlockResult() {
        return blockResult;
    }

    /**
     * Nothing to set up: all state is static, and each action builds its own repository and use
     * case.
     */
    public ChannelViewModel() {


    }

    /**
     * Sends the block through BlockChannelRepository and posts the mapped BlockChannel to
     * blockResult. A failure is neither logged nor posted, so blockResult keeps its last value.
     */
    public void blockChannelQuiet(BlockChannelModel blockChannelModel) {
        BlockChannelRepository blockChannelRepository = new BlockChannelRepository();
        BlockChannelUseCase blockChannelUseCase = new BlockChannelUseCase(blockChannelRepository, blockChannelModel);
        blockChannelUseCase.execute()
                .map(BlockChannel::from)
                .subscribe(new MaybeObserver<BlockChannel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d("TAG", "onSubscribe: ");
                    }

                    @Override
                    public void onSuccess(BlockChannel blockChannel) {
                        // getBlockResult returns blockResult itself, as a raw MutableLiveData.
                        getBlockResult().postValue(blockChannel);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The holder is final, so a single observation lasts through reset and clearMessageList.
     */
    public LiveData<List<MessageObject>> observeMessageList() {
        return messageList;
    }

    /**
     * Asks for the channel's events since the model's time and posts them to channelList (read at
     * post time, as after reset). Errors post nothing.
     */
    public void pollChannel(ChannelPollingModel channelPollingModel) {
        // Event::fromEntity converts the polled entity into the list that is posted. Nothing keeps
        // the Disposable given to onSubscribe.
        new ChannelPollingUseCase(new ChannelPollingRepository(), channelPollingModel).execute()
                .map(Event::fromEntity)
                .subscribe(new MaybeObserver<List<Event>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(List<Event> events) {
                        channelList.postValue(events);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("TAG", "onError: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Replaces the whole shared list with the returned items instead of appending to it. Example:
     * 20 messages are shown and the response carries 5 items; the list is cleared, the 5 are
     * added, and the same list instance is posted. A null response or null data changes nothing.
     * Data whose items are null empties the list and posts it empty.
     */
    public void fetchMessages(GetMessagesModel getMessagesModel) {
        ChannelMessagesRepository channelMessageRepository = new ChannelMessagesRepository();
        GetMessagesUseCase getMessagesUseCase = new GetMessagesUseCase(channelMessageRepository, getMessagesModel);
        getMessagesUseCase.execute()
                .map(MessagesResponse::from)
                .subscribe(new MaybeObserver<MessagesResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d("TAG", "onError: ");
                    }

                    @Override
                    public void onSuccess(MessagesResponse messagesResponse) {
                        if (messagesResponse != null && messagesResponse.getData() != null) {
                            // Clearing before addAll means the posted list holds only this
                            // response's items.
                            getMessages().clear();
                            if(messagesResponse.getData().getItems() != null) {
                                getMessages().addAll(messagesResponse.getData().getItems());
                            }
                            // Posts the shared list itself, so messages, getMessages and the
                            // observers all hold one object.
                            getMessageList().postValue(getMessages());
                        }
                    }

                    // Errors are only logged, and the list keeps what the last successful fetch
                    // put in it.
                    public void onError(Throwable e) {
                        Log.d("TAG", "onError: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Static and raw so that the static loadInterimData can post without an instance. It reads
     * interimDataLive when called, so after reset it returns the new holder.
     */
    public static MutableLiveData getInterimData() {
        return interimDataLive;
    }

    public LiveData<MuteChannel> observeMuteResult() {
        return muteResult;
    }

    public LiveData<BlockChannel> observeUnblockResult() {
        return unblockResult;
    }

    public LiveData<MuteChannel> observeUnmuteResult() {
        return unmuteResult;
    }

    /**
     * Uses setValue, so it must run on the main thread. Empties messages in place and sets it on
     * messageList. Puts a new blank PreviewChannel on channelDetailResult. Replaces eight
     * non-final holders with new instances. The final holders for reply, mute, unmute, block,
     * unblock and both uploads keep their values.
     */
    public void reset() {
        ArrayList<MessageObject> msgs = messages;
        msgs.clear();
        MutableLiveData<List<MessageObject>> messagesData = new MutableLiveData<List<MessageObject>>();
        messagesData.setValue(msgs);
        // messageList receives the same list object that messages refers to, now empty.
        messageList.setValue(msgs);
        channelInfo = new PreviewChannel();
        MutableLiveData<PreviewChannel> channelDetail = new MutableLiveData<PreviewChannel>();
        channelDetail.setValue(channelInfo);
        channelDetailResult.setValue(channelInfo);
        // From here on, observers of the replaced holders stop receiving. A screen has to call the
        // observe methods again after reset.
        sendMessageResult = new MutableLiveData<>();
        channelList = new MutableLiveData<>();
        interimDataLive = new MutableLiveData<>();
        searchResult = new MutableLiveData<>();
        deleteChannelResult = new MutableLiveData<>();
        leaveChannelResult = new MutableLiveData<>();
        editMessageResult = new MutableLiveData<>();
        deleteMessageResult = new MutableLiveData<>();
    }

    /**
     * Returns the holder current at call time. loadInterimData posts through getInterimData, which
     * reads the field again when the result arrives.
     */
    public LiveData<InterimResult> observeInterimData() {
        return interimDataLive;
    }

    /**
     * Static, unlike the other actions, so it can run without a ChannelViewModel. It posts only a
     * non-null InterimResult. A failure or an empty result leaves the holder unchanged and is not
     * logged.
     */
    public static void loadInterimData(InterimDataModel mInterimDataModel) {
        InterimDataRepository interimDataRepository = new InterimDataRepository();
        InterimDataUseCase interimDataUseCase = new InterimDataUseCase(interimDataRepository, mInterimDataModel);
        interimDataUseCase.execute()
                .map(InterimResult::transform)
                .subscribe(new MaybeObserver<InterimResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(InterimResult interimResult) {
                        if (interimResult != null) {
                            getInterimData().postValue(interimResult);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns the current searchResult. reset replaces it, so observe again after a reset.
     */
    public LiveData<JoinChannelResult> observeSearchResult() {
        return searchResult;
    }

    /**
     * Runs JoinChannelUseCase with the given channel name and posts the mapped JoinChannelResult
     * to searchResult. An error or an empty Maybe is only logged.
     */
    public void searchChannel(String channelName) {
        JoinChannelRepository joinChannelRepository = new JoinChannelRepository();
        JoinChannelUseCase joinChannelUseCase = new JoinChannelUseCase(joinChannelRepository, channelName);
        joinChannelUseCase.execute()
                .map(JoinChannelResult::transform)
                .subscribe(new MaybeObserver<JoinChannelResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d("TAG", "onSubscribe: ");
                    }

                    @Override
                    public void onSuccess(JoinChannelResult joinChannelResult) {
                        searchResult.postValue(joinChannelResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("TAG", "onSubscribe: ");
                    }

                    @Override
                    public void onComplete() {
                        Log.d("TAG", "onSubscribe: ");
                    }
                });
    }

    /**
     * A successful result is posted to muteResult. Failures post nothing to muteResult; they are
     * logged and sent on the default EventBus as a Label.
     */
    public void muteChannel(MuteChannelModel muteChannelModel) {
        // Each call builds its own repository and use case, so nothing carries over from one mute
        // request to the next.
        MuteChannelRepository muteChannelRepository = new MuteChannelRepository();
        MuteChannelUseCase muteChannelUseCase = new MuteChannelUseCase(muteChannelRepository, muteChannelModel);
        muteChannelUseCase.execute()
                .map(MuteChannel::fromEntity)
                .subscribe(new MaybeObserver<MuteChannel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d("TAG", "onSubscribe: ");
                    }

                    @Override
                    public void onSuccess(MuteChannel muteChannel) {
                        getMuteResult().postValue(muteChannel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("TAG", "onError: " + e.getMessage());
                        // The Label carries the throwable's message as it is, with no fallback
                        // text when that message is null.
                        EventBus.getDefault().post(new Label(e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Final holder. reset sets a blank PreviewChannel on it, and fetchChannelDetail posts the
     * loaded one.
     */
    public LiveData<PreviewChannel> observeChannelDetail() {
        return channelDetailResult;
    }

    /**
     * Loads the preview for channelId and posts it to channelDetailResult. channelInfo is not
     * updated. An error or an empty result is only logged.
     */
    public void fetchChannelDetail(String channelId) {
        PreviewChannelRepository previewChannelRepository = new PreviewChannelRepository();
        PreviewChannelUseCase previewChannelUseCase = new PreviewChannelUseCase(previewChannelRepository, channelId);
        previewChannelUseCase.execute()
                .map(PreviewChannel::fromEntity)
                .subscribe(new MaybeObserver<PreviewChannel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d("TAG", "onSubscribe: ");
                    }

                    @Override
                    public void onSuccess(PreviewChannel previewChannel) {
                        channelDetailResult.postValue(previewChannel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("TAG", "onSubscribe: ");
                    }

                    @Override
                    public void onComplete() {
                        Log.d("TAG", "onSubscribe: ");
                    }
                });
    }

    /**
     * Final, so the last reply stays in place across reset until a new one is posted.
     */
    public LiveData<ReplyMessage> observeReplyResult() {
        return replyMessageResult;
    }

    /**
     * Posts to replyMessageResult on success only. Errors are logged and sent on the default
     * EventBus as a Label.
     */
    public void replyMessage(ReplyMessageModel replyMessageModel) {
        ReplyMessageRepository replyMessageRepository = new ReplyMessageRepository();
        ReplyMessageUseCase replyMessageUseCase = new ReplyMessageUseCase(replyMessageRepository, replyMessageModel);
        replyMessageUseCase.execute()
                .map(ReplyMessage::fromEntity)
                .subscribe(new MaybeObserver<ReplyMessage>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(ReplyMessage replyMessage) {
                        getReplyMessageResult().postValue(replyMessage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("TAG", "onError: " + e.getMessage());
                        EventBus.getDefault().post(new Label(e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns the current holder. After reset, call it again to follow later sends.
     */
    public LiveData<SendMessageResult> observeSendMessageResult() {
        return sendMessageResult;
    }

    /**
     * Posts the mapped SendMessageResult to the static sendMessageResult. A failure or an empty
     * result is only logged, and the holder keeps its previous value.
     */
    public void sendMessage(SendMessageModel sendMessageModel) {
        SendMessageRepository sendMessageRepository = new SendMessageRepository();
        SendMessageUseCase useCase = new SendMessageUseCase(sendMessageRepository, sendMessageModel);
        useCase.execute()
                .map(SendMessageResult::fromEntity)
                .subscribe(new MaybeObserver<SendMessageResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d("TAG", "onSubscribe: ");
                    }

                    @Override
                    public void onSuccess(SendMessageResult sendMessageResult) {
                        // The class-qualified name is needed because the onSuccess parameter
                        // shadows the static field of the same name.
                        ChannelViewModel.sendMessageResult.postValue(sendMessageResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("TAG", "onSubscribe: ");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Runs BlockChannelUseCase with UnblockChannelRepository and posts the result to
     * unblockResult, which observeUnblockResult exposes. blockChannelQuiet is the method that
     * feeds blockResult. Failures are neither logged nor posted.
     */
    public void blockChannel(BlockChannelModel blockChannelModel) {
        UnblockChannelRepository unblockChannelRepository = new UnblockChannelRepository();
        BlockChannelUseCase blockChannelUseCase = new BlockChannelUseCase(unblockChannelRepository, blockChannelModel);
        blockChannelUseCase.execute()
                .map(BlockChannel::from)
                .subscribe(new MaybeObserver<BlockChannel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d("TAG", "onSubscribe: ");
                    }

                    @Override
                    public void onSuccess(BlockChannel blockChannel) {
                        getUnblockResult().postValue(blockChannel);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Reuses MuteChannelUseCase and MuteChannelModel with UnmuteChannelRepository, and posts the
     * mapped MuteChannel to unmuteResult. Failures are neither logged nor posted.
     */
    public void unmuteChannel(MuteChannelModel muteChannelModel) {
        UnmuteChannelRepository unmuteChannelRepository = new UnmuteChannelRepository();
        MuteChannelUseCase muteChannelUseCase = new MuteChannelUseCase(unmuteChannelRepository, muteChannelModel);
        muteChannelUseCase.execute()
                .map(MuteChannel::fromEntity)
                .subscribe(new MaybeObserver<MuteChannel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d("TAG", "onSubscribe: ");
                    }

                    @Override
                    public void onSuccess(MuteChannel muteChannel) {
                        getUnmuteResult().postValue(muteChannel);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * clearUploadFileResult blanks this holder together with the image upload result.
     */
    public LiveData<FileUpload> observeUploadFileResult() {
        return uploadFileResult;
    }

    /**
     * Only the multipart part goes to UploadFileUseCase. channelId and messageId tag the cache
     * entry and the resulting FileUpload.
     */
    public void uploadFile(MultipartBody.Part fileUploadModel, String channelId, String messageId) {
        UploadFileRepository uploadFileRepository = new UploadFileRepository();
        UploadFileUseCase uploadFileUseCase = new UploadFileUseCase(uploadFileRepository, fileUploadModel);
        uploadFileUseCase.execute()
                .map(new Function<UploadFileEntity, FileUpload>() {
                    @Override
                    public FileUpload apply(UploadFileEntity uploadFileEntity) throws Exception {
                        return FileUpload.from(uploadFileEntity, channelId, messageId);
                    }
                })
                .subscribe(new MaybeObserver<FileUpload>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d("TAG", "onSubscribe: ");
                        // Marks the download IN_PROGRESS only when both ids are non-null and
                        // non-empty. The null checks come first, so isEmpty is never called on
                        // null. Example: channelId "c1" with messageId "" saves nothing.
                        if(!(channelId == null || messageId == null || channelId.isEmpty() || messageId.isEmpty())){
                            CacheStore.getInstance().saveDownload(channelId, messageId, DownloadStatus.IN_PROGRESS);
                        }
                        // The subscription's Disposable goes to EventPublisher.post in
                        // onSubscribe, before any result arrives.
                        EventPublisher.post(d);
                    }

                    @Override
                    public void onSuccess(FileUpload fileUpload) {
                        Log.d("upload_file", "onSuccess: upload file");
                        // The cache update is keyed by the result's channel id, content type and
                        // file name, not by messageId.
                        CacheStore.getInstance().updateMessageStatus(fileUpload.getChannelId(), fileUpload.getContentType(), fileUpload.getFileName());
                        getUploadFileResult().postValue(fileUpload);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Removes the cache entry for these ids whether or not onSubscribe saved
                        // one, then sends the error message as a Label.
                        CacheStore.getInstance().deleteDownload(channelId, messageId);
                        EventBus.getDefault().post(new Label(e.getMessage()));
                        Log.d("TAG", "onSubscribe: ");
                    }

                    @Override
                    public void onComplete() {
                        Log.d("TAG", "onSubscribe: ");
                    }
                });
    }


    /**
     * Raw type, so callers can post any value here with no compile-time type check.
     */
    public static MutableLiveData getUploadFileResult() {
        return uploadFileResult;
    }

    public static MutableLiveData getEditMessageResult() {
        return editMessageResult;
    }

    /**
     * Fed only by uploadImage. clearUploadFileResult blanks it too.
     */
    public LiveData<FileUpload> observeUploadImageResult() {
        return uploadImageResult;
    }

    /**
     * The result is posted to uploadImageResult, so observeUploadImageResult receives it. Width
     * and height travel only inside UploadImageModel.
     */
    public void uploadImage(MultipartBody.Part fileUploadModel, int width, int height, String channelId, String messageId) {
        UploadImageRepository uploadImageRepository = new UploadImageRepository();
        UploadImageUseCase uploadImageUseCase = new UploadImageUseCase(uploadImageRepository, new UploadImageModel(fileUploadModel, width, height));
        // Follows the same subscribe steps as uploadFile: cache IN_PROGRESS, publish the
        // Disposable, then update or delete the cache entry.
        uploadImageUseCase.execute()
                .map(new Function<UploadFileEntity, FileUpload>() {
                    @Override
                    public FileUpload apply(UploadFileEntity uploadFileEntity) throws Exception {
                        return FileUpload.from(uploadFileEntity, channelId, messageId);
                    }
                })
                .subscribe(new MaybeObserver<FileUpload>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d("TAG", "onSubscribe: ");
                        // Same guard as uploadFile: both ids must be present before an IN_PROGRESS
                        // entry is saved.
                        if(!(channelId == null || messageId == null || channelId.isEmpty() || messageId.isEmpty())){
                            CacheStore.getInstance().saveDownload(channelId, messageId, DownloadStatus.IN_PROGRESS);
                        }
                        EventPublisher.post(d);
                    }

                    @Override
                    public void onSuccess(FileUpload fileUpload) {
                        Log.d("upload_file", "onSuccess: upload file");
                        CacheStore.getInstance().updateMessageStatus(fileUpload.getChannelId(), fileUpload.getContentType(), fileUpload.getFileName());
                        // Posts straight to the field, which is the same holder that
                        // observeUploadImageResult returns.
                        uploadImageResult.postValue(fileUpload);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same failure path as uploadFile: the cache entry is dropped and the
                        // message is sent as a Label.
                        CacheStore.getInstance().deleteDownload(channelId, messageId);
                        EventBus.getDefault().post(new Label(e.getMessage()));
                        Log.d("TAG", "onSubscribe: ");
                    }

                    @Override
                    public void onComplete() {
                        Log.d("TAG", "onSubscribe: ");
                    }
                });
    }

    /**
     * This overload returns the holder and starts nothing; deleteChannel(String) is the action. It
     * returns the instance current at call time, since reset replaces it.
     */
    public LiveData<ChannelDeletion> deleteChannel() {
        return deleteChannelResult;
    }

    /**
     * This overload returns the holder and starts nothing; leaveChannel(String) runs the request.
     * reset replaces the holder, so call it again afterwards.
     */
    public LiveData<LeaveChannelResult> leaveChannel() {
        return leaveChannelResult;
    }

    /**
     * The static getters return the raw holders for posting from callbacks and other classes. For
     * final fields the instance never changes.
     */
    public static MutableLiveData getBlockResult() {
        return blockResult;
    }

    public static MutableLiveData getUnblockResult() {
        return unblockResult;
    }

    public static MutableLiveData getMuteResult() {
        return muteResult;
    }

    public static MutableLiveData getUnmuteResult() {
        return unmuteResult;
    }

    /**
     * Returns the final messageList, which reset keeps.
     */
    public static MutableLiveData getMessageList() {
        return messageList;
    }

    public static MutableLiveData getReplyMessageResult() {
        return replyMessageResult;
    }
    /**
     * Returns the shared list itself, not a copy, so a caller's changes also show in the list that
     * messageList last delivered.
     */
    public static ArrayList getMessages() {
        return messages;
    }

    /**
     * Replaced by reset. pollChannel posts to whichever holder is current when its result arrives.
     */
    public LiveData<List<Event>> observeChannelList() {
        return channelList;
    }

    /**
     * Posts a blank BlockChannel instead of null, so observers receive an object with no result in
     * it. Posted, as clearMuteResult: the chat page and its profile both observe the result.
     */
    public void clearBlockResult() {
        BlockChannel blockChannel = new BlockChannel();
        blockResult.postValue(blockChannel);
    }

    /**
     * Sets a new empty list and leaves the shared messages list as it was, so getMessages still
     * returns the earlier items until the next fetch or reset. Uses setValue, so main thread only.
     */
    public void clearMessageList() {
        List<MessageObject> messageList = new ArrayList<>();
        ChannelViewModel.messageList.setValue(messageList);
    }

    // Posted: the chat page and its profile both observe the result, and a value set here would
    // reach the second of them in place of the result it has not seen yet.
    public void clearMuteResult() {
        MuteChannel muteChannel = new MuteChannel();
        muteResult.postValue(muteChannel);
    }

    /**
     * Posted, like the other clears for block and mute, so observers of observeUnblockResult get
     * an empty BlockChannel rather than null.
     */
    public void clearUnblockResult() {
        BlockChannel blockChannel = new BlockChannel();
        unblockResult.postValue(blockChannel);
    }

    /**
     * Posts an empty MuteChannel instead of null, so observers of observeUnmuteResult always
     * receive an object.
     */
    public void clearUnmuteResult() {
        MuteChannel muteChannel = new MuteChannel();
        unmuteResult.postValue(muteChannel);
    }

    /**
     * Posts a blank FileUpload instead of null, to the file and the image upload results. It uses
     * setValue, so it must run on the main thread.
     */
    public void clearUploadFileResult() {
        // One blank instance is set on both holders, so file and image observers both receive that
        // same object.
        FileUpload fileUpload = new FileUpload();
        uploadFileResult.setValue(fileUpload);
        uploadImageResult.setValue(fileUpload);
    }

    /**
     * reset replaces this holder, so re-observe after it to follow deleteMessage results.
     */
    public LiveData<MessageDeletion> observeDeleteMessageResult() {
        return deleteMessageResult;
    }

    /**
     * Failures are logged and sent on the default EventBus as a Label, and deleteMessageResult
     * keeps its previous value.
     */
    public void deleteMessage(DeleteMessageModel deleteMessageModel) {
        DeleteMessageRepository deleteMessageRepository = new DeleteMessageRepository();
        DeleteMessageUseCase deleteMessageUseCase = new DeleteMessageUseCase(deleteMessageRepository, deleteMessageModel);
        deleteMessageUseCase.execute()
                .map(MessageDeletion::from)
                .subscribe(new MaybeObserver<MessageDeletion>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(MessageDeletion messageDeletion) {
                        deleteMessageResult.postValue(messageDeletion);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("TAG", "onError: " + e.getMessage());
                        EventBus.getDefault().post(new Label(e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns the current editMessageResult, which reset replaces.
     */
    public LiveData<EditMessage> observeEditMessageResult() {
        return editMessageResult;
    }

    /**
     * Posts through getEditMessageResult, which reads the field when the result arrives, so a
     * reset in between sends the result to the new holder. A failure is only logged.
     */
    public void editMessage(EditMessageModel editMessageModel) {
        EditMessageRepository editMessageRepository = new EditMessageRepository();
        EditMessageUseCase editMessageUseCase = new EditMessageUseCase(editMessageRepository, editMessageModel);
        editMessageUseCase.execute()
                .map(EditMessage::from)
                .subscribe(new MaybeObserver<EditMessage>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d("TAG", "onSubscribe: ");
                    }

                    @Override
                    public void onSuccess(EditMessage editMessage) {
                        getEditMessageResult().postValue(editMessage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("TAG", "onSubscribe: ");
                    }

                    @Override
                    public void onComplete() {
                        Log.d("TAG", "onSubscribe: ");
                    }
                });
    }

    /**
     * Posts the mapped ChannelDeletion to deleteChannelResult, which deleteChannel() exposes. An
     * error is only logged, and an empty result posts nothing.
     */
    public void deleteChannel(String channelId) {
        DeleteChannelRepository deleteChannelRepository = new DeleteChannelRepository();
        DeleteChannelUseCase deleteChannelUseCase = new DeleteChannelUseCase(deleteChannelRepository, channelId);
        deleteChannelUseCase.execute()
                .map(ChannelDeletion::from)
                .subscribe(new MaybeObserver<ChannelDeletion>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d("TAG", "onSubscribe: ");
                    }

                    @Override
                    public void onSuccess(ChannelDeletion channelDeletion) {
                        deleteChannelResult.postValue(channelDeletion);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("TAG", "onSubscribe: ");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Posts the mapped LeaveChannelResult to leaveChannelResult, which leaveChannel() exposes. A
     * failure is only logged.
     */
    public void leaveChannel(String channelId) {
        LeaveChannelRepository leaveChannelRepository = new LeaveChannelRepository();
        LeaveChannelUseCase leaveChannelUseCase = new LeaveChannelUseCase(leaveChannelRepository, channelId);
        leaveChannelUseCase.execute()
                .map(LeaveChannelResult::transform)
                .subscribe(new MaybeObserver<LeaveChannelResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d("TAG", "onSubscribe: ");
                    }

                    @Override
                    public void onSuccess(LeaveChannelResult leaveChannelResult) {
                        // The class-qualified name is needed because the onSuccess parameter
                        // shadows the static field.
                        ChannelViewModel.leaveChannelResult.postValue(leaveChannelResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("TAG", "onSubscribe: ");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
