/*
 * User info navigation page taking no arguments; annotated with LoginInterceptor using loginFrom
 * Mine and registerModule LOGIN.
 */
package com.prisavex.online.data.activity

import com.prisavex.online.data.bean.user.LoginFromEnum
import com.prisavex.online.data.bean.user.RegisterModuleEnum
import navigation.Page

@LoginInterceptor(autoTransaction = false, loginFrom = LoginFromEnum.Mine, registerModule = RegisterModuleEnum.LOGIN)
class UserInfoPage : Page<Unit>()
