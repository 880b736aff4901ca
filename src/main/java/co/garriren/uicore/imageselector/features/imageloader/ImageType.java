package co.garriren.uicore.imageselector.features.imageloader;

/** What an image is loaded for: a folder's cover or a gallery cell. */
public enum ImageType {
    FOLDER,
    GALLERY
}
