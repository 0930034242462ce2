/*
 * Declares the push service, adding nothing to its base class.
 */
package com.prisavex.online.push

import cn.jpush.android.service.JCommonService

class JPushService : JCommonService()
