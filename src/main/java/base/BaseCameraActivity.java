/*
 * Reads the capture settings from the starting intent and builds the screen in code. It creates
 * the camera controller only once the camera permission is held, plus the audio permission for
 * video. The controller pulls its settings back through the CameraCallback getters and reports
 * through onPreviewReady, onPhotoTaken and onVideoRecorded, and each kept shot updates lastShot,
 * the capture model and the counter. Activity lifecycle calls are passed on to the controller
 * whenever it exists, and finishScreen turns the kept shots into the activity result.
 */
package base;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;

import app.picker2.PickerView;
import app.video.ResolutionItem;
import app.video.VideoQualityItem;
import callback.CameraCallback;
import camera2.CameraContract;
import cameraconfig.CameraConfiguration;
import co.garriren.uicore.imageselector.model.Files;
import co.garriren.uicore.imageselector.model.ImageCaptureModel;
import co.garriren.uicore.imageselector.res.Strings;
import menu.ActionMenu;
import menu.MenuItem;
import navigation.NavigationServantViewModel;

/**
 * The camera screen app.camera.launcher.CameraLauncher starts: a live preview with a shutter (a
 * photo, or a video started and stopped), a camera switch and a quality menu. The shots go back as
 * the result: the last one's path, and all in the capture model. Subclasses give the camera
 * controller and the quality options of their camera API.
 */
public abstract class BaseCameraActivity<CameraId> extends AppCompatActivity implements PickerView, CameraCallback {

    /**
     * These keys are shared with whoever starts this screen and reads its result, so changing a
     * string breaks both sides.
     */
    public static final String EXTRA_REQUEST_CODE = "io.memfis19.annca.request_code";
    public static final String EXTRA_CAMERA_FACE = "io.memfis19.annca.camera_face";
    /** In the intent: the folder for the shots; in the result: the last shot's file. */
    public static final String EXTRA_FILE_PATH = "io.memfis19.annca.camera_video_file_path";
    public static final String EXTRA_MEDIA_RESULT_BEHAVIOUR = "io.memfis19.annca.media_result_behaviour";
    public static final String EXTRA_MEDIA_ACTION = "io.memfis19.annca.media_action";
    public static final String EXTRA_MEDIA_QUALITY = "io.memfis19.annca.camera_media_quality";
    public static final String EXTRA_VIDEO_DURATION = "io.memfis19.annca.video_duration";
    public static final String EXTRA_VIDEO_FILE_SIZE = "io.memfis19.annca.camera_video_file_size";
    public static final String EXTRA_MINIMUM_VIDEO_DURATION = "io.memfis19.annca.minimum.video_duration";
    public static final String EXTRA_FLASH_MODE = "io.memfis19.annca.camera_flash_mode";
    public static final String EXTRA_IMAGE_CAPTURE_MODEL = "image_capture_model";

    /**
     * onRequestPermissionsResult checks this request code, so results of other permission requests
     * are ignored.
     */
    private static final int REQUEST_PERMISSIONS = 7;

    private int cameraFace;
    private String folder;
    private int mediaResultBehaviour;
    private int mediaAction;
    private int mediaQuality;
    private int videoDuration;
    private long videoFileSize;
    private int minimumVideoDuration;
    private int flashMode;
    private ImageCaptureModel captureModel;
    /**
     * Stays null until the first kept shot. finishScreen uses that to choose between a cancelled
     * and an OK result.
     */
    private File lastShot;
    /**
     * True from the start of a recording until onVideoRecorded. While it is true, the switch and
     * quality buttons do nothing.
     */
    private boolean recording;

    /**
     * Null until the permissions are granted, which is why every lifecycle method and button
     * handler checks it.
     */
    private CameraContract<CameraId> cameraController;
    public FrameLayout previewContainer;
    public TextView counterView;
    public Button qualityButton;
    public Button shutterButton;
    public Button switchButton;

    /**
     * Both option methods must return only ResolutionItem or VideoQualityItem, because
     * showQualityMenu casts every option to one of the two.
     */
    public abstract CharSequence[] getPhotoQualityOptions();

    public abstract CharSequence[] getVideoQualityOptions();

