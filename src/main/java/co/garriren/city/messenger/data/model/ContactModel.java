/*
 * Entry for a contact list that pairs an arbitrary model with an int type taken from the six
 * constants and a randomValue string.
 */
package co.garriren.city.messenger.data.model;

import androidx.annotation.Keep;

@Keep
public class ContactModel {
    public static int NONE = 0;
    public static int CREATE_CHANNEL = 1;
    public static int SEARCH = 2;
    public static int IN_CHAT_USER = 3;
    public static int TITLE_INVITE = 4;
    public static int INVITE_USER = 5;


    private int type;
    private String randomValue;
    private Object model;

    /**
     * The default constructor leaves randomValue null.
     */
    public ContactModel() {
        this.type = NONE;
        this.model = null;
    }

    /**
     * No check ties the type to the class of the model passed in.
     */
    public ContactModel(int type, Object model,String randomValue) {
        this.type = type;
        this.randomValue = randomValue;
        this.model = model;
    }

    public Object getModel() {
        return model;
    }

    public String getRandomValue() {
        return randomValue;
    }

    public int getType() {
        return type;
    }

    /**
     * Only setModel returns this for chaining; setRandomValue and setType return void.
     */
    public ContactModel setModel(Object model) {
        this.model = model;
        return this;
    }

    public void setRandomValue(String randomValue) {
        this.randomValue = randomValue;
    }

    public void setType(int type) {
        this.type = type;
    }
}
