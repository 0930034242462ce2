/*
 * Carries a user update as one immutable value: all 21 properties are nullable and default to
 * null, so a caller names only the fields it fills.
 */
package com.prisavex.online.data.bean.user

data class UpdateUserReq(
    val address: String? = null,
    val createTime: String? = null,
    val email: String? = null,
    val gender: String? = null,
    val name: String? = null,
    val onlineTime: String? = null,
    val openId: String? = null,
    val password: String? = null,
    val phone: String? = null,
    val phoneForm: PhoneForm? = null,
    val pictureUrl: String? = null,
    val qq: Int? = null,
    val realName: String? = null,
    val registerModule: String? = null,
    val sensitiveTime: String? = null,
    val source: String? = null,
    val status: String? = null,
    val unionId: String? = null,
    val updatePhone: Boolean? = null,
    val updateTime: String? = null,
    val weiXin: String? = null
) {
    /**
     * Groups three optional phone strings into the single phoneForm value; as a data class, it
     * compares by those three fields.
     */
    data class PhoneForm(
        val newPhone: String? = null,
        val oldPhone: String? = null,
        val phoneCode: String? = null
    )
}
