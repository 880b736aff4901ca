/*
 * Binds the camera screen controller to the camera2 API with String camera ids. createManager
 * supplies a Camera2Manager, and the recording-stop and orientation calls cast the inherited
 * manager back to Camera2Manager to reach methods outside the CameraController interface.
 */
package controller;

import android.view.View;

import app.picker2.PickerView;
import callback.CameraCallback;
import camera3.CameraController;

/** Controls the camera2 screen through a Camera2Manager. */
public class Camera2Controller extends CameraControllerBase<String> {

    public Camera2Controller(PickerView cameraView, CameraCallback config) {
        super(cameraView, config);
    }

    @Override
    CameraController<String, View, ?, ?> createManager() {
        return new Camera2Manager();
    }

    @Override
    void stopManagerRecording() {
        ((Camera2Manager) manager).stopRecording();
    }

    @Override
    public void setOrientation(int rotation) {
        ((Camera2Manager) manager).setOrientation(rotation);
    }
}
