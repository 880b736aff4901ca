package listener2;

import co.garriren.uicore.imageselector.model.ImageFileInfo;

/**
 * Receives a single chosen ImageFileInfo from a selection step.
 */
public interface SelectionCallback {
    void onSelected(ImageFileInfo imageFile);
}
