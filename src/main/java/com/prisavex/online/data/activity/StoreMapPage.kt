/*
 * Navigation page whose argument type is StoreMapArgs, which wraps one BrokerBean.
 */
package com.prisavex.online.data.activity

import navigation.Page

class StoreMapPage : Page<StoreMapArgs>()
