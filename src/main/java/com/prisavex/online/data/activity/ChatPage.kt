/*
 * Intercepts chat navigation. When the contact id's prefix matches BusinessModule.S, it opens
 * OfficeWebPage instead and blocks the chat page. Any other id goes to the base check.
 */
package com.prisavex.online.data.activity

import android.content.ComponentName
import android.content.Intent
import com.prisavex.im.type.BusinessModule
import navigation.Navigator
import navigation.Page
import app.util.AppState

class ChatPage : Page<ChatArgs>() {

    /**
     * 联系人Id前缀匹配该业务模块时拦截，并跳转至官网页面
     */
    override fun handlerIntercept(args: ChatArgs): Boolean {
        // substringBefore returns the whole id when it has no hyphen, so "abc-123" compares as
        // "abc" and "abc" compares unchanged.
        if (args.linkmanId.substringBefore("-") == BusinessModule.S.toString()){
            val officeWebArgs = args.toOfficeWebArgs()
            // With a foreground activity the page opens directly. Otherwise the app starts at
            // WelcomeActivity, with target and args extras naming the destination.
            if (AppState.topActivity != null) {
                Navigator.navigate(OfficeWebPage::class, officeWebArgs)
            } else {
                Intent().also { intent ->
                    intent.component = ComponentName(
                        AppState.application,
                        "com.prisavex.online.WelcomeActivity"
                    )
                    intent.putExtra("target", OfficeWebPage::class.java.simpleName)
                    intent.putExtra("args", officeWebArgs)
                    Navigator.startIntent(intent)
                }
            }
            // Both branches return true, so the chat page never opens for these ids.
            return true
        }else return super.handlerIntercept(args)
    }
}
