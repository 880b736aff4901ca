package toast;

import android.content.Context;
import android.widget.Toast;

/**
 * A short message shown over the screen, of an information or warning kind. Built with
 * make/with/from/of(context), then type and message, then build() and show().
 */
public class MessageToast {

    public enum MessageType {
        Info,
        Warning
    }

    private final Context context;
    private MessageType type = MessageType.Info;
    private String message = "";

    private MessageToast(Context context) {
        this.context = context;
    }

    public static Builder make(Context context) {
        return new Builder(context);
    }

    public static Builder with(Context context) {
        return make(context);
    }

    public static Builder from(Context context) {
        return make(context);
    }

    public static Builder of(Context context) {
        return make(context);
    }

    public MessageType getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public MessageToast message(String message) {
        this.message = message;
        return this;
    }

    /** Warnings stay longer on screen than information. */
    public void show() {
        Toast.makeText(context, message, type == MessageType.Warning ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static class Builder {
        private final MessageToast toast;

        Builder(Context context) {
            toast = new MessageToast(context);
        }

        public Builder setType(MessageType type) {
            toast.type = type;
            return this;
        }

        public Builder type(MessageType type) {
            return setType(type);
        }

        public Builder setMessage(String message) {
            toast.message = message;
            return this;
        }

        public Builder setText(String message) {
            return setMessage(message);
        }

        public Builder message(String message) {
            return setMessage(message);
        }

        public MessageToast build() {
            return toast;
        }
    }
}
