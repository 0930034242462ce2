/*
 * Navigation page type with an untyped Any argument and no overrides.
 */
package com.prisavex.online.data.activity

import navigation.BasePage

class NotifySettingPage : BasePage<Any>()
