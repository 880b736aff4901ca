/*
 * Binds the camera screen controller to the legacy camera with Integer camera ids. createManager
 * supplies a Camera1Manager, and the recording-stop and orientation calls cast the inherited
 * manager back to Camera1Manager to reach methods outside the CameraController interface.
 */
package controller;

import android.view.View;

import app.picker2.PickerView;
import callback.CameraCallback;
import camera3.CameraController;

/** Controls the legacy camera screen through a Camera1Manager. */
public class Camera1Controller extends CameraControllerBase<Integer> {

    public Camera1Controller(PickerView cameraView, CameraCallback config) {
        super(cameraView, config);
    }

    @Override
    CameraController<Integer, View, ?, ?> createManager() {
        return new Camera1Manager();
    }

    @Override
    void stopManagerRecording() {
        ((Camera1Manager) manager).stopRecording();
    }

    @Override
    public void setOrientation(int rotation) {
        ((Camera1Manager) manager).setOrientation(rotation);
    }
}
