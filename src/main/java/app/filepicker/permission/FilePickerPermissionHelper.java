/*
 * Checks storage permission and, when it is granted, opens a file-picker screen for a result from
 * an activity or a fragment. Each start overload first stores the context that
 * hasStoragePermission reads, then either asks for permission or launches the intent built by
 * createIntent. When permission is missing, that call only sends the request and returns, so the
 * picker opens only on a later start call.
 */
package app.filepicker.permission;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.fragment.app.Fragment;

import androidx.core.content.ContextCompat;

import co.garriren.uicore.imageselector.features.FilePickerActivity;
import co.garriren.uicore.imageselector.model.ImageCaptureModel;

import java.util.ArrayList;
import java.util.List;

import filter.CompositeFilter;
import filter.DefaultFileFilter;
import filter.FileFilter;

public class FilePickerPermissionHelper implements androidx.core.app.ActivityCompat.OnRequestPermissionsResultCallback {

  public Context context;

  /**
   * Filter passed to the picker, holding a single DefaultFileFilter.
   */
  public final CompositeFilter buildFilterArgs() {
    List<FileFilter> filters = new ArrayList<>();
    filters.add(new DefaultFileFilter());
    return new CompositeFilter(filters);
  }

  public Intent createIntent(Context context, ImageCaptureModel model) {
    CompositeFilter filterArgs = buildFilterArgs();
    Intent intent = new Intent(context, FilePickerActivity.class);
    // The filter is sent under "arg_filter" and the screen is marked closeable.
    intent.putExtra("arg_filter", filterArgs);
    intent.putExtra("arg_closeable", true);
    return intent;
  }

  // From Android 11 on, all-files access also counts as permission
  public final boolean hasStoragePermission() {
    // API 33 and up checks only image-read access. 30 to 32 needs both legacy read and write
    // grants. Below 30, both grants are required and there is no all-files alternative.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      return ContextCompat.checkSelfPermission(context, READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED ||
              Environment.isExternalStorageManager();
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      return (ContextCompat.checkSelfPermission(context, READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
              ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) ||
              Environment.isExternalStorageManager();
    } else {
      return ContextCompat.checkSelfPermission(context, READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
              ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
  }

  public final void requestStoragePermission(Activity activity) {
    // Requests the set that matches hasStoragePermission's checks, under request code 10, which
    // onRequestPermissionsResult compares against.
    androidx.core.app.ActivityCompat.requestPermissions(activity,
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? new String[]{READ_MEDIA_IMAGES}
                    : new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE},
            10);
  }

  public void start(Activity activity) {
    // Uses 553 as the default request code and passes no capture model.
    start(activity, null, 553);
  }

  public void start(Activity activity, ImageCaptureModel model, int REQUEST_CODE) {
    context = activity;
    if (!hasStoragePermission()) {
      requestStoragePermission(activity);
    } else {
      activity.startActivityForResult(createIntent(activity, model), REQUEST_CODE);
    }
  }

  public void start(Fragment fragment) {
    start(fragment, null, 553);
  }

  public void start(Fragment fragment, ImageCaptureModel model, int REQUEST_CODE) {
    // The host activity supplies the context and the permission request, but the picker launches
    // through the fragment, so its result arrives at the fragment.
    context = fragment.getActivity();
    if (!hasStoragePermission()) {
      requestStoragePermission(fragment.getActivity());
    } else {
      fragment.startActivityForResult(createIntent(fragment.getActivity(), model), REQUEST_CODE);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Only responses to the code-10 request are matched, and only a debug log is written; the
    // picker is not launched from here.
    if (requestCode == 10) {
      Log.d("TAG", "onRequestPermissionsResult: ");
    }
  }

}
