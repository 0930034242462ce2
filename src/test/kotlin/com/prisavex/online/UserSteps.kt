package com.prisavex.online

import android.widget.CheckBox

/**
 * On the SMS login page: types [phone], asks for a code, types the code the phone received,
 * ticks the agreement box (it has no text of its own) and logs in.
 */
fun Device.logInWithSms(phone: String): Device {
    typeInto("请输入手机号", phone)
    tap("获取验证码").settle(2.0)
    typeInto("请输入验证码", Device.smsCode(phone)!!)
    top!!.findViewById<CheckBox>(R.id.login_check_box)!!.performClick()
    return tap("登录").settle(3.0)
}

/** The broker [brokerImId] writes [text] to the logged-in user from the broker's own IM client. */
fun Device.brokerSends(brokerImId: String, text: String): Device {
    val api = network.createRetrofit().create(app.chat.repository.ImCommunicationApi::class.java)
    val req = com.prisavex.im.bean.SendReq(
        contentObj = com.prisavex.im.message.MessageBody.Text(text), type = com.prisavex.im.type.MessageType.TEXT,
        fromUserId = brokerImId, toUserId = app.chat.repository.ChatSdk.instance.userId2!!,
        cityCode = null, businessType = null, channel = null, startEntrance = null, sendType = null,
    )
    kotlinx.coroutines.runBlocking { api.compliance(com.prisavex.im.network.BaseRequest(req)) }
    return this
}
