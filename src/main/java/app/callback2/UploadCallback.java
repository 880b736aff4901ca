/*
 * Upload callback for integer progress and the resulting UploadFileModel once uploaded.
 */
package app.callback2;

import co.garriren.core.kak.data.api.model.UploadFileModel;

public interface UploadCallback {

    void onProgress(int progress);

    void onUploaded(UploadFileModel file);
}
