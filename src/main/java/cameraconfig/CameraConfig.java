package cameraconfig;

/**
 * The capture settings a camera screen was started with, as its camera manager reads them (the
 * values are CameraConfiguration's constants).
 */
public interface CameraConfig {

    int getCameraFace();

    int getMediaAction();

    int getMediaQuality();

    int getFlashMode();

    /** Longest video in seconds (0: no limit). */
    int getVideoDuration();

    /** Largest video file in bytes (0: no limit). */
    long getVideoFileSize();

    int getMinimumVideoDuration();

    /** Folder the shots are written to (null: the app's pictures folder). */
    String getVideoFilePath();
}