    public abstract CameraContract<CameraId> createCameraController(PickerView cameraView, CameraCallback pictureIntent);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        cameraFace = intent.getIntExtra(EXTRA_CAMERA_FACE, CameraConfiguration.CAMERA_FACE_REAR);
        folder = intent.getStringExtra(EXTRA_FILE_PATH);
        mediaResultBehaviour = intent.getIntExtra(EXTRA_MEDIA_RESULT_BEHAVIOUR, CameraConfiguration.MEDIA_RESULT_BEHAVIOUR_CLOSE);
        mediaAction = intent.getIntExtra(EXTRA_MEDIA_ACTION, CameraConfiguration.MEDIA_ACTION_PHOTO);
        mediaQuality = intent.getIntExtra(EXTRA_MEDIA_QUALITY, CameraConfiguration.MEDIA_QUALITY_HIGH);
        videoDuration = intent.getIntExtra(EXTRA_VIDEO_DURATION, 0);
        videoFileSize = intent.getLongExtra(EXTRA_VIDEO_FILE_SIZE, 0);
        minimumVideoDuration = intent.getIntExtra(EXTRA_MINIMUM_VIDEO_DURATION, 0);
        flashMode = intent.getIntExtra(EXTRA_FLASH_MODE, CameraConfiguration.FLASH_MODE_AUTO);
        // A missing extra gives null, which is replaced here, so captureModel is never null after
        // this point.
        captureModel = intent.getParcelableExtra(EXTRA_IMAGE_CAPTURE_MODEL);
        if (captureModel == null) captureModel = new ImageCaptureModel((NavigationServantViewModel) null);
        // The views come before the permission check, so the buttons and the preview container
        // exist even if the camera never starts.
        buildViews();

