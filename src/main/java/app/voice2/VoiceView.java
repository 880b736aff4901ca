/*
 * Displays one voice message as a row of a button, a waveform and a duration label, placed by
 * successive ConstraintSet passes. The constructor builds the children in a fixed order. setData
 * then binds a Voice, derives the file id, loads the waveform bytes and, in CELL mode, wires the
 * button's state changes to download and playback actions. Playback goes through VoiceManager, and
 * player events arriving on EventBus are matched against fileId to move the waveform progress and
 * switch the button between its play and pause states. EventBus registration happens in setData
 * and on window attach, and ends on detach.
 */
package app.voice2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.audio.widgets.PlayPauseButton;
import app.audio.widgets.VoiceMessageButton;
import app.chat.item.MessageView;
import app.locale.CalendarUtils;
import app.model3.ItemSpec;
import app.ui.style.UiUtils;
import ids.ViewIds;
import app.ui2.FileTransfer;
import app.view.callbacks.ProgressCallbacks;
import app.view.callbacks.ValueHolder;
import app.voice.VoiceManager;

import co.garriren.city.messenger.data.object.Voice;
import co.garriren.core.theme.constants.Colors;
import co.garriren.core.theme.constants.Dimens;
import co.garriren.core.theme.views.TextViewk;

import messenger.core.MessengerManager;

import ui.common.CommonUtils;
import ui.voice.VoiceWaveformView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

/**
 * Shows a voice message either as a chat cell with a download/play button or as a recording preview,
 * arranged with a ConstraintSet.
 */
@SuppressLint("ViewConstructor")
public class VoiceView extends ConstraintLayout {

    /**
     * Square side of the cell button in pixels: the record button width plus normal padding in dp,
     * converted once when the class loads.
     */
    public final static int buttonSize                     =  UiUtils.dpToPx(Dimens.recordButtonWidth + Dimens.paddingNormal);

    /**
     * fileId names the local voice file and is the key incoming player events are matched against;
     * mediaUrl is only passed through to VoiceManager.
     */
    public String fileId, mediaUrl;

    public TextViewk durationText;
    public VoiceWaveformView waveformView;
    public VoiceMessageButton cellButton;

    public PlayPauseButton previewButton;

    /**
     * Copied from the button listener's showWarnings flag; when true, a finished download starts
     * playback at once.
     */
    public boolean playOnReady = false;
    public File voiceFile;
    /**
     * Stays 0 until setData, so the duration label and the waveform are first built with a zero
     * value.
     */
    public long duration = 0;

    /**
     * CELL uses cellButton and the CELL_PLAYER play source; PREVIEW uses previewButton and the
     * RECORDER source.
     */
    public enum ViewMode{
        CELL, PREVIEW
    }

    public ViewMode mode;


    public VoiceView(Context context, ViewMode mode, int resId) {
        super(context);

        int edgePadding = UiUtils.dpToPx(Dimens.paddingNormal);

        this.mode = mode;
        setBackgroundColor(Colors.transparent);
        // The order matters: initWaveformView constrains the waveform to the ids of the duration
        // label and the cell button, so both must already be added.
        if(this.mode == ViewMode.CELL) initCellButton(resId);
        // The start padding is halved in PREVIEW; for example, a paddingLarge of 16 gives 16dp in
        // CELL and 8dp in PREVIEW, while top and bottom are a fixed 11dp.
        setPadding(UiUtils.dpToPx(this.mode.equals(ViewMode.CELL) ? Dimens.paddingLarge : (float)Dimens.paddingLarge / 2), UiUtils.dpToPx(11), UiUtils.dpToPx(Dimens.paddingLarge), UiUtils.dpToPx(11));
        initDurationText();
        initWaveformView();
    }

    private void setDuration(long duration){
        this.duration = duration;
        durationText.setText(CalendarUtils.formatDuration(duration, 2));
    }

    /**
     * The play source lets VoiceManager tell the recorder preview apart from chat cells; the
     * matching events come back through onMediaPlayerEvent keyed by fileId.
     */
    public void startPlayback(){
        if(mode == ViewMode.PREVIEW)
            VoiceManager.playFile(VoiceManager.PlaySource.RECORDER, mediaUrl, fileId);
        else
            VoiceManager.playFile(VoiceManager.PlaySource.CELL_PLAYER, mediaUrl, fileId);
    }

