/*
 * Holds user fields, each with a default; as a plain class, its instances compare by identity.
 */
package com.prisavex.online.data.bean.user

class UserInfoBean(
    val broker: Boolean = false,
    val isNewUser: Boolean = false,
    val appToken: String? = null,
    val id: Int = 0,
    val name: String? = null,
    val phone: String? = null,
    val phoneDesc: String? = null,
    val pictureUrl: String? = null
)
