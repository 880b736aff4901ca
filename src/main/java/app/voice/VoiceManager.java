/*
 * Plays voice message files through one shared MediaPlayer, records from the microphone into a
 * file, and reports every state change as an ItemSpec on EventBus. initialize must run first; it
 * builds the singleton and sets up the proximity sensor and call listeners that the static methods
 * later read through instance. A play request goes through playFile, then initPlayer, then
 * onPlayStarted, which starts a 100 ms timer that posts progress. Pausing, stopping and completion
 * each cancel that timer under the shared lock. Proximity readings during playback move audio
 * between speaker and earpiece, and an off-hook call pauses playback.
 */
package app.voice;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.OpenableColumns;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import co.garriren.city.messenger.common.res.Strings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.cache.SessionManager;
import app.model3.ItemSpec;
import app.player.MediaPlayerService;
import app.ui.style.UiUtils;
import ui.common.CommonUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Singleton that manages voice message playback and recording.
 * Call initialize before playing.
 */
@SuppressLint("StaticFieldLeak")
public class VoiceManager implements SensorEventListener {


    /**
     * Shared by startRecord and stopRecord; it is non-null only between a successful prepare and
     * the matching stop or failure.
     */
    public static MediaRecorder recorder;
    /**
     * Most static methods read instance fields directly, so they return early or throw until
     * initialize has stored the singleton here.
     */
    public static VoiceManager instance;

    /**
     * Guards progressTimer so that startProgressTimer and cancelTimer cannot interleave a cancel
     * with a new schedule.
     */
    public static final Object lock = new Object();
    public static String TAG = VoiceManager.class.getSimpleName();
    public static Timer progressTimer = null;
    /**
     * Last proximity decision; onSensorChanged only reroutes audio when a reading flips it, not on
     * every sensor event.
     */
    public boolean near;
    public static PowerManager.WakeLock wakeLock;

    public static Context appContext;
    public MediaPlayer player;
    public String currentFile;
    public static String voiceId;
    /**
     * File id to playback position in milliseconds. playFile stores the position of the file it
     * leaves, onPlaybackComplete resets an entry to 0, and pausePlayback and onStopped remove it.
     */
    public static Map<String, Integer> progressMap;
    public PlayState state;
    /**
     * While true, playFile skips all playback work, so a recording in progress is never mixed with
     * playback.
     */
    public static boolean recording = false;
    public float progress;
    /**
     * Set on each playFile call and reused by onPlaybackComplete, because the MediaPlayer
     * completion callback carries no source.
     */
    public static PlaySource lastSource;
    /**
     * Updated by headsetReceiver; while true, onSensorChanged ignores proximity so audio stays on
     * the headset.
     */
    public boolean headsetPlugged;
    public static AudioManager audioManager;

    public VoiceManager(Context context) {
        // appContext is stored first because initPlayer and registerSensors use it for system
        // services and receivers.
        appContext = context;
        //duration map is for keeping user's last index that player has played
        progressMap = new HashMap<>();
        audioManager = ((AudioManager) context.getSystemService(
                Context.AUDIO_SERVICE));
        // Speaker output is the default route; only a near proximity reading turns it off.
        audioManager.setSpeakerphoneOn(true);
        // On the first initialize, instance is still null while this constructor runs, so
        // initPlayer returns at once; playFile creates the player later when it finds it null.
        initPlayer();
    }

    /**
     * Called when start to record user voice
     *
     * @param recordFile file location for voice record save
     */
    public static void startRecord(File recordFile) {
        try {
            // MediaRecorder needs source, output format, encoder and output file set in this order
            // before prepare and start. Any failure releases the half-built recorder, and
            // recording is not set to true.
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recordFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            recording = true;
        } catch (Exception e) {
            Log.e("StartRecord", "error in start record");
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
        }

    }

    public static void stopPlayback(PlaySource source) {
        try {
            if (instance == null) {
                return;
            }
            // The proximity listener is removed before the player check, so it is dropped even
            // when nothing is loaded.
            instance.sensorManager.unregisterListener(instance);
            if (instance.player == null) {
                return;
            }
            // stop throws IllegalStateException on a player that never reached a prepared or
            // started state; ignoring it lets release still run.
            try {
                instance.player.stop();
            } catch (IllegalStateException ignored) {
            }
            instance.player.release();
            instance.player = null;
            // onStopped clears currentFile, so a later playFile for the same id takes the new-file
            // path and prepares again.
            onStopped(source);
            unregisterSensor();
        } catch (Exception ignored) {
        }
    }

