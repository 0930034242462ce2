/*
 * Navigation page declared with Unit as its argument type, so none passed.
 */
package com.prisavex.online.data.activity

import navigation.Page

class TcaptPage : Page<Unit>()
