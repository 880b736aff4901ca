/*
 * A HandlerThread whose public handler and defaultTask fields let cancelTask remove pending
 * callbacks without callers holding them.
 */
package app.contacts2;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

public class TaskHandlerThread extends HandlerThread {

    public Handler handler = null;

    public Runnable defaultTask;

    public TaskHandlerThread(String name) {
        super(name);
    }

    public void cancelTask(
            Handler handler,
            Runnable task) {
        // A handler passed in wins over the field, and a null task means defaultTask. If both
        // handlers are null, nothing is removed.
        if (handler != null) {
            handler.removeCallbacks(task == null ? defaultTask : task);
            Log.d("handler_task", "postDelayed: ====>>>>> 111111111111111");
        } else if (this.handler != null) {
            this.handler.removeCallbacks(task == null ? defaultTask : task);
            Log.d("handler_task", "postDelayed: ====>>>>> 22222222222");

        }
    }

}
