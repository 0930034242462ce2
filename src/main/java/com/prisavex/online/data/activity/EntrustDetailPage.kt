/*
 * Declares a page whose argument is a bare Long.
 */
package com.prisavex.online.data.activity

import navigation.Page

class EntrustDetailPage : Page<Long>()
