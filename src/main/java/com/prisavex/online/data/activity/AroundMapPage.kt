/*
 * Declares a page whose arguments are AroundMapArgs and keeps the base Page behaviour.
 */
package com.prisavex.online.data.activity

import navigation.Page

class AroundMapPage : Page<AroundMapArgs>()
