package crop;

import android.net.Uri;

/**
 * Hands the image editor's result (the edited or cropped image) to the one listener that opened
 * it: the gallery grid sets its listener just before it opens the editor on a cell.
 */
public class CropResultDispatcher {

    public interface Listener {
        void onResult(Uri uri);
    }

    private static final CropResultDispatcher INSTANCE = new CropResultDispatcher();

    private Listener listener;

    public static CropResultDispatcher getInstance() {
        return INSTANCE;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Called by the editor when it is done with the image saved at uri. */
    public void dispatch(Uri uri) {
        if (listener != null) {
            listener.onResult(uri);
        }
    }
}
