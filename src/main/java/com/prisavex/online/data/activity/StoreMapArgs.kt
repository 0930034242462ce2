/*
 * Serializable arguments for StoreMapPage, carrying a single BrokerBean as its only value.
 */
package com.prisavex.online.data.activity

import com.prisavex.online.data.bean.broker.BrokerBean
import java.io.Serializable

class StoreMapArgs(val broker: BrokerBean) : Serializable
