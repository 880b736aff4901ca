/*
 * Supplies the English text for the picker's permission prompts and camera controls.
 */
package co.garriren.uicore.imageselector.res;

import androidx.annotation.Keep;

@Keep
public class Strings {

    public static String request_gallery_permission_title = "Tap to allow access to your Gallery";
    public static String request_camera_permission_title = "Tap to allow access to your Camera";
    public static String take_photo = "Take photo";
    public static String record_video = "Record";
    public static String stop_recording = "Stop";
    public static String switch_camera = "Switch";
    public static String quality = "Quality";
    public static String camera_unavailable = "The camera can't be opened";
}
