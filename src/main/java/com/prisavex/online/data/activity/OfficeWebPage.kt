/*
 * Navigation page type taking WebArgs, such as those built by toOfficeWebArgs.
 */
package com.prisavex.online.data.activity

import navigation.BasePage

class OfficeWebPage : BasePage<WebArgs>()
