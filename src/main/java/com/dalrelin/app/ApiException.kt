package com.dalrelin.app

/** A non-2xx answer from the server: its HTTP status and the message it sent. */
class ApiException(val status: Int, override val message: String) : Exception(message)
