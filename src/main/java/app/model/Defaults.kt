/*
 * Holds a shared, mutable companion value, initially "required", that is read without an instance.
 */
package app.model

class Defaults {
    companion object{
        var required = "required"
    }
}
