/*
 * Page entry whose navigation argument is a single String value.
 */
package com.prisavex.online.data.activity

import navigation.BasePage

class QrCodePage : BasePage<String>()
