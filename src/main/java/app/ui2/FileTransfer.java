/*
 * Downloads a server file into local media storage with progress reporting, and pauses such a
 * download. downloadFile checks storage permission first, then whether the file is already
 * present, and only then starts a FileDownloader task. That task's listener events become
 * ProgressCallbacks calls, and callbacks may be null throughout. buildAuthUrl gives the source URL
 * for both methods. uploadFile builds the task id from that same URL and the same save path, so it
 * targets the task that downloadFile started for the same data, path and type.
 */
package app.ui2;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import app.view.callbacks.ProgressCallbacks;

import co.garriren.city.messenger.presentation.main.MessengerFragment;
import co.garriren.core.KakManager;

import java.util.Objects;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import ui.common.CommonUtils;

public class FileTransfer {
    /**
     * Without storage permission this only asks for it, with request code 10, and returns, so the
     * caller must call again after permission is granted. A file that is already present reports
     * onStop at once, so stop means "file available" in both cases.
     */
    public static void downloadFile(Fragment fragment, Context context, String data, String path, String type, String extension, ProgressCallbacks callbacks) {
        if (!CommonUtils.hasStoragePermission()) {
            CommonUtils.requestFragmentStoragePermission(fragment, context, 10);
        } else {
            if (CommonUtils.fileExists(type, path, extension)) {
                if (callbacks != null) {
                    callbacks.onStop();
                }
                return;
            } else {
                if (callbacks != null) {
                    callbacks.onStart();
                }
                // No download task is created for null data.
                if (data == null) return;
                // The save path is the media directory for type joined with path, and false marks
                // it as a file path rather than a directory. requireNonNull throws when type has
                // no media directory. Progress is reported at most 100 times and no more often
                // than every 300 ms.
                FileDownloader.getImpl().create(buildAuthUrl(data))
                        .setPath(FileDownloadUtils.generateFilePath(Objects.requireNonNull(CommonUtils.getMediaDirectory(type)).getPath(), path), false)
                        .setCallbackProgressMinInterval(300)
                        .setMinIntervalUpdateSpeed(400)
                        .addHeader("auth", KakManager.getAuthHeader())
                        .setCallbackProgressTimes(100)
                        .setListener(new FileDownloadListener() {
                            @Override
                            public void completed(BaseDownloadTask request) {
                                if (callbacks == null) return;
                                callbacks.onStop();
                            }

                            @Override
                            public void connected(BaseDownloadTask request, String result, boolean isSupportResume, int totalChunks, int totalSize) {
                                super.connected(request, result, isSupportResume, totalChunks, totalSize);
                                Log.d("TAG", "connected: ");
                            }

                            @Override
                            public void error(BaseDownloadTask request, Throwable throwable) {
                                if (callbacks == null) return;
                                callbacks.onError();
                            }

                            // A paused task, including one paused through uploadFile, is reported
                            // as onReset.
                            @Override
                            public void paused(BaseDownloadTask request, int totalChunks, int totalSize) {
                                if (callbacks == null) return;
                                callbacks.onReset();
                            }

                            @Override
                            public void pending(BaseDownloadTask request, int totalChunks, int totalSize) {
                            }

                            @Override
                            public void progress(BaseDownloadTask request, int loaded, int total) {
                                if (callbacks == null) return;
                                // 100.0 is a double, so the division keeps fractions: 512 of 2048
                                // bytes gives 25.0. A total of 0 gives Infinity, or NaN when
                                // loaded is also 0, rather than an exception.
                                double percentage = 100.0 * loaded / total;
                                callbacks.onProgress(percentage);
                            }

                            @Override
                            public void warn(BaseDownloadTask request) {
                                // warn is reported as another onStart.
                                if (callbacks == null) return;
                                callbacks.onStart();
                            }
                        })
                        .start();
            }

        }
    }

    /**
     * Joins the file server URL, the fixed file/authenticated/ segment and data with no separator
     * checks, so data abc gives the server URL followed by file/authenticated/abc.
     */
    public static String buildAuthUrl(String data) {
        return MessengerFragment.getFileServerUrl() + "file/authenticated/" + data;
    }

    /**
     * Pauses a download rather than sending anything. generateId is given the same URL, path and
     * file flag that downloadFile uses, so the id matches that download's task, and its paused
     * event then reaches onReset.
     */
    public static void uploadFile(String data, String path, String type) {
        FileDownloader.getImpl().pause(
                FileDownloadUtils.generateId(buildAuthUrl(data), FileDownloadUtils.generateFilePath(Objects.requireNonNull(CommonUtils.getMediaDirectory(type)).getPath(), path), false));
    }
}
