package camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import co.garriren.uicore.imageselector.features.ImagePickerActivity;
import co.garriren.uicore.imageselector.features.cameraonly.CameraOnlyConfig;
import co.garriren.uicore.imageselector.model.ImageCaptureModel;

import imagepicker.ImagePickerManager;

/**
 * Config and model travel as extras keyed by each class's simple name. Renaming either class
 * changes the key that ImagePickerActivity must read.
 */
public class CameraLauncher {

  /**
   * Holds defaults from construction. Change it before createIntent for it to take effect.
   */
  public CameraOnlyConfig config;

  public CameraLauncher() {
    config = ImagePickerManager.getInstance().getDefaultCameraOnlyConfig();
  }

  public void start(Activity activity, ImageCaptureModel image) {
    // 553 is the default request code for both start methods. Callers must match it in
    // onActivityResult.
    startForResult(activity, image, 553);
  }

  public void startForResult(Activity activity, ImageCaptureModel model, int responseCode) {
    Intent intent = createIntent(activity, model);
    activity.startActivityForResult(intent, responseCode);
  }

  /**
   * Starts a new image picker
   *
   * @param fragment Host fragment
   * @param model {@link ImageCaptureModel} that contains data about the photo being taken
   */
  public void startFromFragment(Fragment fragment, ImageCaptureModel model) {
    startFromFragmentForResult(fragment, model, 553);
  }

  /**
   * Starts a new image picker for a result
   *
   * @param fragment Host fragment
   * @param image {@link ImageCaptureModel} that contains data about the photo being taken
   * @param responseCode Request code passed to startActivityForResult
   */
  public void startFromFragmentForResult(
      Fragment fragment, ImageCaptureModel image, int responseCode) {
    // getActivity() supplies the intent's context, so the fragment must be attached.
    Intent intent = createIntent(fragment.getActivity(), image);
    // The result is delivered to the fragment's onActivityResult.
    fragment.startActivityForResult(intent, responseCode);
  }

  /**
   * Creates a new intent for {@link ImagePickerActivity}
   */
  public Intent createIntent(Context context, ImageCaptureModel image) {
    Intent intent = new Intent(context, ImagePickerActivity.class);
    intent.putExtra(CameraOnlyConfig.class.getSimpleName(), config);
    intent.putExtra(ImageCaptureModel.class.getSimpleName(), image);
    return intent;
  }
}
