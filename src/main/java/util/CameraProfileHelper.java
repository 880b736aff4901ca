package util;

import android.media.CamcorderProfile;

import cameraconfig.CameraConfiguration;

/** The recording profile of a video quality on a camera, and what a video of it takes. */
public final class CameraProfileHelper {

    private CameraProfileHelper() {
    }

    /** The camera's profile for a quality: the first one it has of those that fit, else its lowest. */
    public static CamcorderProfile getCamcorderProfile(int quality, int cameraId) {
        int[] wanted;
        switch (quality) {
            case CameraConfiguration.MEDIA_QUALITY_HIGH:
                wanted = new int[]{CamcorderProfile.QUALITY_1080P, CamcorderProfile.QUALITY_720P, CamcorderProfile.QUALITY_HIGH};
                break;
            case CameraConfiguration.MEDIA_QUALITY_MEDIUM:
                wanted = new int[]{CamcorderProfile.QUALITY_720P, CamcorderProfile.QUALITY_480P, CamcorderProfile.QUALITY_HIGH};
                break;
            case CameraConfiguration.MEDIA_QUALITY_LOW:
                wanted = new int[]{CamcorderProfile.QUALITY_480P, CamcorderProfile.QUALITY_CIF, CamcorderProfile.QUALITY_LOW};
                break;
            case CameraConfiguration.MEDIA_QUALITY_LOWEST:
                wanted = new int[]{CamcorderProfile.QUALITY_LOW};
                break;
            default: // HIGHEST and AUTO
                wanted = new int[]{CamcorderProfile.QUALITY_HIGH};
        }
        for (int q : wanted) {
            if (CamcorderProfile.hasProfile(cameraId, q)) return CamcorderProfile.get(cameraId, q);
        }
        return CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_LOW);
    }

    /** Camera2 names cameras by strings of their numbers. */
    public static CamcorderProfile getCamcorderProfileForCamera2(int quality, String cameraId) {
        return getCamcorderProfile(quality, Integer.parseInt(cameraId));
    }

    /**
     * About how many megabytes a minute of video of the profile takes, at most the file size limit
     * (bytes; 0 or less: none).
     */
    public static double calculateApproximateVideoSize(CamcorderProfile profile, long fileSizeLimit) {
        double bytes = (profile.videoBitRate + profile.audioBitRate) / 8.0 * 60;
        if (fileSizeLimit > 0) bytes = Math.min(bytes, fileSizeLimit);
        return bytes / (1024 * 1024);
    }
}
