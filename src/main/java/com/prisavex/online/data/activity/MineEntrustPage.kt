/*
 * Page with an Any argument, annotated with LoginInterceptor using the Other login source and the
 * ENTRUST register module rather than LOGIN.
 */
package com.prisavex.online.data.activity

import com.prisavex.online.data.bean.user.LoginFromEnum
import com.prisavex.online.data.bean.user.RegisterModuleEnum
import navigation.BasePage

/**
 * 业主委托
 */
@LoginInterceptor(
        autoTransaction = true,
        loginFrom = LoginFromEnum.Other,
        registerModule = RegisterModuleEnum.ENTRUST
)
class MineEntrustPage : BasePage<Any>()
