/*
 * Combines seven constraint controllers to decide which work spec ids may run, and forwards the
 * outcome to a ConstraintListener. Controllers report back through the OnConstraintUpdatedCallback
 * methods here; a met report is filtered again through canSchedule, so an id passes only when no
 * controller constrains it. Every public method that touches the controllers or the listener holds
 * the same lock object.
 */
package work.constraints;

import android.content.Context;

import app.work.Logger;
import app.work.dao.WorkSpec;

import java.util.ArrayList;
import java.util.List;

import work.constraints.controllers.BatteryChargingController;
import work.constraints.controllers.BatteryNotLowController;
import work.constraints.controllers.ConstraintController;
import work.constraints.controllers.NetworkConnectedController;
import work.constraints.controllers.NetworkMeteredController;
import work.constraints.controllers.NetworkNotRoamingController;
import work.constraints.controllers.NetworkUnmeteredController;
import work.constraints.controllers.StorageNotLowController;
import work.executor.TaskExecutor;

public class ConstraintsTracker implements ConstraintController.OnConstraintUpdatedCallback {
    public static final String TAG = Logger.tag("WorkConstraintsTracker");
    public final ConstraintListener listener;
    /**
     * canSchedule checks in this array order, so the debug log names the first constraining
     * controller in this order.
     */
    public final ConstraintController[] controllers;
    public final Object lock;

    public ConstraintsTracker(Context context, TaskExecutor taskExecutor, ConstraintListener listener) {
        // Controllers receive only the application context, never the caller's context.
        Context appContext = context.getApplicationContext();
        this.listener = listener;
        controllers = new ConstraintController[]{new BatteryChargingController(appContext, taskExecutor), new BatteryNotLowController(appContext, taskExecutor), new StorageNotLowController(appContext, taskExecutor),
         new NetworkConnectedController(appContext, taskExecutor), new NetworkUnmeteredController(appContext, taskExecutor), new NetworkNotRoamingController(appContext, taskExecutor), new NetworkMeteredController(appContext, taskExecutor)};
        lock = new Object();
    }

    @Override
    public void onConstraintsMet(List<String> workSpecIds) {
        synchronized (lock) {
            // Example: a report of a and b where some controller still constrains b passes only a
            // on. An empty result is still forwarded.
            List<String> unconstrainedSpecIds = new ArrayList<>();
            for(String workSpecId: workSpecIds) {
                if (canSchedule(workSpecId)) {
                    Logger.get().debug(TAG, String.format("Constraints met for %s", workSpecId));
                    unconstrainedSpecIds.add(workSpecId);
                }
            }
            if (listener != null) {
                listener.onConstraintsMet(unconstrainedSpecIds);
            }
        }
    }

    @Override
    public void onConstraintsUnmet(List<String> workSpecIds) {
        synchronized (lock) {
            // Unmet ids go to the listener as reported, with no per-id check.
            if (listener != null) {
                listener.onConstraintsUnmet(workSpecIds);
            }
        }
    }

    /**
     * Stops at the first controller that constrains the id; calling this from onConstraintsMet
     * while already holding the lock works because Java monitors are reentrant.
     */
    public boolean canSchedule(String workSpecId) {
        synchronized (lock) {
            for (ConstraintController controller : controllers) {
                if (controller.isWorkSpecConstrained(workSpecId)) {
                    Logger.get().debug(TAG, String.format("Work %s constrained by %s", workSpecId, controller.getClass().getSimpleName()));
                    return false;
                }
            }
            return true;
        }
    }

    public void replaceWorkSpecs(Iterable<WorkSpec> workSpecs) {
        synchronized (lock) {
            for (ConstraintController controller : controllers) {
                // Callbacks are detached before any replace and reattached only after all, so no
                // callback reaches this tracker while some controllers hold the new specs and
                // others the old.
                controller.setCallback(null);
            }
            for (ConstraintController controller2 : controllers) {
                controller2.replace(workSpecs);
            }
            for (ConstraintController controller3 : controllers) {
                controller3.setCallback(this);
            }
        }
    }

    public void reset() {
        synchronized (lock) {
            for (ConstraintController controller : controllers) {
                controller.reset();
            }
        }
    }
}
