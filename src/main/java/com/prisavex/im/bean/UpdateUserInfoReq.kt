package com.prisavex.im.bean

/** The user's new name or avatar; null fields stay unchanged. */
data class UpdateUserInfoReq(val userId: String, val name: String? = null, val photoUrl: String? = null)