    public void pausePlayback(){
        if(mode == ViewMode.PREVIEW)
            VoiceManager.stopPlayback(VoiceManager.PlaySource.RECORDER);
        else
            VoiceManager.stopPlayback(VoiceManager.PlaySource.CELL_PLAYER);
    }

    /**
     * Only recolors the waveform; the progress position itself is moved by player events.
     */
    public void updateProgress(int primaryColor, int secondaryColor){
        if(waveformView != null){
            waveformView.setColors(primaryColor, secondaryColor);
        }
    }

    /**
     * Null until setData, and onAttachedToWindow registers for events only after it is set.
     */
    public Voice voice;

    public void setListener(View.OnClickListener listener){
    }

    /**
     * EventBus delivers this on a background thread, so the handling is handed to UiUtils.post
     * instead of touching views here.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMediaPlayerEvent(ItemSpec itemSpec){
        UiUtils.post(() -> handlePlayerEvent(itemSpec));
    }

    /**
     * Events for other files are ignored, and an event with no name is dropped before the
     * comparison. The weight field carries the playback progress given to the waveform.
     */
    private void handlePlayerEvent(ItemSpec itemSpec){
        if(itemSpec.name == null) return;
        if(itemSpec.name.equals(fileId)){

            // While playing, the button shows PAUSE so that the next tap pauses.
            if(itemSpec.type == VoiceManager.PlayState.PLAY){
                waveformView.setProgress(itemSpec.weight);
                if(mode == ViewMode.PREVIEW){
                    previewButton.setState(PlayPauseButton.PlayState.PAUSE);
                }else{
                    cellButton.setState(VoiceMessageButton.VoiceState.PAUSE);
                }
            }
            // Progress ticks arrive repeatedly, so the button state is set only when it differs,
            // which also restores PAUSE if playback started elsewhere.
            if(itemSpec.type == VoiceManager.PlayState.UPDATE_PROGRESS){
                waveformView.setProgress(itemSpec.weight);
                if(mode == ViewMode.CELL)
                {
                    if(cellButton.getState() != VoiceMessageButton.VoiceState.PAUSE)
                        cellButton.setState(VoiceMessageButton.VoiceState.PAUSE);
                }

                if(mode == ViewMode.PREVIEW){
                    if(previewButton.getState() != PlayPauseButton.PlayState.PAUSE)
                        previewButton.setState(PlayPauseButton.PlayState.PAUSE);
                }
            }
            // COMPLETE and STOP both move the waveform and reset the button to PLAY.
            if(itemSpec.type == VoiceManager.PlayState.COMPLETE){
                waveformView.setProgress(itemSpec.weight);
                if(mode == ViewMode.PREVIEW){
                    previewButton.setState(PlayPauseButton.PlayState.PLAY);
                }else{
                    cellButton.setState(VoiceMessageButton.VoiceState.PLAY);
                }
            }
            if(itemSpec.type == VoiceManager.PlayState.STOP){
                waveformView.setProgress(itemSpec.weight);
                if(mode == ViewMode.PREVIEW){
                    previewButton.setState(PlayPauseButton.PlayState.PLAY);
                }else{
                    cellButton.setState(VoiceMessageButton.VoiceState.PLAY);
                }
            }
            // PAUSE resets only the button and leaves the waveform where it stopped.
            if(itemSpec.type == VoiceManager.PlayState.PAUSE){
                if(mode == ViewMode.PREVIEW){
                    previewButton.setState(PlayPauseButton.PlayState.PLAY);
                }else{
                    cellButton.setState(VoiceMessageButton.VoiceState.PLAY);
                }
            }
        }
    }

