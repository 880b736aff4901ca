package app.ui2;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import app.view.callbacks.ProgressCallbacks;

import co.garriren.city.messenger.presentation.main.MessengerFragment;
import co.garriren.core.KakManager;

import java.util.Objects;

import tv.i_2;
import tv.q_2;
import ui.common.CommonUtils;

public class FileTransfer {
    /**
     * Without storage permission, this only asks for it (request code 10) and returns. Nothing is
     * downloaded, so the caller has to call again once permission is granted.
     */
    public static void downloadFile(Fragment fragment, Context context, String data, String path, String type, String extension, ProgressCallbacks callbacks) {
        if (!CommonUtils.hasStoragePermission()) {
            CommonUtils.requestFragmentStoragePermission(fragment, context, 10);
        } else {
            // When the file is already present, only onStop is called and no request is made.
            if (CommonUtils.fileExists(type, path, extension)) {
                if (callbacks != null) {
                    callbacks.onStop();
                }
                return;
            } else {
                if (callbacks != null) {
                    callbacks.onError();
                }
                // With null data the callbacks have already fired, but no request is built.
                if (data == null) return;
                // The target is the media directory for the type joined with path. requireNonNull
                // throws if that directory is null.
                q_2.d().c(buildAuthUrl(data))
                        .A(dw.f_2.q(Objects.requireNonNull(CommonUtils.getMediaDirectory(type)).getPath(), path), false)
                        .M(300)
                        .g(400)
                        .e("auth", KakManager.getAuthHeader())
                        .J(100)
                        .w(new i_2() {
                            @Override
                            public void b(tv.a_2 request) {
                                if (callbacks == null) return;
                                callbacks.onStop();
                            }

                            @Override
                            public void c(tv.a_2 request, String result, boolean isSupportResume, int totalChunks, int totalSize) {
                                super.c(request, result, isSupportResume, totalChunks, totalSize);
                                Log.d("TAG", "connected: ");
                            }

                            @Override
                            public void d(tv.a_2 request, Throwable throwable) {
                                if (callbacks == null) return;
                                callbacks.onStart();
                            }

                            @Override
                            public void f(tv.a_2 request, int totalChunks, int totalSize) {
                                if (callbacks == null) return;
                                callbacks.onReset();
                            }

                            @Override
                            public void g(tv.a_2 request, int totalChunks, int totalSize) {
                            }

                            @Override
                            public void h(tv.a_2 request, int loaded, int total) {
                                if (callbacks == null) return;
                                // The result runs from 0 to 100. For example, 512 of 2048 gives
                                // 25.0. If total is 0, double division gives NaN or Infinity and
                                // does not throw.
                                double percentage = 100.0 * loaded / total;
                                callbacks.onProgress(percentage);
                            }

                            @Override
                            public void k(tv.a_2 request) {
                                if (callbacks == null) return;
                                callbacks.onStart();
                            }
                        })
                        .start();
            }

        }
    }

    public static String buildAuthUrl(String data) {
        // The base URL is joined with no separator, so it has to end with '/'.
        return MessengerFragment.getFileServerUrl() + "file/authenticated/" + data;
    }

    public static void uploadFile(String data, String path, String type) {
        q_2.d().h(
                dw.f_2.s(buildAuthUrl(data), dw.f_2.q(Objects.requireNonNull(CommonUtils.getMediaDirectory(type)).getPath(), path), false));
    }
}
