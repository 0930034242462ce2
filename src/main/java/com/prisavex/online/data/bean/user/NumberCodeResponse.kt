/*
 * Holds a number code string and a broker that may be null.
 */
package com.prisavex.online.data.bean.user

import com.prisavex.online.data.bean.broker.BrokerBean

data class NumberCodeResponse(val numberCode: String, val broker: BrokerBean?)
