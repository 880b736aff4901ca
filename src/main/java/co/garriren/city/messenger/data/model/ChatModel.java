/*
 * List entry that wraps an arbitrary model object together with a view type, id, status,
 * visibility and draft flag. Its int type is compared against the five constants below, and
 * nothing checks that it actually holds one of them.
 */
package co.garriren.city.messenger.data.model;

import androidx.annotation.Keep;

@Keep
public class ChatModel {

    public static int NONE = 0;
    public static int CELL = 1;
    public static int HEADER = 2;
    public static int UNREAD_CELL = 3;
    public static int BLOCK_CELL = 4;
    public static String EMPTY = "";
    public static String NO_ID = "";

    /**
     * Neither constructor sets position, so it stays 0 until setPosition is called.
     */
    private int position;
    private int type;
    private String id;
    private String status;
    private Object model;
    private boolean visible;
    private boolean fromDraft;

    public ChatModel() {
        this.type = NONE;
        this.id = NO_ID;
        this.status = EMPTY;
        this.model = null;
        this.visible = false;
        this.fromDraft = false;
    }

    /**
     * The full constructor stores each value as given, with no null or range checks.
     */
    public ChatModel(int type, String id, Object model, boolean visible, String status, boolean fromDraft) {
        this.type = type;
        this.id = id;
        this.model = model;
        this.visible = visible;
        this.status = status;
        this.fromDraft = fromDraft;
    }

    public String getId() {
        return id;
    }

    public Object getModel() {
        return model;
    }

    public int getPosition() {
        return position;
    }

    public String getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public boolean isFromDraft() {
        return fromDraft;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVisible(boolean val) {
        visible = val;
    }

    /**
     * The setters for fromDraft, id, model and status return this so they can be chained, as in
     * new ChatModel().setId(id).setStatus(s). setPosition, setType and setVisible return void.
     */
    public ChatModel setFromDraft(boolean val) {
        fromDraft = val;
        return this;
    }

    public ChatModel setId(String id) {
        this.id = id;
        return this;
    }

    public ChatModel setModel(Object model) {
        this.model = model;
        return this;
    }

    public ChatModel setStatus(String status) {
        this.status = status;
        return this;
    }
}
