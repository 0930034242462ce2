/*
 * Lists the two SMS template kinds, one for login and one for checking.
 */
package com.prisavex.online.data.bean.user

enum class SmsTemplateEnum {
    /**
     * 登录模板
     */
    LOGIN_TEMPLATE,

    /**
     * 校验模板
     */
    CHECK_TEMPLATE
}
