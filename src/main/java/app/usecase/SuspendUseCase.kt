package app.usecase

/**
 * A use case run inside the caller's coroutine: subclasses implement execute, callers invoke it.
 * Type parameters run Outputs then Inputs.
 */
abstract class SuspendUseCase<out Outputs, in Inputs> {

    abstract suspend fun execute(inputs: Inputs): Outputs

    suspend operator fun invoke(inputs: Inputs): Outputs = execute(inputs)

    suspend fun run(inputs: Inputs): Outputs = execute(inputs)
}
