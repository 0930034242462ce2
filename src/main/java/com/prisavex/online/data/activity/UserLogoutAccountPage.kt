/*
 * Navigation page for account logout, declared with Unit, so it takes no arguments.
 */
package com.prisavex.online.data.activity

import navigation.Page

class UserLogoutAccountPage : Page<Unit>()
