/*
 * Settings navigation page declared with Unit, so it takes no arguments.
 */
package com.prisavex.online.data.activity

import navigation.Page

class SettingPage : Page<Unit>()
