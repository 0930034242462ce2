/*
 * Carries the login source and register module that serve as LoginPage's argument, and implements
 * Serializable.
 */
package com.prisavex.online.data.activity

import com.prisavex.online.data.bean.user.LoginFromEnum
import com.prisavex.online.data.bean.user.RegisterModuleEnum
import java.io.Serializable

class LoginArgs(
        val loginFrom: LoginFromEnum,
        val registerModule: RegisterModuleEnum
) : Serializable
