/*
 * Serializable argument carrying the message body used when selecting a broker.
 */
package com.prisavex.online.data.activity

import com.prisavex.im.message.MessageBody
import java.io.Serializable

class SelectBrokerArgs(val messageBody: MessageBody) : Serializable
