/*
 * Holds a single string value, readable directly or via getValue.
 */
package app.chat.model;

public class ValueHolder {

    public String value;

    public String getValue() {
        return value;
    }
}
