package co.garriren.uicore.imageselector.res;

import androidx.annotation.Keep;

@Keep
public class Strings {

    public static String request_gallery_permission_title = "Tap to allow access to your Gallery";
    public static String request_camera_permission_title = "Tap to allow access to your Camera";
}
