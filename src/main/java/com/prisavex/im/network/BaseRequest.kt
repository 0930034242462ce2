package com.prisavex.im.network

/** The body every IM service call sends: the request object under `data`. */
data class BaseRequest<T>(val data: T)
