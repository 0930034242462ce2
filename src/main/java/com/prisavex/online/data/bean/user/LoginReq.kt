/*
 * Mutable login request where every field has a default: nullable fields start null, useCache
 * starts false, and invitationId and oaid start empty.
 */
package com.prisavex.online.data.bean.user

data class LoginReq(
    var accessToken: String? = null,
    var loginTypeEnum: LoginTypeEnum? = null,
    var phone: String? = null,
    var phoneCode: String? = null,
    var registerModule: String? = null,
    var useCache: Boolean? = false,
    var invitationId: String = "",
    var oaid: String = "",

)