    /**
     * cancel progress timer for complete play and pause
     */
    public static void cancelTimer() {
        // Takes the same lock as startProgressTimer, so a timer being replaced cannot survive a
        // concurrent cancel.
        synchronized (getLock()) {
            if (progressTimer != null) {
                try {
                    progressTimer.cancel();
                    progressTimer = null;
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * stop recording if is on
     */
    public static void stopRecord() {
        try {
            // Only acts when a recording actually started; stop and release run before the flags
            // are cleared.
            if (recorder != null && recording) {
                instance.sensorManager.unregisterListener(instance);
                recorder.stop();
                recorder.release();
                recording = false;
                recorder = null;
            }
        } catch (Exception ignored) {
        }

    }


    public static void unregisterSensor() {
        Log.e("----", "unreg");

        try {
            // getDefaultSensor returns null on devices without a proximity sensor, in which case
            // the audio mode and wake lock are left as they are.
            if (instance.proximitySensor != null) {

                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setSpeakerphoneOn(true);
                instance.near = false;
                // RELEASE_FLAG_WAIT_FOR_NO_PROXIMITY keeps the screen off until the object moves
                // away from the sensor, so it does not light up against the ear.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && wakeLock.isHeld()) {
                    wakeLock.release(PowerManager.RELEASE_FLAG_WAIT_FOR_NO_PROXIMITY);
                }

                instance.sensorManager.unregisterListener(instance);
            }
        } catch (Exception e) {
            Log.e("----", "Error:" + e.getMessage());
        }

        // A separate try means a failure in the sensor block still lets the call-state listener
        // and the outgoing-call receiver be removed.
        try {
            instance.telephonyManager.listen(instance.phoneListener, PhoneStateListener.LISTEN_NONE);
            if (appContext != null) {
                LocalBroadcastManager.getInstance(appContext).unregisterReceiver(instance.outgoingReceiver);
            }
        } catch (Exception e) {
            Log.d(TAG, "unregisterSensor: ");
        }
    }


    public SensorManager sensorManager;
    public Sensor proximitySensor;
    public TelephonyManager telephonyManager;
    /**
     * initialize replaces both of these with fresh objects before registerSensors uses them.
     */
    public CallStateListener phoneListener = new CallStateListener();
    public OutgoingCallReceiver outgoingReceiver = new OutgoingCallReceiver();

    public BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                // The headset plug broadcast's state extra is 1 when plugged. On plug the
                // screen-off lock is released and near cleared, so the proximity routing starts
                // over from the far state.
                headsetPlugged = intent.getIntExtra("state", 0) == 1;
                if (headsetPlugged && wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                }
                near = false;
            }
        }
    };


    public static Object getLock() {
        return lock;
    }

    /**
     * return current instance of singleton Object
     *
     * @return instance of media player Manager
     */
    public static VoiceManager getInstance() {
        return instance;
    }

    public static String getCurrentFile(VoiceManager voiceManager) {
        return voiceManager.currentFile;
    }

    public static MediaPlayer getPlayer(VoiceManager instance) {
        return instance.player;
    }

    public static PlayState getState(VoiceManager instance) {
        return instance.state;
    }

    public static float getProgress(VoiceManager instance) {
        return instance.progress;
    }

    public static float setProgress(VoiceManager instance, float progress) {
        instance.progress = progress;
        return progress;
    }

    /**
     * stop the progress timer
     */
    public static void stopProgressUpdates() {
        cancelTimer();
    }

    /**
     * Runs from the MediaPlayer completion callback. The entry is reset to 0 rather than removed,
     * so the finished file will start from the beginning.
     */
    public static void onPlaybackComplete() {
        progressMap.remove(instance.currentFile);
        progressMap.put(instance.currentFile, 0);
        cancelTimer();
        instance.state = PlayState.COMPLETE;
        // Posted sticky with lastSource, so a subscriber registering after playback ends still
        // receives COMPLETE.
        EventBus.getDefault().postSticky(new ItemSpec(instance.currentFile, instance.state, lastSource));
        unregisterSensor();
    }


