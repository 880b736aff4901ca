package camerautil;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Environment;
import android.util.Size;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cameraconfig.CameraConfiguration;

/** Camera facts and helpers shared by both camera screens. */
public final class CameraHelper {

    private CameraHelper() {
    }

    /**
     * True when the device has cameras and each does more than camera2's legacy level; then the
     * camera2 screen is used, else the legacy camera screen.
     */
    public static boolean supportsCamera2(Context context) {
        if (context == null) return false;
        try {
            CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            String[] ids = manager.getCameraIdList();
            if (ids.length == 0) return false;
            for (String id : ids) {
                Integer level = manager.getCameraCharacteristics(id).get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                if (level == null || level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** A new file for a shot in folder (null: the app's pictures folder), named by the time. */
    public static File newMediaFile(Context context, String folder, int mediaAction) {
        File dir = folder != null ? new File(folder) : context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = new File(context.getFilesDir(), "camera");
        dir.mkdirs();
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return mediaAction == CameraConfiguration.MEDIA_ACTION_VIDEO
                ? new File(dir, "VID_" + stamp + ".mp4") : new File(dir, "IMG_" + stamp + ".jpg");
    }

    /**
     * The picture size of a quality among the camera's sizes: the largest for HIGHEST, the smallest
     * for LOWEST, else the largest within 4K (HIGH, AUTO), 1080p (MEDIUM) or 720p (LOW).
     */
    public static Size photoSizeForQuality(List<Size> sizes, int quality) {
        long limit;
        switch (quality) {
            case CameraConfiguration.MEDIA_QUALITY_HIGHEST: limit = Long.MAX_VALUE; break;
            case CameraConfiguration.MEDIA_QUALITY_MEDIUM: limit = 1920L * 1080; break;
            case CameraConfiguration.MEDIA_QUALITY_LOW: limit = 1280L * 720; break;
            case CameraConfiguration.MEDIA_QUALITY_LOWEST: limit = 0; break;
            default: limit = 3840L * 2160;
        }
        Size best = null, smallest = null;
        for (Size s : sizes) {
            long pixels = (long) s.getWidth() * s.getHeight();
            if (smallest == null || pixels < (long) smallest.getWidth() * smallest.getHeight()) smallest = s;
            if (pixels <= limit && (best == null || pixels > (long) best.getWidth() * best.getHeight())) best = s;
        }
        return best != null ? best : smallest;
    }
}
