/*
 * Non-suspending counterpart of SuspendUseCase, with Outputs listed first.
 */
package app.usecase3

abstract class UseCase<out Outputs, in Inputs> {

    fun execute(parameters: Inputs) : Outputs {
        return doExecute(parameters)
    }

    abstract fun doExecute(parameters: Inputs) : Outputs
}
