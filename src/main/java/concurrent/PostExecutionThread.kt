package concurrent

/** Marks the thread a use case's results are delivered on (the callers observe on the main thread themselves). */
interface PostExecutionThread
