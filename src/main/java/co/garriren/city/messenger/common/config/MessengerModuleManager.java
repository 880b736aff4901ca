/*
 * Builds and tears down the messenger module's static instance, which holds the host Context and
 * the FrgStart fragment shown first. Either load overload makes a fresh instance, hands the
 * Context to MessengerManager and returns the new start fragment for the host to display.
 * onBackPressed forwards back presses to that fragment, and kill clears the shared Context,
 * finishes the hosting activity and drops the instance.
 */
package co.garriren.city.messenger.common.config;

import android.content.Context;
import android.os.Build;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import messenger.core.MessengerManager;

import co.garriren.city.messenger.presentation.app.view.fragment.FrgStart;

@Keep
public class MessengerModuleManager {

    @Keep
    public MessengerModuleManager(Context context) {
        this.context = context;
        MessengerManager.setContext(context);
    }

    private static MessengerModuleManager instance = null;

    private Fragment startFragment = null;

    private Context context = null;

    public static void kill(){

        MessengerManager.setContext(null);

        // The activity is finished only while a start fragment exists and is still attached. On
        // API 16 and above finishAffinity also closes the activities below it in the task that
        // share its affinity; on older versions only that activity ends.
        if(instance != null) {
            if (instance.startFragment != null) {
                if (instance.startFragment.getActivity() != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        instance.startFragment.getActivity().finishAffinity();
                    } else {
                        instance.startFragment.getActivity().finish();
                    }
                }
            }
        }

        if(instance != null) {
            instance.startFragment = null;
            instance.context = null;
        }

        instance = null;

    }

    @Keep
    public static Fragment load(@NonNull Context context){

        // Clearing first means that if the constructor throws, no earlier instance is left behind.
        instance = null;
        instance = new MessengerModuleManager(context);
        instance.startFragment = new FrgStart();

        return instance.startFragment;
    }



    @Keep
    public boolean onBackPressed(){

        // Reads the static instance rather than this object, so the answer follows the latest
        // load; with nothing loaded it returns true.
        if(instance != null){
            if(instance.startFragment != null) {
                return ((FrgStart) instance.startFragment).onBackPressed();
            }
        }

        return true;
    }

    @Keep
    public static Fragment load(@NonNull Context context,
                                String PUSH_ID,
                                String FIREBASE_ID,
                                String UPLINK_SERVER_IP,
                                String EXTERNAL_SERVER_IP,
                                String EXTERNAL_NOTIFICATION_SERVER_IP){

        instance = null;
        instance = new MessengerModuleManager(context);
        instance.startFragment = new FrgStart(PUSH_ID, FIREBASE_ID, UPLINK_SERVER_IP, EXTERNAL_SERVER_IP, EXTERNAL_NOTIFICATION_SERVER_IP);

        return instance.startFragment;
    }

}
