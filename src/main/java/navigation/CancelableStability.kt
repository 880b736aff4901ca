package navigation

/**
 * One call's outcome handler of NavigationServantViewModel: run() applies it and gives back its
 * result (Unit, or the parsed failure text).
 */
interface CancelableStability<T> {
    fun run(): T
}
