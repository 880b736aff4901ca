/*
 * Abstract presenter that adds a nullable string action handler to BaseCallback.
 */
package app.callback3

abstract class BasePresenter : BaseCallback() {

    abstract fun onAction(action:String?)

}
