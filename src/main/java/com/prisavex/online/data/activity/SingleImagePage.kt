/*
 * Navigation page whose argument is a single String value, not a wrapper.
 */
package com.prisavex.online.data.activity

import navigation.Page

class SingleImagePage : Page<String>()
