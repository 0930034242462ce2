/*
 * Navigation page type taking LoginArgs, which hold a login source and a register module.
 */
package com.prisavex.online.data.activity

import navigation.BasePage

class LoginPage : BasePage<LoginArgs>()
