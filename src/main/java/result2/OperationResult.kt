package result2

/**
 * What a successful result hands on for the next request (Result.Success.requestForNext); the
 * ReqBody* models implement it.
 */
interface OperationResult
