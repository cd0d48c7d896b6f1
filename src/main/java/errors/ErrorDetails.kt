package errors

/** A reported error: the one that happened, and its code (0 where there is none). */
class ErrorDetails(error: Throwable?, val code: Int) : Exception(error?.message, error)
