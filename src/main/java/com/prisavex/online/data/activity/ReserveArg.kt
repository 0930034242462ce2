/*
 * Serializable reservation arguments: the house type, the brokers offered, the room id and a log
 * map that defaults to empty.
 */
package com.prisavex.online.data.activity

import com.prisavex.online.data.bean.broker.BrokerBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import java.io.Serializable

class ReserveArg(
        val logMap: HashMap<String, Any> = hashMapOf()
        , val houseTypeEnum: HouseTypeEnum
        , val brokers: List<BrokerBean>
        , val roomId: Long
) : Serializable
