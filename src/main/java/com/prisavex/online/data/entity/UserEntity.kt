/*
 * Plain holder of a user's profile and token, every field nullable.
 */
package com.prisavex.online.data.entity

data class UserEntity (
        val broker: Boolean?,
        val id: String?,
        val name: String?,
        val phone: String?,
        val phoneDesc: String?,
        val pictureUrl: String?,
        val token: String?
)
