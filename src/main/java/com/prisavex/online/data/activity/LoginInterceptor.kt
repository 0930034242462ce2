/*
 * Runtime-retained annotation that tags page classes with a login source and register module.
 * autoTransaction defaults to true, and the other two values must always be given.
 */
package com.prisavex.online.data.activity

import com.prisavex.online.data.bean.user.LoginFromEnum
import com.prisavex.online.data.bean.user.RegisterModuleEnum

@Target(AnnotationTarget.CLASS, AnnotationTarget.ANNOTATION_CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class LoginInterceptor(
        val autoTransaction: Boolean = true,
        val loginFrom: LoginFromEnum,
        val registerModule: RegisterModuleEnum
)