    public static void onPaused(PlaySource source) {
        instance.state = PlayState.PAUSE;
        cancelTimer();
        EventBus.getDefault().postSticky(new ItemSpec(instance.currentFile, instance.state, source));
    }


    public static void onStopped(PlaySource source) {
        progressMap.remove(instance.currentFile);
        instance.state = PlayState.STOP;
        // Unlike pause and complete, STOP is posted without sticky, so a subscriber registering
        // later does not receive it.
        EventBus.getDefault().post(new ItemSpec(instance.currentFile, instance.state, source));

        instance.currentFile = null;
        instance.player = null;
    }

    public static String getCurrentFileName() {
        // Returns the Strings.voice_message fallback when there is no instance, no current file or
        // no context, when the query yields no cursor, or when the display name is null or empty.
        if (instance == null || instance.currentFile == null || appContext == null) {
            return Strings.voice_message;
        }
        // The local voice file path is parsed as a Uri and queried through the content resolver
        // for its OpenableColumns display name.
        Uri uri = Uri.parse(CommonUtils.getVoiceFile(instance.currentFile).getAbsolutePath());
        Cursor cursor = appContext.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return Strings.voice_message;
        } else {
            int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            String name = cursor.getString(nameIndex);
            if (name == null || name.equals("")) {
                return Strings.voice_message;
            }
            return name;
        }
    }

    public static PlayState getPlayState() {
        return instance.state;
    }

    /**
     * releases the current player if any, creates a new one and registers the headset receiver
     */
    public static void initPlayer() {

        if (instance == null) {
            return;
        }

        try {
            // The old player is stopped if playing, reset and released so that its native
            // resources are freed before it is replaced.
            if (instance.player != null) {
                if (instance.player.isPlaying()) {
                    instance.player.stop();
                }
                instance.player.reset();
                instance.player.release();
                instance.player = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block builds the new player even when tearing down the old one threw, so
            // instance.player is non-null afterwards.
            instance.player = new MediaPlayer();
            // Completion is routed through onCompletion to onPlaybackComplete, which posts
            // COMPLETE and unregisters the sensors.
            instance.player.setOnCompletionListener(VoiceManager::onCompletion);
            instance.player.setAudioStreamType(AudioManager.STREAM_SYSTEM);
            instance.player.setAudioAttributes(
                    new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build());

            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
            // The headset receiver is registered again on every call to initPlayer, replacing any
            // earlier registration.
            try {
                appContext.unregisterReceiver(instance.headsetReceiver);
            } catch (IllegalArgumentException ignored) {
            }
            appContext.registerReceiver(instance.headsetReceiver, intentFilter);


        }
    }

    public static void onCompletion(MediaPlayer mp) {
        onPlaybackComplete();
    }


    public static void onPlayStarted(PlaySource source) {

        // Posts a sticky PLAY that also carries the display name from getCurrentFileName.
        instance.state = PlayState.PLAY;
        EventBus.getDefault().postSticky(new ItemSpec(instance.currentFile, instance.state, source, getCurrentFileName()));
        // Only the CELL_PLAYER source starts MediaPlayerService; other sources play without it.
        if (source == PlaySource.CELL_PLAYER) {
            appContext.startService(new Intent(appContext, MediaPlayerService.class));
        }
        // A fresh progress timer starts on every play or resume, replacing any running one.
        startProgressTimer(source);
    }

    public static void pausePlayback(PlaySource source) {
        try {
            if (instance == null) {
                return;
            }
            // The saved position is dropped, but the paused MediaPlayer keeps its own position,
            // which resumePlayback relies on.
            progressMap.remove(instance.currentFile);
            if (instance.player != null) {
                instance.player.pause();
            }
            onPaused(source);
            // Pausing also unregisters the proximity and call listeners and restores speaker
            // output.
            unregisterSensor();
        } catch (Exception ignored) {
        }
    }

    public static void resumePlayback(PlaySource source) {
        if (instance == null || instance.currentFile == null) {
            Log.e(TAG, "file id is not exists please call play(sender,id)");
            return;
        } else if (progressMap != null) {
            // Passes the current file id, so playFile takes its same-file branch and calls start
            // on the paused player instead of preparing again.
            playFile(source, voiceId, instance.currentFile);
        }
    }


    public static void playFile(PlaySource source, String voiceId, String fileId) {

        // Registration happens before the recording and instance checks, so the listeners are
        // added even when nothing is played.
        registerSensors();
        try {
            lastSource = source;

            if (instance == null) {
                return;
            }

            if (!recording) {
                try {
                    //recreate the player if it was released
                    if (instance.player == null) {
                        initPlayer();
                    }
                    //check if media file is as same as what was played before
                    if (fileId.equals(instance.currentFile)) {
                        getPlayer(instance).getDuration();
                        getPlayer(instance).getCurrentPosition();
                        // Same file as before: the existing player continues from where it paused,
                        // with no new data source or prepare.
                        instance.player.start();
                        onPlayStarted(source);
                        return;
                    } else if (instance.currentFile != null) {
                        // Switching files: the previous file gets a sticky PAUSE from MANAGER, and
                        // its position is stored unless it reached the end. For example, 4000 of
                        // 9000 ms stores 4000, while 9000 of 9000 stores nothing.
                        EventBus.getDefault().postSticky(new ItemSpec(instance.currentFile, PlayState.PAUSE, PlaySource.MANAGER));
                        if (progressMap != null) {
                            progressMap.remove(instance.currentFile);
                        }
                        if (instance.player.getCurrentPosition() != instance.player.getDuration())
                            progressMap.put(instance.currentFile, instance.player.getCurrentPosition());
                    }
                    // The player is rebuilt because setDataSource only works on a fresh or reset
                    // player.
                    initPlayer();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //a new file starts from the beginning
                instance.currentFile = fileId;
                // containsKey keeps a position saved earlier for this file instead of overwriting
                // it with 0.
                if (!progressMap.containsKey(fileId))
                    progressMap.put(instance.currentFile, 0);

                File file = CommonUtils.getVoiceFile(fileId);
                if (!file.exists()) {
                    // When the file is not on disk, voiceId is handed to SessionManager as the
                    // session key and nothing starts; currentFile already holds the new id.
                    SessionManager.getInstance().setSessionKey(voiceId);
                    return;
                }

                instance.player.setDataSource(appContext, Uri.parse(file.getAbsolutePath()));
                // prepare is synchronous, so start follows only once the file is loaded.
                instance.player.prepare();
                instance.player.start();
                onPlayStarted(source);
            }
        } catch (Exception e) {
            // Any failure while setting up the new file releases the player and posts STOP with
            // the caller's source.
            stopPlayback(source);
            return;
        }
    }

    /**
     * This class sets PLAY, PAUSE, STOP and COMPLETE as state and posts UPDATE_PROGRESS in
     * progress events; the other values are not used in this file.
     */
    public enum PlayState {
        PLAY, PAUSE, STOP, COMPLETE, UPDATE_PROGRESS, NEXT, PREVIOUS, MUTE, UN_MUTE, STREAMING;
    }

    /**
     * Tags each event with who triggered it; call handling and the previous-file pause use
     * MANAGER, and CELL_PLAYER also starts MediaPlayerService.
     */
    public enum PlaySource {
        MANAGER, STICKY, NOTIFICATION_BAR, CELL_PLAYER, RECORDER;
    }


    /**
     * static method to initialize singleton object
     *
     * @param context application context
     */
    public static VoiceManager initialize(Context context) {

        // Repeated calls return the existing singleton and ignore the new context.
        if (instance != null) {
            return instance;
        }

        instance = new VoiceManager(context);

        instance.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // May be null when the device has no proximity sensor; unregisterSensor checks for that
        // case.
        instance.proximitySensor = instance.sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        instance.phoneListener = new CallStateListener();
        instance.outgoingReceiver = new OutgoingCallReceiver();
        // Called only after sensorManager, proximitySensor and phoneListener are set, because
        // registerSensors reads all three.
        registerSensors();

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);

        return instance;
    }

    public static void registerSensors() {
        Log.e("----", "reg");

        try {
            // The proximity screen-off wake lock is created once and reused on later calls.
            if (wakeLock == null) {
                wakeLock = ((PowerManager) appContext.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "voiceManager:wake_lock_tag");
            }
            // Registers the singleton as the proximity listener at normal delay; any exception
            // here, such as a null instance, is swallowed.
            instance.sensorManager.registerListener(instance, instance.proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            instance.telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            // Call-state changes go to CallStateListener, which pauses playback when a call goes
            // off-hook.
            instance.telephonyManager.listen(instance.phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
            final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL);
        } catch (Exception ignored) {
        }
    }


    public static void startProgressTimer(PlaySource source) {
        synchronized (getLock()) {
            if (progressTimer != null) {
                try {
                    progressTimer.cancel();
                    progressTimer = null;
                } catch (Exception ignored) {
                }
            }
            progressTimer = new Timer();
            // The task first runs immediately and then every 100 ms on the Timer thread, handing
            // updateProgress to UiUtils.post so that player reads and event posting happen there.
            progressTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (getLock()) {
                        UiUtils.post(() -> updateProgress(source));
                    }
                }
            }, 0, 100);
        }
    }

    private static void updateProgress(final PlaySource source) {
        // With no current file or no player, the timer stops itself.
        if (getCurrentFile(VoiceManager.getInstance()) == null ||
                getPlayer(getInstance()) == null) {
            stopProgressUpdates();
            return;
        }
        try {
            if (getState(VoiceManager.getInstance()).equals(PlayState.PLAY) &&
                    getPlayer(getInstance()).isPlaying()) {
                // Progress is a fraction of the duration; for example, 2500 ms into a 10000 ms
                // file gives 0.25.
                float progress = (float) getPlayer(getInstance()).getCurrentPosition() / getPlayer(getInstance()).getDuration();
                setProgress(getInstance(), progress);
                // A zero fraction, at the very start, is not posted, so listeners only see
                // progress once playback has advanced.
                if (getProgress(getInstance()) != 0) {
                    EventBus.getDefault().post(new ItemSpec(getCurrentFile(getInstance()), PlayState.UPDATE_PROGRESS, source, getProgress(getInstance())));
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (instance != null) {
            if (sensorEvent.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                // While a headset is plugged, proximity readings are ignored so audio is not moved
                // to the earpiece.
                if (headsetPlugged) {
                    return;
                }
                if (getPlayState() == PlayState.PLAY) {
                    // The threshold is the smaller of the sensor's maximum range and 3. With a
                    // range of 5, a reading of 0 is near; with a range of 1, a reading of 1 is
                    // far.
                    boolean newNear = sensorEvent.values[0] < Math.min(sensorEvent.sensor.getMaximumRange(), 3);
                    if (newNear != near) {
                        near = newNear;

                        try {
                            if (near) {
                                Log.e("----", "near");
                                wakeLock.acquire();
                                // Near means playback moves to the earpiece in communication mode
                                // and the wake lock turns the screen off. Far switches back to
                                // normal mode on the speaker.
                                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                                audioManager.setSpeakerphoneOn(false);
                            } else {
                                Log.e("----", "not near");
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && wakeLock.isHeld()) {
                                    wakeLock.release(PowerManager.RELEASE_FLAG_WAIT_FOR_NO_PROXIMITY);
                                }
                                //back to speakerphone
                                audioManager.setMode(AudioManager.MODE_NORMAL);
                                audioManager.setSpeakerphoneOn(true);
                            }
                        } catch (Exception e) {
                            Log.e("----", "Error:" + e.getMessage());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    public static class CallStateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Only the off-hook state acts: it pauses playback with the MANAGER source; idle and
            // ringing are just logged.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    Log.e("---- In", "CALL_STATE_IDLE");
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    Log.e("---- In", "CALL_STATE_RINGING");
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.e("---- In", "CALL_STATE_OFFHOOK");
                    VoiceManager.pausePlayback(PlaySource.MANAGER);
            }
        }


    }

    public static class OutgoingCallReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String number = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
            // Any intent delivered here pauses playback with the MANAGER source, whatever number
            // it carries.
            VoiceManager.pausePlayback(PlaySource.MANAGER);
            Log.e("---- Out", "outComing");
        }
    }
}
