package app.vod.core.net.error

/** Why a request gave no data: an unsuccessful result ([code], [message]) or a failure ([cause]). */
class RequestError(val code: Int, message: String?, cause: Throwable? = null) : Exception(message, cause)
