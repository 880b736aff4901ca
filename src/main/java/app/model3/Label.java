/*
 * Class with one constructor taking a content string and no fields.
 */
package app.model3;

public class Label {
    public Label(String content) {

    }
}
