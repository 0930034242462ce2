/*
 * Page entry receiving SelectBrokerArgs with the message to pass on.
 */
package com.prisavex.online.data.activity

import navigation.BasePage

class SelectBrokerPage : BasePage<SelectBrokerArgs>()
