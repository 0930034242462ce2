/*
 * Serializable arguments identifying a broker and house type; brokerSource and imId may be null,
 * and imId defaults to null.
 */
package broker.detail

import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import java.io.Serializable

class BrokerArgs2(
    val brokerId: Long, // 经纪人id
    val biz: HouseTypeEnum,
    val brokerSource: String?,
    val imId: String? = null
) : Serializable