        // A video needs the microphone as well as the camera; a photo needs the camera only.
        String[] needed = mediaAction == CameraConfiguration.MEDIA_ACTION_VIDEO
                ? new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}
                : new String[]{Manifest.permission.CAMERA};
        boolean granted = true;
        // One missing permission makes granted false, and the whole set is then requested.
        for (String p : needed) granted &= ContextCompat.checkSelfPermission(this, p) == PackageManager.PERMISSION_GRANTED;
        if (granted) startCamera(savedInstanceState);
        else ActivityCompat.requestPermissions(this, needed, REQUEST_PERMISSIONS);
    }

    private void buildViews() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        previewContainer = new FrameLayout(this);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the preview fills the screen, and the
        // counter sits in the top end corner at its text size.
        root.addView(previewContainer, new FrameLayout.LayoutParams(-1, -1));
        counterView = new TextView(this);
        counterView.setTextColor(Color.WHITE);
        counterView.setPadding(24, 24, 24, 24);
        root.addView(counterView, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER);
        bar.setBackgroundColor(0x99000000);
        qualityButton = button(bar, Strings.quality);
        shutterButton = button(bar, mediaAction == CameraConfiguration.MEDIA_ACTION_VIDEO ? Strings.record_video : Strings.take_photo);
        switchButton = button(bar, Strings.switch_camera);
        root.addView(bar, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        setContentView(root);

        qualityButton.setOnClickListener(v -> showQualityMenu());
        shutterButton.setOnClickListener(v -> shoot());
        switchButton.setOnClickListener(v -> {
            // Switching cameras in the middle of a recording is refused.
            if (cameraController != null && !recording) cameraController.switchCamera();
        });
    }

    private Button button(LinearLayout bar, String text) {
        Button b = new Button(this);
        b.setText(text);
        // A width of 0 with weight 1 splits the bar equally among the three buttons.
        bar.addView(b, new LinearLayout.LayoutParams(0, -2, 1));
        return b;
    }

    private void startCamera(Bundle savedInstanceState) {
        // The activity is both the picker view and the callback, so the controller reads its
        // settings from this object and reports its shots back to it.
        cameraController = createCameraController(this, this);
        cameraController.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denial ends the screen through showPermissionRationale, which returns a cancelled
        // result unless a shot exists.
        if (requestCode != REQUEST_PERMISSIONS) return;
        // An empty grantResults array passes this loop, and the camera is then started as if
        // granted.
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                showPermissionRationale();
                return;
            }
        }
        // With no saved state available here, the controller starts fresh and is resumed at once.
        startCamera(null);
        cameraController.onResume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cameraController != null) cameraController.onResume();
    }

    @Override
    protected void onPause() {
        // The controller is paused before the activity and destroyed before super.onDestroy, the
        // reverse of the order in which it is resumed.
        if (cameraController != null) cameraController.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (cameraController != null) cameraController.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back does not simply finish: it returns any shots taken so far as the result.
        finishScreen();
    }

    private void shoot() {
        if (cameraController == null) return;
        // In photo mode each tap takes one picture. In video mode taps alternate between start and
        // stop, and recording is set before startRecording, so the next tap stops.
        if (mediaAction != CameraConfiguration.MEDIA_ACTION_VIDEO) {
            shutterButton.setEnabled(false); // until the picture is saved
            cameraController.takePicture();
        } else if (!recording) {
            recording = true;
            shutterButton.setText(Strings.stop_recording);
            cameraController.startRecording();
        } else {
            // recording stays true after stopRecording until onVideoRecorded clears it, so the
            // buttons stay blocked until the file arrives.
            cameraController.stopRecording();
        }
    }

    /** The qualities of the shot kind this screen takes; a picked one reopens the camera with it. */
    private void showQualityMenu() {
        if (cameraController == null || recording) return;
        CharSequence[] options = mediaAction == CameraConfiguration.MEDIA_ACTION_VIDEO ? getVideoQualityOptions() : getPhotoQualityOptions();
        ActionMenu menu = new ActionMenu(this, 1, Typeface.DEFAULT);
        for (CharSequence option : options) {
            // Each menu item's id is the option's media quality, which the click handler below
            // stores.
            int quality = option instanceof ResolutionItem ? ((ResolutionItem) option).getMediaQuality() : ((VideoQualityItem) option).getMediaQuality();
            menu.addItem(new MenuItem(quality, option.toString(), 0));
        }
        menu.setOnItemClickListener(item -> {
            // The new quality takes effect only through the controller's pause and resume.
            // getMediaQuality returns it from now on.
            mediaQuality = item.getId();
            cameraController.onPause();
            cameraController.onResume();
        });
        showAnchoredMenu(menu, qualityButton);
    }

    public CameraContract<CameraId> getCameraController() {
        return cameraController;
    }

    // CameraCallback: the settings and the shots

    @Override
    public int getCameraFace() { return cameraFace; }

    @Override
    public int getMediaAction() { return mediaAction; }

    @Override
    public int getMediaQuality() { return mediaQuality; }

    @Override
    public int getFlashMode() { return flashMode; }

    @Override
    public int getVideoDuration() { return videoDuration; }

    @Override
    public long getVideoFileSize() { return videoFileSize; }

    @Override
    public int getMinimumVideoDuration() { return minimumVideoDuration; }

    /**
     * Returns the folder read from EXTRA_FILE_PATH, or null when the intent had none.
     */
    @Override
    public String getVideoFilePath() { return folder; }

    @Override
    public void onPreviewReady(View preview) {
        // Clearing first means a second call replaces the old preview instead of stacking on it. A
        // null preview leaves the container empty.
        previewContainer.removeAllViews();
        if (preview == null) {
            Toast.makeText(this, Strings.camera_unavailable, Toast.LENGTH_LONG).show();
            return;
        }
        previewContainer.addView(preview, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
    }

    @Override
    public void onPhotoTaken(File photo) {
        // The shutter is enabled again even when no file came back, so a failed picture can be
        // retried.
        hideProgress();
        if (photo != null) keep(photo);
    }

    @Override
    public void onVideoRecorded(File video) {
        // Reset before the null check, so a failed recording also puts the shutter back in its
        // record state.
        recording = false;
        shutterButton.setText(Strings.record_video);
        if (video != null) keep(video);
    }

    private void keep(File shot) {
        lastShot = shot;
        // Each shot adds a Files entry with the current time, the file's URI string and its name.
        // The counter then shows the total, for example "3" after three shots, since a max of 0
        // drops the " / max" part.
        captureModel.files.add(new Files(System.currentTimeMillis(), Uri.fromFile(shot).toString(), shot.getName()));
        updateCounter(captureModel.files.size(), 0);
        // With MEDIA_RESULT_BEHAVIOUR_CLOSE the first kept shot ends the screen; any other
        // behaviour keeps it open for more shots.
        if (mediaResultBehaviour == CameraConfiguration.MEDIA_RESULT_BEHAVIOUR_CLOSE) finishScreen();
    }

    // PickerView

    @Override
    public android.app.Activity getHostActivity() {
        return this;
    }

    @Override
    public void showPermissionRationale() {
        Toast.makeText(this, Strings.request_camera_permission_title, Toast.LENGTH_LONG).show();
        finishScreen();
    }

    @Override
    public void dismiss() {
        // Ends without setting a result here, so the result is whatever was set before, or
        // RESULT_CANCELED if none was set.
        finish();
    }

    @Override
    public void hideProgress() {
        shutterButton.setEnabled(true);
    }

    @Override
    public void updateCounter(int selectedCount, int maxCount) {
        // With a max of 5 and 2 selected, the text is "2 / 5".
        counterView.setText(maxCount > 0 ? selectedCount + " / " + maxCount : String.valueOf(selectedCount));
    }

    @Override
    public void showTitle(int title) {
        setTitle(title);
    }

    @Override
    public void showErrorMessage(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showAnchoredMenu(ActionMenu popupMenu, View anchor) {
        popupMenu.show(anchor);
    }

    /** Closes the screen with the shots taken (cancelled when there are none). */
    @Override
    public void finishScreen() {
        if (lastShot == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent()
                    .putExtra(EXTRA_FILE_PATH, lastShot.getAbsolutePath())
                    .putExtra(EXTRA_IMAGE_CAPTURE_MODEL, captureModel));
        }
        finish();
    }
}
