/*
 * Navigation page for verifying account logout, taking no arguments (Unit type).
 */
package com.prisavex.online.data.activity

import navigation.Page

class UserLogoutAccountVerifyPage : Page<Unit>()
