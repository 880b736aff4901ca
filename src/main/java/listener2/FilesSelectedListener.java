/*
 * Receives the list of Files chosen by a selection step.
 */
package listener2;

import co.garriren.uicore.imageselector.model.Files;

import java.util.List;

public interface FilesSelectedListener {
    void onFilesSelected(List<Files> images);
}
