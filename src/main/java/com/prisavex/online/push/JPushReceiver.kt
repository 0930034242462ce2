/*
 * Declares the push message receiver, adding nothing to its base class.
 */
package com.prisavex.online.push

import cn.jpush.android.service.JPushMessageReceiver

class JPushReceiver : JPushMessageReceiver()
