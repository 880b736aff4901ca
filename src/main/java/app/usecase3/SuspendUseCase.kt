/*
 * Base for suspending use cases, where execute just forwards to doExecute.
 */
package app.usecase3

abstract class SuspendUseCase<in Inputs, out Outputs> {

    suspend fun execute(parameters: Inputs) : Outputs {
        return doExecute(parameters)
    }

    abstract suspend fun doExecute(inputs: Inputs): Outputs
}
