/*
 * Holds the phone, randstr, ticket and SMS template; each field defaults to null.
 */
package com.prisavex.online.data.bean.user

data class SendSmsReq(
        var phone: String? = null,
        var randstr: String? = null,
        var ticket: String? = null,
        var template: SmsTemplateEnum? = null
)
