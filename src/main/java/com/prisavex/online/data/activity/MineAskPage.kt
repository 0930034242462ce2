/*
 * Page with an Any argument, annotated with LoginInterceptor using the Other login source, the
 * LOGIN register module and autoTransaction on.
 */
package com.prisavex.online.data.activity

import com.prisavex.online.data.bean.user.LoginFromEnum
import com.prisavex.online.data.bean.user.RegisterModuleEnum
import navigation.BasePage

@LoginInterceptor(
        autoTransaction = true,
        loginFrom = LoginFromEnum.Other,
        registerModule = RegisterModuleEnum.LOGIN
)
class MineAskPage : BasePage<Any>()
