/*
 * Carries a user's login details: name, userId, phone, photoUrl and cityCode must be given, while
 * the company, organ and agent fields default to null and registerSource to SourceType.APP.
 */
package com.prisavex.im.bean

import com.prisavex.im.type.SourceType

data class LoginReq(
        val name: String,
        val userId: String,
        val phone: String,
        val photoUrl: String?,
        val cityCode: String,
        val cityCompanyId: String? = null,
        val cityCompany: String? = null,
        val organId: String? = null,
        val organ: String? = null,
        val registerSource: SourceType = SourceType.APP,
        val agentCode: String? = null
)
