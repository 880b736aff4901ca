/*
 * Mutable single-slot holder; storing null through setValue has the same effect as clear, since
 * hasValue only tests for null.
 */
package app.util.holder;

public class ValueHolder<T> {

    public T value;

    public void setValue(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public void clear(){
        this.value = null;
    }


    public boolean hasValue() {
        return value != null;

    }
}
