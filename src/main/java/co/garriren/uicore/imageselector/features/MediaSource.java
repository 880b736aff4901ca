/*
 * Lists where media may be picked from: nowhere, camera only, gallery only, or both.
 */
package co.garriren.uicore.imageselector.features;

public enum MediaSource {
    NONE,
    ALL,
    CAMERA_ONLY,
    GALLERY_ONLY
}
