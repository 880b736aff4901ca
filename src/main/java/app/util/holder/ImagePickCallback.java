/*
 * Result callback for an image picker: it receives the selected files and their info list on
 * success, or the thrown error on failure.
 */
package app.util.holder;

import co.garriren.uicore.imageselector.model.Files;

import java.util.List;

import co.garriren.uicore.imageselector.model.ImageFileInfo;

public interface ImagePickCallback {

    void onFilesSelected(List<Files> files, List<ImageFileInfo> imageFileInfoList);

    void onError(Throwable e);

}
