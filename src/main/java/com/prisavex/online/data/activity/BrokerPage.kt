/*
 * Declares a page taking BrokerArgs with the base Page behaviour.
 */
package com.prisavex.online.data.activity

import navigation.Page

class BrokerPage : Page<BrokerArgs>() {
}
