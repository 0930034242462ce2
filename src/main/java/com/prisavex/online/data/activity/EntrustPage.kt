/*
 * Declares a page taking EntrustArgs. It is annotated with LoginInterceptor for the Other login
 * source and the ENTRUST register module.
 */
package com.prisavex.online.data.activity

import com.prisavex.online.data.bean.user.LoginFromEnum
import com.prisavex.online.data.bean.user.RegisterModuleEnum
import navigation.Page

@LoginInterceptor(loginFrom = LoginFromEnum.Other, registerModule = RegisterModuleEnum.ENTRUST)
class EntrustPage : Page<EntrustArgs>() {
}
