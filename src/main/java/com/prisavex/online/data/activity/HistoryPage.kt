/*
 * Declares a page with untyped Any arguments and the base Page behaviour.
 */
package com.prisavex.online.data.activity

import navigation.Page

class HistoryPage : Page<Any>()
