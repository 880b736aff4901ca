package app.usecase

/**
 * A use case run synchronously on the caller's thread (local storage): subclasses implement
 * execute, callers invoke it. Type parameters run Outputs then Inputs.
 */
abstract class UseCase<out Outputs, in Inputs> {

    abstract fun execute(inputs: Inputs): Outputs

    operator fun invoke(inputs: Inputs): Outputs = execute(inputs)

    fun run(inputs: Inputs): Outputs = execute(inputs)
}
