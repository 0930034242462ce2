/*
 * Page taking MySubscriptionArgs, annotated with LoginInterceptor using the Subscribe login
 * source, the LOGIN register module and autoTransaction enabled.
 */
package com.prisavex.online.data.activity

import com.prisavex.online.data.bean.user.LoginFromEnum
import com.prisavex.online.data.bean.user.RegisterModuleEnum
import navigation.BasePage

@LoginInterceptor(
        autoTransaction = true,
        loginFrom = LoginFromEnum.Subscribe,
        registerModule = RegisterModuleEnum.LOGIN
)
class MySubscriptionPage : BasePage<MySubscriptionArgs>()