    public void setTextColor(int color){
        if(durationText != null)
            durationText.setTextColor(color);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The voice check keeps views that were never bound from receiving player events; the
        // isRegistered check avoids registering twice after setData.
        if(voice != null && !EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching always unregisters, so a recycled view stops reacting until it is attached or
        // bound again.
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    public void setData(Voice voice){
        this.voice  = voice;


        // Stores the duration and refreshes the label text.
        setDuration(this.duration = this.voice.duration);

        // A missing or empty id falls back to "tmp_" plus the voice hashCode, so an unsent message
        // still gets a stable file name and event key.
        if(voice.getFileId() != null && !voice.getFileId().equals("")){
            this.fileId = voice.getFileId();
        }else{
            this.fileId = "tmp_"+ voice.hashCode;
        }
        this.voiceFile = CommonUtils.getVoiceFile(this.fileId);

        waveformView.setProgress(voice.currentProgress);

        // The callback checks the waveform again because it may run after the view has changed.
        CommonUtils.loadFileBytes(voiceFile, new ValueHolder<byte[]>() {
            @Override
            public void setValue(byte[] value) {
                if(getWaveformView() != null){
                    getWaveformView().setWaveform(value);
                }
            }
        });

        // Registers here as well as on attach, because binding can happen before the view is in a
        // window.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // The initial button state depends on whether the voice file is already on disk: present
        // gives PLAY, missing gives DOWNLOAD.
        if(mode == ViewMode.CELL){
            if(CommonUtils.fileExists("voice", fileId, voice.fileExtension)){
                cellButton.setState(VoiceMessageButton.VoiceState.PLAY);
            }else
                cellButton.setState(VoiceMessageButton.VoiceState.DOWNLOAD);

            // download progress of the cell's voice file
            ProgressCallbacks downloadCallbacks = new ProgressCallbacks() {
                // While the transfer runs, the button offers CANCEL.
                @Override
                public void onStart() {
                    getCellButton().setState(VoiceMessageButton.VoiceState.CANCEL);
                }

                @Override
                public void onStop() {
                    // After a download, the waveform is reloaded from the file that now exists; it
                    // is read through getFileId at that moment, so a later setData changes which
                    // file is read.
                    getCellButton().setState(VoiceMessageButton.VoiceState.PLAY);
                    CommonUtils.loadFileBytes(CommonUtils.getVoiceFile(getFileId()), new ValueHolder<byte[]>() {
                        @Override
                        public void setValue(byte[] value) {

                            if(getWaveformView() != null){
                                if(getWaveformView() != null){
                                    getWaveformView().setWaveform(value);
                                }
                            }
                        }
                    });


                    // Playback starts only when the tap that began the download asked for it.
                    if(isPlayOnReady()) startPlayback();

                }

                @Override
                public void onProgress(double progress) {
                    Log.e(MessageView.class.getSimpleName(), "onProgressUpdate: " + (progress/100));
                    // Progress arrives on a 0–100 scale and the button takes 0–1; for example, 45
                    // becomes 0.45.
                    getCellButton().setProgress(progress/100);
                }

                @Override
                public void onReset() {
                    getCellButton().setState(VoiceMessageButton.VoiceState.DOWNLOAD);
                }

                // Reset and error both return to DOWNLOAD so the user can retry.
                @Override
                public void onError() {
                    getCellButton().setState(VoiceMessageButton.VoiceState.DOWNLOAD);
                }
            };
            // A new listener is set on each setData, so the callbacks always capture the voice
            // currently bound.
            cellButton.setStateChangeListener((state, showWarnings) -> onButtonStateChanged(downloadCallbacks, state, showWarnings));
        }

        if(mode == ViewMode.CELL)
            cellButton.setData(voice);

    }

    /**
     * Maps each reported button state to one action; states not listed here do nothing.
     */
    private void onButtonStateChanged(ProgressCallbacks downloadCallbacks, VoiceMessageButton.VoiceState state, boolean showWarnings) {


        this.playOnReady = showWarnings;

        if(state == VoiceMessageButton.VoiceState.DOWNLOAD && showWarnings){

            // Files whose MIME type contains "audio" use the "voice" category; all others pass an
            // empty type.
            String fileType = voice.fileType.contains("audio") ? "voice" : "";
            // Without storage permission the tap is ignored and the button keeps its state.
            if(CommonUtils.hasStoragePermission())
                FileTransfer.downloadFile(MessengerManager.getInstance().getMessageHandler(), getContext(), voice.hashCode, fileId, fileType, voice.fileExtension, downloadCallbacks);
        }
        else if(state == VoiceMessageButton.VoiceState.CANCEL){
            String fileType = voice.fileType.contains("audio") ? "voice" : "";
            // CANCEL passes the same hash, id and type to FileTransfer.uploadFile.
            FileTransfer.uploadFile(voice.hashCode, fileId, fileType);
        }else if(state == VoiceMessageButton.VoiceState.PLAY){
            // play audio
            startPlayback();
        }else if(state == VoiceMessageButton.VoiceState.PAUSE){
            // pause audio
            pausePlayback();
        }
    }

    private VoiceWaveformView getWaveformView() {
        return waveformView;
    }

    /**
     * The anonymous callbacks read fields through these accessors, so they see the values current
     * when they run.
     */
    private VoiceMessageButton getCellButton(){
        return this.cellButton;
    }

    private String getFileId() {
        return fileId;
    }

    private boolean isPlayOnReady() {
        return playOnReady;
    }

    /**
     * Fixes the button to one horizontal parent edge, chosen by layout direction, and centres it
     * vertically; cloning first keeps the constraints of earlier children.
     */
    public final void initCellButton(int resId) {
        cellButton = new VoiceMessageButton(getContext(), resId);
        cellButton.setId(ViewIds.nextId());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        cellButton.setLayoutParams(layoutParams);
        addView(cellButton);

        ConstraintSet set = new ConstraintSet();
        set.clone(this);

        if(UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL){
            set.connect(cellButton.getId(), UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), 0);
        }else{
            set.connect(cellButton.getId(), UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), 0);
        }
        set.connect(cellButton.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
        set.connect(cellButton.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
        set.applyTo(this);

        cellButton.setData(voice);
    }




    /**
     * The label sits on the parent edge opposite the button.
     */
    public final void initDurationText() {
        durationText = new TextViewk(getContext()).withText(CalendarUtils.formatDuration(this.duration, 2)).withTextColor(Colors.rawWhite);
        durationText.setId(ViewIds.nextId());
        durationText.setPadding(UiUtils.dpToPx(Dimens.paddingLarge), 0, 0, 0);
        durationText.setMaxLines(1);
        // Measuring with unspecified specs sizes the label for the zero-duration text. The label
        // can then grow to twice that width but never shrink below it; a 40px measure gives a
        // range of 40 to 80px.
        durationText.measure(0, 0);
        durationText.setMaxWidth(durationText.getMeasuredWidth() * 2);
        durationText.setMinWidth(durationText.getMeasuredWidth());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        durationText.setLayoutParams(layoutParams);
        addView(durationText);

        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        if(UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL){
            set.connect(durationText.getId(), UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), 0);
        }else{
            set.connect(durationText.getId(), UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), 0);
        }
        set.connect(durationText.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
        set.connect(durationText.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
        set.applyTo(this);
    }


    /**
     * The waveform fills the space between the label and the button, with a gap of normal padding
     * on the button side in CELL mode.
     */
    public final void initWaveformView() {
        waveformView = new VoiceWaveformView(getContext());
        waveformView.setId(ViewIds.nextId());
        // Starts with a placeholder of 24 bytes, shown until setData loads the file's bytes.
        waveformView.setWaveform(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        // duration is still 0 at construction, so progress starts at zero.
        waveformView.setProgress(duration);
        // Before any measure pass getMeasuredWidth() returns 0, so both sizes are 0, which
        // ConstraintLayout treats as filling the constraints set below.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(getMeasuredWidth(), 0);
        waveformView.setLayoutParams(layoutParams);
        addView(waveformView);

        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        if(UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL){
            set.connect(waveformView.getId(), UiUtils.getOppositeDirectionFlag(), durationText.getId(), UiUtils.getTextDirectionFlag(), 0);
            set.connect(waveformView.getId(), UiUtils.getTextDirectionFlag(), this.mode.equals(ViewMode.CELL) ? cellButton.getId() : previewButton.getId(), UiUtils.getOppositeDirectionFlag(), this.mode.equals(ViewMode.CELL) ? UiUtils.dpToPx(Dimens.paddingNormal) : 0);
        }else{
            set.connect(waveformView.getId(), UiUtils.getTextDirectionFlag(), durationText.getId(), UiUtils.getOppositeDirectionFlag(), 0);
            set.connect(waveformView.getId(), UiUtils.getOppositeDirectionFlag(), this.mode.equals(ViewMode.CELL) ? cellButton.getId() : previewButton.getId(), UiUtils.getTextDirectionFlag(), this.mode.equals(ViewMode.CELL) ? UiUtils.dpToPx(Dimens.paddingNormal) : 0);
        }
        set.connect(waveformView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
        set.connect(waveformView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
        set.applyTo(this);
    }


}
